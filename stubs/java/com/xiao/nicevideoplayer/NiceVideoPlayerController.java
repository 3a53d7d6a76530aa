/*
 * Stand-in for NiceVideoPlayer's controller base (library not served): a view laid over the player
 * that hears when playback starts and stops.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NiceVideoPlayerController extends FrameLayout {
    protected NiceVideoPlayer mNiceVideoPlayer;

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    public void setNiceVideoPlayer(NiceVideoPlayer player) {
        mNiceVideoPlayer = player;
    }

    protected abstract void onPlayStateChanged(boolean playing);
}
