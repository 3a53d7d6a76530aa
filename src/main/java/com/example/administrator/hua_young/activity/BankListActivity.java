/*
 * Lists the current user's bank cards and returns the tapped card to the caller. onCreate reads
 * userid from preferences. initView sets up the vertical list and then calls getMyBankList, which
 * posts the userid and attaches BankListAdapter when the response code is "200". Tapping a card
 * puts its number, card id, bank id and holder name into a result intent with code 99 and
 * finishes, so the caller must start this screen for a result and check for 99.
 */
package com.example.administrator.hua_young.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.adapter.BankListAdapter;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.base.MultiItemTypeAdapter;
import com.example.administrator.hua_young.bean.MyBankListBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.view.TitleWidget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *Desc:银行卡列表
 */

public class BankListActivity extends BaseActivity {

    private TitleWidget titleWidget;
    private RecyclerView recyclerview;
    private String userid;
    private BankListAdapter adapter;
    int walletid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banklist);
        // Read before initView, because initView triggers the request that sends it.
        userid = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "userid");
        initView();
    }

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        // The request is made only after the layout manager is set, so the adapter can be attached
        // directly in the callback.
        getMyBankList();
    }

    //获取我的银行卡列表
    private void getMyBankList() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        HttpClient.postHttp(this, "http://203.0.113.10:8080/Young_user/user/selectbank", map, new HttpCallBack() {
            @Override
            public void onError(String s) {
                // Errors are only logged, and the list stays empty.
                Log.e("s", s);
            }

            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                MyBankListBean myBankListBean = JSONUtils.parserObject(s, MyBankListBean.class);
                if (myBankListBean.getCode().equals("200")) {
                    // Declared final so the click listener can index the same list the adapter
                    // displays; position maps directly into data.
                    final List<MyBankListBean.Data> data = myBankListBean.getData();
                    adapter = new BankListAdapter(BankListActivity.this, R.layout.list_bank_item, data);
                    recyclerview.setAdapter(adapter);
                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                            String bankcard = data.get(position).getBankcard();
                            String bankcardid = data.get(position).getBankcardid();
                            int bank_id = data.get(position).getBankid();
                            String name = data.get(position).getName();
                            Intent intent = new Intent();
                            intent.putExtra("bankcard", bankcard);
                            intent.putExtra("bankcardid", bankcardid);
                            // The int bank id is sent as a String, for example 12 becomes "12", so
                            // the caller must read it with getStringExtra.
                            intent.putExtra("bankid", bank_id+"");
                            intent.putExtra("name", name);
                            // Result code 99 is what the caller checks to tell that a card was
                            // picked.
                            setResult(99, intent);
                            finish();
                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                            // Returning false leaves long presses unconsumed.
                            return false;
                        }
                    });
                }
            }
        });
    }
}
