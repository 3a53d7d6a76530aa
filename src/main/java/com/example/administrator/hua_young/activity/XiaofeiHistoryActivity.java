package com.example.administrator.hua_young.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.adapter.XiaofeiAdapter;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.view.TitleWidget;

import java.util.ArrayList;
import java.util.List;

public class XiaofeiHistoryActivity extends BaseActivity implements View.OnClickListener {
    private TitleWidget titleWidget;
    private RecyclerView recyclerView;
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
        for (int i = 0; i < 20; i++) {
            list.add("sds");
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new XiaofeiAdapter(this, R.layout.list_item_history, list);
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_message:
                break;

        }
    }
}
