/*
 * Supplies rows for a RecyclerView of videos, each row with its own player. onCreateViewHolder
 * inflates the row and gives the holder a new controller once. onBindViewHolder only hands the
 * holder the Video at that position, so a recycled row keeps its controller and just gets new
 * data.
 */
package com.example.administrator.hua_young.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.bean.Video;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.List;

/**
 * 教程视频列表,每行一个 NiceVideoPlayer
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {
    private final Context mContext;
    private final List<Video> mVideoList;

    public VideoAdapter(Context context, List<Video> videoList) {
        mContext = context;
        mVideoList = videoList;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_video, parent, false);
        VideoViewHolder holder = new VideoViewHolder(itemView);
        holder.setController(new TxVideoPlayerController(mContext));
        return holder;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // The list is read by position on every bind, so changes to it only appear after the
        // adapter is notified.
        holder.bindData(mVideoList.get(position));
    }

    @Override
    public int getItemCount() {
        return mVideoList.size();
    }
}
