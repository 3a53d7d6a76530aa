/*
 * Shows the current user's bill records in a vertical list. onCreate reads userid from
 * preferences, initView styles the title bar and prepares the list, and initData posts the userid.
 * When the response code is "200", a BillAdapter is attached with the returned entries. Errors and
 * any other code leave the list empty.
 */
package com.example.administrator.hua_young.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.adapter.BillAdapter;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.bean.BillBean;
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
 *Desc:账单
 */

public class BillActivity extends BaseActivity {

    private TitleWidget titleWidget;
    private RecyclerView recyclerView;
    private String userid;
    private BillAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        StatusUtil.setUseStatusBarColor(this, 0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(this, true, true);
        // Must be read before initData, which sends it.
        userid = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "userid");
        initView();
        initData();
    }

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        // The back icon only finishes this screen; no result is returned.
        titleWidget.mivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillActivity.this.finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager is set here, before the request, so the callback only has to attach
        // the adapter.
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        HttpClient.postHttp(this, "http://203.0.113.10:8080/Young_user/user/selectbill", map, new HttpCallBack() {
            @Override
            public void onError(String s) {

            }

            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                BillBean billBean = JSONUtils.parserObject(s, BillBean.class);
                // Any code other than "200" leaves the screen blank.
                if (billBean.getCode().equals("200")) {
                    List<BillBean.Data> data = billBean.getData();
                    adapter = new BillAdapter(BillActivity.this, R.layout.list_item_bill, data);
                    recyclerView.setAdapter(adapter);
                }
            }
        });
    }
}
