/*
 * Plays the video at the "url" intent extra in a NiceVideoPlayer driven by a
 * TxVideoPlayerController, showing the image at "placeurl" as the controller's cover. The title
 * bar's back icon finishes the activity. Playback is tied to the shared NiceVideoPlayerManager:
 * stopping the screen releases its player, and the back key is offered to the manager before the
 * activity handles it.
 */
package com.example.administrator.hua_young.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.view.TitleWidget;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

public class VideoPlayerActivity2 extends BaseActivity {
    private String url;
    private NiceVideoPlayer mNiceVideoPlayer;
    private TitleWidget titleWidget;
    private String placeurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player2);
        StatusUtil.setUseStatusBarColor(this, 0,
                Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(this, true, true);
        // Both extras are read before initView, which needs them for setUp and for the cover load.
        url = getIntent().getStringExtra("url");
        placeurl = getIntent().getStringExtra("placeurl");
        initView();
    }

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        titleWidget.mivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        mNiceVideoPlayer = (NiceVideoPlayer) findViewById(R.id.nice_video_player);
        mNiceVideoPlayer.setPlayerType(111); // IjkPlayer or MediaPlayer
        mNiceVideoPlayer.setUp(url, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle("视频播放");

        // The cover loads through Glide into the controller's image view, with a placeholder until
        // it arrives and a cross-fade when it does.
        Glide.with(this).load(placeurl).placeholder(R.mipmap.zwt_c)
                // 设置占位图
                .crossFade() // 设置图片加载过渡效果
                .into(controller.imageView());

        mNiceVideoPlayer.setController(controller);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing through the manager singleton in onStop ends playback whenever the screen
        // leaves view, not only when it is closed.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // When the manager reports it consumed the back press, the activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }
}
