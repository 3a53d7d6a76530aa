/*
 * Stand-in for NiceVideoPlayer (com.xiao.nicevideoplayer, not served by any registry): a frame that
 * plays its URL through Android's VideoView when its controller is tapped. The player type is kept
 * only: playback always goes through the platform's media player.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {
    private final VideoView video;
    private TxVideoPlayerController controller;
    private String url;
    private int playerType;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
    }

    public void setController(TxVideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.player = this;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start() {
        if (url == null) {
            return;
        }
        NiceVideoPlayerManager.instance().setCurrent(this);
        video.setVideoURI(Uri.parse(url));
        video.start();
    }

    public boolean isPlaying() {
        return video.isPlaying();
    }

    public void release() {
        video.stopPlayback();
        if (controller != null) {
            controller.reset();
        }
    }
}
