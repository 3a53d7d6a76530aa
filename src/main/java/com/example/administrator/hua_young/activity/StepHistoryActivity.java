/*
 * Shows the user's step history. initView reads the stored userid, sets up the title and a
 * vertical RecyclerView, and then calls getStepData, which posts the userid to the step endpoint.
 * On a "200" reply the returned list, parsed as WeightBean, is shown through a StepAdapter with
 * list_item_tizhong rows. Any other code or an error leaves the list empty.
 */
package com.example.administrator.hua_young.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.adapter.StepAdapter;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.bean.WeightBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.view.TitleWidget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @功能描述: 历史步数
 */

public class StepHistoryActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private StepAdapter adapter;
    private TitleWidget titleWidget;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_history);
        StatusUtil.setUseStatusBarColor(StepHistoryActivity.this, 0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(StepHistoryActivity.this, true, true);
        initView();
    }

    private void initView() {
        // Read here rather than in onCreate. It must be set before getStepData runs at the end of
        // this method.
        userid = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "userid");
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Started last, after the layout manager is in place, so the callback can attach the
        // adapter straight away.
        getStepData();
    }

    //获取历史步数
    private void getStepData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        HttpClient.postHttp(this, "http://203.0.113.10:8080/Young_user/user/step", map, new HttpCallBack() {

            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                // The step reply is parsed with the WeightBean class, and its Data items are
                // handed to StepAdapter.
                WeightBean weightBean = JSONUtils.parserObject(s, WeightBean.class);
                // Non-"200" codes are ignored, with no toast, so the list simply stays empty.
                if (weightBean.getCode().equals("200")) {
                    List<WeightBean.Data> datas = weightBean.getData();
                    adapter = new StepAdapter(StepHistoryActivity.this, R.layout.list_item_tizhong, datas);
                    recyclerView.setAdapter(adapter);
                }

            }

            @Override
            public void onError(String s) {
            }
        });
    }


}
