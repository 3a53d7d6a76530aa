/*
 * Friend screen with two modes: the left tab shows a search entry that opens SearchFriendActivity,
 * and the right tab shows the current user's pending friend requests fetched from the server. The
 * request list reloads when the right tab is tapped and whenever an "addFd" broadcast arrives. The
 * receiver is registered in onCreate and unregistered in onDestroy, so the two calls must stay
 * paired. Choosing a request opens FriendDetailsApplyActivity with its applyforid and closes this
 * screen.
 */
package com.example.administrator.hua_young.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.adapter.FdListAdapter;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.base.MultiItemTypeAdapter;
import com.example.administrator.hua_young.bean.ShenQingBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.view.TitleWidget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddFriendActivity extends BaseActivity implements View.OnClickListener {

    private TitleWidget titleWidget;
    private LinearLayout ll_search;
    private RelativeLayout rl_top;
    private TextView tv_left;
    private TextView tv_right;

    private RecyclerView recyclerView;

    /**
     * Read once in onCreate from the "huayoung" preferences. It is the only request parameter and
     * is also forwarded to the details screen.
     */
    private String userid;

    /**
     * Replaced by a new adapter on every successful load rather than updated in place.
     */
    private FdListAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);

        StatusUtil.setUseStatusBarColor(this, 0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(this, false, true);

        userid = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "userid");

        initView();

        registerBoradcastReceiver();
    }

    /**
     * Listens only for the "addFd" action. The receiver stays registered from onCreate until
     * onDestroy, so a reload can run while the screen is in the background.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("addFd");


        //注册广播
        registerReceiver(broadcastReceiver, myIntentFilter);
    }

    /**
     * Initialised with the activity instance, so it already exists when registerBoradcastReceiver
     * runs. Other actions are ignored, and the reload runs even while the list tab is hidden, so
     * the list is current when the user switches to it.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("addFd")) {
                getQingQiuData();
            }

        }
    };


    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);

        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));

        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);

        ll_search.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(View v) {
        // The two tabs toggle visibility: left shows the search entry and rl_top and hides the
        // list, while right does the opposite and fetches fresh data on every tap.
        switch (v.getId()) {
            case R.id.ll_search:
                Intent intent = new Intent(this, SearchFriendActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_left:
                ll_search.setVisibility(View.VISIBLE);
                rl_top.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                break;
            case R.id.tv_right:
                ll_search.setVisibility(View.GONE);
                rl_top.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                getQingQiuData();
                break;
        }
    }

    /**
     * 获取好友申请列表
     */
    private void getQingQiuData() {
        // Sends only userid, and the reply's data list is handed straight to the adapter.
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);

        HttpClient.postHttp(AddFriendActivity.this, "http://203.0.113.10:8080/Young_user/user2/applyfor", map,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("s", response);
                        ShenQingBean shenQingBean = JSONUtils.parserObject(response, ShenQingBean.class);
                        // Only code "200" updates the list. Other codes and network failures leave
                        // whatever was shown before, since onError does nothing.
                        if (shenQingBean.getCode().equals("200")) {
                            List<ShenQingBean.Data> data = shenQingBean.getData();

                            adapter = new FdListAdapter(AddFriendActivity.this, R.layout.list_item_add_fd, data);

                            recyclerView.setAdapter(adapter);

                            // The listener captures this load's data list, so position indexes
                            // into the same list the adapter displays.
                            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                    Intent intent = new Intent(AddFriendActivity.this, FriendDetailsApplyActivity.class);
                                    // Both extras are built with "" + so they are passed as
                                    // strings whatever type getApplyforid returns. If the id were
                                    // a null object, it would arrive as the text "null".
                                    intent.putExtra("applyforid", "" + data.get(position).getApplyforid());

                                    intent.putExtra("userid", "" + userid);
                                    startActivity(intent);
                                    // This screen closes when a request is opened, so leaving the
                                    // details screen does not come back here.
                                    finish();
                                }

                                @Override
                                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                    return false;
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String response) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the registration in onCreate. Without it the receiver would
        // stay registered after the activity is destroyed.
        super.onDestroy();
        //广播注销问题
        unregisterReceiver(broadcastReceiver);
    }
}
