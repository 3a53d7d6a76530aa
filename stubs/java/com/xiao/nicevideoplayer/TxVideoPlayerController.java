/*
 * Stand-in for NiceVideoPlayer's controller (see NiceVideoPlayer), built in code: a cover image, a
 * title and a play mark; a tap hides them and starts the player.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TxVideoPlayerController extends FrameLayout implements View.OnClickListener {
    NiceVideoPlayer player;
    private final ImageView cover;
    private final TextView title;
    private final TextView play;

    public TxVideoPlayerController(Context context) {
        super(context);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setPadding(24, 24, 24, 24);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        play = new TextView(context);
        play.setText("▶");
        play.setTextSize(48);
        play.setTextColor(Color.WHITE);
        addView(play, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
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
        if (player != null && !player.isPlaying()) {
            cover.setVisibility(GONE);
            play.setVisibility(GONE);
            player.start();
        }
    }

    void reset() {
        cover.setVisibility(VISIBLE);
        play.setVisibility(VISIBLE);
    }
}
