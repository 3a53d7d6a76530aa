/*
 * Stand-in for NiceVideoPlayer's TxVideoPlayerController (library not served), built in code: a
 * cover image, the title and a play button. The button starts the player; a tap on the playing
 * video stops it.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Unlike the library's TxVideoPlayerController, this one has no seek bar, no position or duration
 * text and no full-screen button; it has only the cover, the title and the play button.
 */
public class TxVideoPlayerController extends NiceVideoPlayerController implements View.OnClickListener {
    private final ImageView cover;
    private final TextView title;
    private final TextView play;
    private boolean playing;

    public TxVideoPlayerController(Context context) {
        super(context);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setPadding(24, 16, 24, 16);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        play = new TextView(context);
        play.setText("▶");
        play.setTextSize(40);
        play.setTextColor(Color.WHITE);
        addView(play, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        play.setOnClickListener(this);
        setOnClickListener(this);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public ImageView imageView() {
        return cover;
    }

    @Override
    public void onClick(View v) {
        if (mNiceVideoPlayer == null) {
            return;
        }
        if (v == play) {
            mNiceVideoPlayer.start();
        } else if (playing) {
            mNiceVideoPlayer.release();
        }
    }

    @Override
    protected void onPlayStateChanged(boolean playing) {
        this.playing = playing;
        int visibility = playing ? GONE : VISIBLE;
        cover.setVisibility(visibility);
        title.setVisibility(visibility);
        play.setVisibility(visibility);
    }
}
