/*
 * Lists the signed-in user's bills. The RecyclerView first gets a XiaofeiAdapter over an empty
 * string list, then a POST with the stored user id fetches the bills. On a "200" response each
 * bill becomes one line and the adapter is told to redraw. Any other code, or a network error,
 * leaves the list empty.
 */
package com.example.administrator.hua_young.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.adapter.XiaofeiAdapter;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.bean.BillBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.view.TitleWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiaofeiHistoryActivity extends BaseActivity implements View.OnClickListener {
    private TitleWidget titleWidget;
    private RecyclerView recyclerView;
    /**
     * Handed to the adapter in initData before the request runs; the success callback appends to
     * this same list, so nothing shows until the response arrives.
     */
    private List<String> list = new ArrayList<>();
    private XiaofeiAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_xiaofei);
        initView();
        initData();
    }

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

    }

    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is bound before the request, so the screen shows an empty list while loading
        // or after a failure.
        adapter = new XiaofeiAdapter(this, R.layout.list_item_history, list);
        recyclerView.setAdapter(adapter);
        Map<String, Object> map = new HashMap<>();
        map.put("userid", SharedPreferencesUtil.getSharePreStr(this, "huayoung", "userid"));
        HttpClient.postHttp(this, "http://203.0.113.10:8080/Young_user/user/selectbill", map, new HttpCallBack() {
            @Override
            public void onError(String s) {

            }

            @Override
            public void onSuccess(String s) {
                BillBean billBean = JSONUtils.parserObject(s, BillBean.class);
                if (billBean.getCode().equals("200")) {
                    for (BillBean.Data bill : billBean.getData()) {
                        // Each line is the merchant name, two spaces, a minus sign and the amount;
                        // merchant "Gym" with money 30 gives "Gym  -30".
                        list.add(bill.getMerchantname() + "  -" + bill.getMoney());
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_message:
                break;

        }
    }
}
