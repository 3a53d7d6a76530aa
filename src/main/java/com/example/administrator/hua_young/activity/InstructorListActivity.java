/*
 * Shows a three-column grid of people fetched for the businessid passed in the launching Intent,
 * and opens InstructorActivity for the tapped entry. onCreate reads that extra, initView binds the
 * title bar and RecyclerView, and initData starts the request and configures the grid. The adapter
 * is created only inside the success callback, so the grid stays empty until a response with code
 * "200" arrives. Any other code shows the server message as a toast, and a transport error is only
 * logged.
 */
package com.example.administrator.hua_young.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.adapter.SiJiaoAdapter;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.base.MultiItemTypeAdapter;
import com.example.administrator.hua_young.bean.InstructorBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.example.administrator.hua_young.view.GridSpacingItemDecoration;
import com.example.administrator.hua_young.view.TitleWidget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstructorListActivity extends BaseActivity {


    private RecyclerView recyclerView;

    private TitleWidget titleWidget;
    private SiJiaoAdapter adapter;
    /**
     * Set once in onCreate from the "businessid" extra. It is sent as the "id" request parameter
     * and forwarded unchanged to InstructorActivity.
     */
    private String businessid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sijiao_list);
        businessid = getIntent().getStringExtra("businessid");
        StatusUtil.setUseStatusBarColor(this, 0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(this, true, true);

        // initView must run first, because initData uses recyclerView, which is only looked up in
        // initView.
        initView();
        initData();
    }

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        titleWidget.mivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        getDataList();
        // GridLayoutManager extends LinearLayoutManager, so it can be held in this type; the
        // decoration below is given the same span count, 3.
        LinearLayoutManager llm = new GridLayoutManager(InstructorListActivity.this, 3);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 20, true));

    }

    //获取教练列表
    private void getDataList() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", businessid);
        HttpClient.postHttp(InstructorListActivity.this, "http://203.0.113.10:8080/Young/Android/user/coach", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                InstructorBean instructorBean = JSONUtils.parserObject(s, InstructorBean.class);
                // Success is decided only by the code string being exactly "200"; anything else
                // goes to the toast branch.
                if (instructorBean.getCode().equals("200")) {
                    // Declared final so the anonymous click listener can read it. Adapter
                    // positions index directly into this list, so it must keep the same order
                    // while the adapter shows it.
                    final List<InstructorBean.Person> list = instructorBean.getDataTemp().getList();
                    adapter = new SiJiaoAdapter(InstructorListActivity.this, R.layout.list_item_sijiao, list);
                    recyclerView.setAdapter(adapter);

                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            Intent intent = new Intent(InstructorListActivity.this, InstructorActivity.class);
                            // Concatenating with an empty string stores the id as a String extra,
                            // so an id of 7 becomes "7".
                            intent.putExtra("id", "" + list.get(position).getId());
                            intent.putExtra("businessid", businessid);
                            intent.putExtra("coachname", list.get(position).getName());
                            startActivity(intent);

                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                            // There is no long-press action; the listener only returns false.
                            return false;
                        }
                    });
                } else {
                    ToastUtils.showToast(InstructorListActivity.this, instructorBean.getMsg());
                }

            }

            @Override
            public void onError(String s) {
                // Failures are only logged, so the grid stays empty and the user sees nothing.
                Log.e("s", s);
            }
        });
    }


}
