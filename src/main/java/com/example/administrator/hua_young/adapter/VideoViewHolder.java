/*
 * Holds one video row. The player view is found in the constructor, a controller is attached once
 * through setController, and bindData sets the title, cover image and video URL. setController
 * must be called before bindData, because bindData uses mController.
 */
package com.example.administrator.hua_young.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.bean.Video;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

/**
 * 教程视频列表的一行:一个带封面和标题的播放器
 */
public class VideoViewHolder extends RecyclerView.ViewHolder {
    public NiceVideoPlayer mVideoPlayer;
    private TxVideoPlayerController mController;

    public VideoViewHolder(View itemView) {
        super(itemView);
        mVideoPlayer = (NiceVideoPlayer) itemView.findViewById(R.id.nice_video_player);
    }

    public void setController(TxVideoPlayerController controller) {
        mController = controller;
        mVideoPlayer.setController(mController);
    }

    public void bindData(Video video) {
        mController.setTitle(video.getTitle());
        Glide.with(itemView.getContext()).load(video.getImageUrl()).placeholder(R.mipmap.zwt_c).into(mController.imageView());
        // Setting the URL on each bind points a reused player at the new row's video.
        mVideoPlayer.setUp(video.getVideoUrl(), null);
    }
}
