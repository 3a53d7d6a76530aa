/*
 * Lists videos for the merchant id saved under "businessid" in the "huayoung" preferences, showing
 * each in a row with a NiceVideoPlayer. onCreate reads that id, initView prepares a vertical
 * RecyclerView, and initData posts a request for the first page. On code "200" the items become
 * Video objects with full picture-server paths, rl_kecheng is hidden, and the VideoAdapter and a
 * recycler listener are installed; on any other code rl_kecheng is shown. Network errors are
 * ignored, so the list and rl_kecheng stay as the layout defines them.
 */
package com.example.administrator.hua_young.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.adapter.VideoAdapter;
import com.example.administrator.hua_young.adapter.VideoViewHolder;
import com.example.administrator.hua_young.base.CompatHomeKeyActivity;
import com.example.administrator.hua_young.bean.Video;
import com.example.administrator.hua_young.bean.VideoBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.view.TitleWidget;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JiaoChengActivity extends CompatHomeKeyActivity {

    private RecyclerView recyclerView;
    private TitleWidget titleWidget;
    private List<String> list;
    private RelativeLayout rl_kecheng;

    private String businessid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiaocheng);
        StatusUtil.setUseStatusBarColor(this, 0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(this, true, true);
        list = new ArrayList<>();
        // Unlike the Intent-based screens, the merchant id comes from the "huayoung" preferences
        // file, so it must have been stored there before this screen opens.
        businessid = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "businessid");
        initView();
        initData();
    }

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        rl_kecheng = (RelativeLayout) findViewById(R.id.rl_kecheng);
        titleWidget.setTitleBackground(Color.parseColor("#FFFFFF"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(JiaoChengActivity.this));
        // Lets the RecyclerView skip re-measuring itself when adapter contents change; this
        // assumes the list's own size does not depend on its items.
        recyclerView.setHasFixedSize(true);
    }

    private void initData() {
        Map<String, Object> map = new HashMap<>();
        // Only page 1 is requested; this screen never asks for later pages.
        map.put("page", 1);
        map.put("merchantid", businessid);
        Log.e("merchantid", businessid + "---------------------------");
        HttpClient.postHttp(JiaoChengActivity.this, "http://203.0.113.10:8080/Young/Android/user/listVideo", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                VideoBean videoBean = JSONUtils.parserObject(s, VideoBean.class);
                String code = videoBean.getCode();
                // Built fresh for each response and filled only on the "200" branch.
                List<Video> videoList = new ArrayList<>();
                if (code.equals("200")) {
                    rl_kecheng.setVisibility(View.GONE);

                    List<VideoBean.MyVideo> list = videoBean.getDataTemp().getList();

                    // Each server item maps to one Video in the same order, so adapter position i
                    // matches server item i.
                    for (int i = 0; i < list.size(); i++) {
                        String datebaseFileName = list.get(i).getDatebaseFileName();
                        String screenshot = list.get(i).getScreenshot();

                        // The screenshot and the video file name get the same picture base path
                        // prefix; a screenshot "a.jpg" becomes that base path followed by "a.jpg".
                        videoList.add(new Video(list.get(i).getVideoname(), "http://203.0.113.10:8080/picture/" + screenshot, "http://203.0.113.10:8080/picture/" + datebaseFileName));
                    }

                    VideoAdapter adapter = new VideoAdapter(JiaoChengActivity.this, videoList);
                    recyclerView.setAdapter(adapter);
                    // When a row's holder is recycled, its player is released if it is the one
                    // NiceVideoPlayerManager tracks as current, so that player does not stay bound
                    // to a view about to show another video. The cast assumes every holder here is
                    // a VideoViewHolder.
                    recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
                        @Override
                        public void onViewRecycled(RecyclerView.ViewHolder holder) {
                            NiceVideoPlayer niceVideoPlayer =
                                    ((VideoViewHolder) holder).mVideoPlayer;
                            if (niceVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                            }
                        }
                    });

                } else {
                    rl_kecheng.setVisibility(View.VISIBLE);
                }

            }

            // Errors are ignored, and neither the list nor rl_kecheng changes.
            @Override
            public void onError(String s) {

            }
        });
    }
}
