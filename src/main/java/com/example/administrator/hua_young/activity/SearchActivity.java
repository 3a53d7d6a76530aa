/*
 * Searches merchants by name around the latitude and longitude kept in shared preferences. When
 * opened with a "fromhome" extra, the first results page goes back to the caller as the activity
 * result. Otherwise the results are listed here, and tapping one opens that merchant's details.
 * Both modes post the same request; only the handling of the answer differs.
 */
package com.example.administrator.hua_young.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.adapter.SearchBusinessListAdapter;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.base.MultiItemTypeAdapter;
import com.example.administrator.hua_young.bean.SearchBuniessBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.example.administrator.hua_young.view.TitleWidget;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private TitleWidget titleWidget;
    private EditText et_input;
    private TextView tv_search;
    private RecyclerView recyclerview;
    String longitude;
    String latitude;
    private SearchBusinessListAdapter adapter;
    /**
     * Only checked for null; any non-null value selects the return-to-caller mode.
     */
    String fromhome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The status bar gets a semi-transparent black tint.
        StatusUtil.setUseStatusBarColor(this, 0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(this, true, true);
        // Coordinates are read as strings and sent unchanged as myLatitude and myLongitude.
        latitude = SharedPreferencesUtil.getSharePreStr(SearchActivity.this, "huayoung", "latitude");
        longitude = SharedPreferencesUtil.getSharePreStr(SearchActivity.this, "huayoung", "longitude");
        fromhome = getIntent().getStringExtra("fromhome");
        initView();
    }

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#FFFFFF"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        et_input = (EditText) findViewById(R.id.et_input);
        tv_search = (TextView) findViewById(R.id.tv_search);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        tv_search.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                String content = et_input.getText().toString().trim();
                // Input is trimmed first, so whitespace-only text counts as empty and sends no
                // request.
                if (content.equals("")) {
                    ToastUtils.showToast(SearchActivity.this, "请输入搜索商家名称");
                    return;
                }
                if (fromhome != null) {
                    getBsData2(content);
                } else {
                    getBsData(content);
                }

                break;
        }
    }

    /**
     * 首页调起——搜索商家有结果返回首页
     */
    private void getBsData2(String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("key", content);
        map.put("myLatitude", latitude);
        map.put("myLongitude", longitude);
        // The radius is fixed at "100000" and only page 1 is requested, so later pages are never
        // fetched.
        map.put("distance", "100000");
        map.put("page", 1);
        HttpClient.postHttp(SearchActivity.this, "http://203.0.113.1:8080/Young/Android/user/searchmerchantnearby", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                SearchBuniessBean searchBuniessBean = JSONUtils.parserObject(s, SearchBuniessBean.class);
                if (searchBuniessBean.getCode().equals("200")) {
                    List<SearchBuniessBean.Data> data = searchBuniessBean.getData();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // putSerializable needs a Serializable, so the list is cast. The cast only
                    // succeeds if the parsed list's runtime class implements Serializable.
                    bundle.putSerializable("serinfo", (Serializable) data);
                    intent.putExtras(bundle);
                    setResult(102, intent);
                    finish();
                } else {
                    // On any other code the screen stays open, so the user can edit the query and
                    // retry.
                    ToastUtils.showToast(SearchActivity.this, "暂无搜索数据");
                }
            }

            @Override
            public void onError(String s) {
                Log.e("s", s);
            }
        });
    }

    /**
     * 搜索商家并在本页列表中显示结果
     */
    private void getBsData(String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("key", content);
        map.put("myLatitude", latitude);
        map.put("myLongitude", longitude);
        map.put("distance", "100000");
        map.put("page", 1);
        HttpClient.postHttp(SearchActivity.this, "http://203.0.113.1:8080/Young/Android/user/searchmerchantnearby", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                SearchBuniessBean searchBuniessBean = JSONUtils.parserObject(s, SearchBuniessBean.class);
                if (searchBuniessBean.getCode().equals("200")) {
                    // Final so the click listener can look up the tapped row's id by its adapter
                    // position in this same list.
                    final List<SearchBuniessBean.Data> data = searchBuniessBean.getData();
                    if (data.size() > 0) {
                        adapter = new SearchBusinessListAdapter(SearchActivity.this, R.layout.list_item_business, data);
                        recyclerview.setAdapter(adapter);
                        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                Intent intent = new Intent(SearchActivity.this, CompanyDetailsActivity.class);
                                intent.putExtra("businessid", data.get(position).getId());
                                startActivity(intent);
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });
                    } else {
                        recyclerview.setAdapter(null);//----没有结果时清掉上次的结果
                        ToastUtils.showToast(SearchActivity.this, "暂无搜索数据");
                    }
                } else {
                    // A non-"200" code clears old results just like an empty list does.
                    recyclerview.setAdapter(null);
                    ToastUtils.showToast(SearchActivity.this, "暂无搜索数据");
                }
            }

            @Override
            public void onError(String s) {
                Log.e("s", s);
            }
        });
    }
}
