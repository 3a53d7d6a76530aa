/*
 * Supplies banner pages for a RecyclerView: each URL in the list becomes a full-size,
 * centre-cropped image loaded by Glide with a placeholder. A tap on a page is passed to the
 * optional banner click listener with that page's position. The list is held as given, so its size
 * is the page count.
 */
package com.example.administrator.hua_young.view.cardviewpager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.administrator.hua_young.R;
import com.example.library.banner.BannerLayout;

import java.util.List;

/**
 * 轮播图适配器:每页一张网络图片,点击时告知第几张
 */
public class WebBannerAdapter extends RecyclerView.Adapter<WebBannerAdapter.Holder> {
    private final Context context;
    private final List<String> urls;
    private BannerLayout.OnBannerItemClickListener onBannerItemClickListener;

    public WebBannerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    public void setOnBannerItemClickListener(BannerLayout.OnBannerItemClickListener listener) {
        onBannerItemClickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Match-parent on both sides makes each page fill the banner.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Holders are reused, so the image and the click listener are set anew on every bind.
        Glide.with(context).load(urls.get(position)).placeholder(R.mipmap.zwt_c).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBannerItemClickListener != null) {
                    // The position is read at tap time rather than bind time, so it reflects the
                    // holder's current place in the adapter.
                    onBannerItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
