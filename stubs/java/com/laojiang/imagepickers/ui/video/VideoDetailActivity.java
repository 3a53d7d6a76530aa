/*
 * Stand-in for the laojiang ImagePicker library's video screen (not served by any registry),
 * built in code: plays the bean's path (file path or URL) in a VideoView with a MediaController.
 */
package com.laojiang.imagepickers.ui.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.laojiang.imagepickers.data.MediaDataBean;

public class VideoDetailActivity extends Activity {
    private static final String EXTRA_BEAN = "bean";

    public static void start(Activity activity, MediaDataBean bean) {
        Intent intent = new Intent(activity, VideoDetailActivity.class);
        intent.putExtra(EXTRA_BEAN, bean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView video = new VideoView(this);
        root.addView(video, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        setContentView(root);
        MediaDataBean bean = getIntent().getParcelableExtra(EXTRA_BEAN);
        if (bean == null || bean.getMediaPath() == null) {
            finish();
            return;
        }
        video.setMediaController(new MediaController(this));
        video.setVideoPath(bean.getMediaPath());
        video.start();
    }
}
