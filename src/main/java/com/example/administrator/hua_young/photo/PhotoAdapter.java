package com.example.administrator.hua_young.photo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.administrator.hua_young.R;
import com.laojiang.imagepickers.data.MediaDataBean;

import java.util.ArrayList;

/**
 * 已选图片/视频的格子,末尾一格是"添加"(类型1),未满maxCount时显示
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_ADD = 1;
    private final int maxCount;
    private final Context context;
    private final ArrayList<MediaDataBean> photos;
    private CallBackCloseLisenter closeLisenter;
    private CallBackItemLisenter itemLisenter;

    public PhotoAdapter(int maxCount, Context context, ArrayList<MediaDataBean> photos) {
        this.maxCount = maxCount;
        this.context = context;
        this.photos = photos;
    }

    public void setCallBackLisenter(CallBackCloseLisenter closeLisenter) {
        this.closeLisenter = closeLisenter;
    }

    public void setCallBackItemLisenter(CallBackItemLisenter itemLisenter) {
        this.itemLisenter = itemLisenter;
    }

    @Override
    public int getItemViewType(int position) {
        return position == photos.size() ? TYPE_ADD : TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        return photos.size() < maxCount ? photos.size() + 1 : photos.size();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.iv_photo.setImageResource(R.mipmap.add_pic);
            holder.iv_close.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(photos.get(position).getMediaPath()).placeholder(R.mipmap.zwt_c).into(holder.iv_photo);
            holder.iv_close.setVisibility(View.VISIBLE);
        }
        holder.iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemLisenter != null) {
                    itemLisenter.onItemLisenter(v, holder.getAdapterPosition());
                }
            }
        });
        holder.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeLisenter != null) {
                    closeLisenter.onColseButton(v, holder.getAdapterPosition());
                }
            }
        });
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        final ImageView iv_photo;
        final ImageView iv_close;

        PhotoViewHolder(View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.iv_photo);
            iv_close = itemView.findViewById(R.id.iv_close);
        }
    }
}
