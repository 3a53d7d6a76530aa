/*
 * Stand-in for NiceVideoPlayer's player view (the library and its IjkPlayer are not served by any
 * registry, and IjkPlayer is native): start() plays the URL given to setUp() in an Android VideoView
 * (MediaPlayer) under the controller, and makes this the manager's current player, which stops the
 * one playing before. release() stops playback and shows the controller's cover again.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {
    private String url;
    private Map<String, String> headers;
    private NiceVideoPlayerController controller;
    private VideoView videoView;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** The decoder choice (IjkPlayer or MediaPlayer); this one always plays through VideoView. */
    public void setPlayerType(int playerType) {
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public void setController(NiceVideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.setNiceVideoPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start() {
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        if (videoView != null) {
            return;
        }
        videoView = new VideoView(getContext());
        addView(videoView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
            }
        });
        videoView.setVideoURI(Uri.parse(url), headers);
        videoView.start();
        if (controller != null) {
            controller.onPlayStateChanged(true);
        }
    }

    public void release() {
        if (videoView != null) {
            videoView.stopPlayback();
            removeView(videoView);
            videoView = null;
        }
        if (controller != null) {
            controller.onPlayStateChanged(false);
        }
    }
}
