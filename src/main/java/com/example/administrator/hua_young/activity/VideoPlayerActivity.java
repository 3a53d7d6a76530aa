/*
 * Plays the video whose address arrives in the "url" intent extra, using a MyVideoView with a
 * standard media controller. Nothing loads at start. Tapping the play image attaches the
 * controller, sets the URI, starts playback and hides the image with GONE, so it cannot be tapped
 * a second time.
 */
package com.example.administrator.hua_young.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.laojiang.imagepickers.widget.MyVideoView;

public class VideoPlayerActivity extends BaseActivity {
    private MyVideoView videoView;
    /**
     * Copied from the intent in onCreate before initView, so the click handler sees it.
     */
    String url;
    private ImageView mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplayer);
        url = getIntent().getStringExtra("url");
        initView();
    }

    private void initView() {

        mPlayer = (ImageView) findViewById(R.id.iv_play);
        videoView = (MyVideoView) findViewById(R.id.iv_video_view);

        mPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoView.setMediaController(new MediaController(VideoPlayerActivity.this));
                videoView.setVideoURI(Uri.parse(url));
                videoView.start();
                videoView.requestFocus();

                if (mPlayer.getVisibility() == View.VISIBLE) {
                    mPlayer.setVisibility(View.GONE);
                }
            }
        });
    }
}
