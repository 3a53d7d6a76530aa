/*
 * Binds a list of picked media into a grid and passes taps on to listeners that the host sets. The
 * adapter keeps the caller's list instance rather than its own list. The host therefore edits that
 * list and notifies the adapter. The add cell then appears or disappears, because getItemCount and
 * getItemViewType are recomputed from the list's current size.
 */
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
 * 已选图片和视频的网格,未满 maxCount 时末尾多一个添加格(类型 1)
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_ADD = 1;

    /**
     * Cap on selected items. Once photos.size() reaches it, the add cell is dropped.
     */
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

    public void setCallBackLisenter(CallBackCloseLisenter lisenter) {
        closeLisenter = lisenter;
    }

    public void setCallBackItemLisenter(CallBackItemLisenter lisenter) {
        itemLisenter = lisenter;
    }

    @Override
    public int getItemCount() {
        // With maxCount 9, three photos give four cells, the last being the add cell. Nine photos
        // give nine cells and no add cell.
        return photos.size() < maxCount ? photos.size() + 1 : photos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell sits at index photos.size(), one past the last photo. When the list is
        // full, getItemCount stops before that index, so it is never asked for.
        return position == photos.size() ? TYPE_ADD : TYPE_PHOTO;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        // A recycled holder may have shown a photo. The close icon is hidden and Glide's pending
        // request is cleared before the static add image is set, so a late Glide result cannot
        // replace it.
        if (getItemViewType(position) == TYPE_ADD) {
            holder.iv_close.setVisibility(View.GONE);
            Glide.clear(holder.iv_photo);
            holder.iv_photo.setImageResource(R.mipmap.add_photo);
        } else {
            holder.iv_close.setVisibility(View.VISIBLE);
            Glide.with(context).load(photos.get(position).getMediaPath()).into(holder.iv_photo);
        }
        // Listeners are reattached on every bind and read getAdapterPosition at click time, not
        // the bound position. The index therefore stays right after items shift, but it can be
        // NO_POSITION while the layout changes.
        holder.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeLisenter != null) {
                    closeLisenter.onColseButton(v, holder.getAdapterPosition());
                }
            }
        });
        // The whole cell, add cell included, reports here. A receiver must compare the position
        // with the list size to tell the add cell from a photo.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemLisenter != null) {
                    itemLisenter.onItemLisenter(v, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Both view types inflate item_photo, so one holder with both image views serves both.
     */
    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView iv_photo;
        final ImageView iv_close;

        PhotoHolder(View itemView) {
            super(itemView);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            iv_close = (ImageView) itemView.findViewById(R.id.iv_close);
        }
    }
}
