/*
 * Lists the user's frequently visited shops. onCreate reads the stored userid, initView sets the
 * title and a vertical RecyclerView, and initData posts the userid to the shop endpoint. A "200"
 * reply wraps the returned list in a MenDianAdapter using the list_item_bill row layout and
 * attaches it. Other codes toast the server message, and errors are ignored.
 */
package com.example.administrator.hua_young.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.adapter.MenDianAdapter;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.bean.ShopBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.example.administrator.hua_young.view.TitleWidget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopBsActivity extends BaseActivity {

    private TitleWidget titleWidget;
    private RecyclerView recyclerView;
    private MenDianAdapter adapter;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity_bill layout, so the title text for this screen is set in initView.
        setContentView(R.layout.activity_bill);
        StatusUtil.setUseStatusBarColor(ShopBsActivity.this, 0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(ShopBsActivity.this, true, true);
        userid = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "userid");
        initView();
        // Runs after initView so that recyclerView exists when the callback attaches the adapter.
        initData();
    }

    //商家列表
    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        HttpClient.postHttp(this, "http://203.0.113.10:8080/Young_user/user/shop", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                ShopBean bean = JSONUtils.parserObject(s, ShopBean.class);
                String code = bean.getCode();
                if (code.equals("200")) {
                    List<ShopBean.Data> data = bean.getData();
                    // A new adapter is built and attached for each successful reply, replacing any
                    // earlier one.
                    adapter = new MenDianAdapter(ShopBsActivity.this, R.layout.list_item_bill, data);
                    recyclerView.setAdapter(adapter);
                } else {
                    ToastUtils.showToast(ShopBsActivity.this, bean.getMsg());
                }

            }

            @Override
            public void onError(String s) {
            }
        });
    }

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        // Sets the title here because the shared layout does not supply it.
        titleWidget.tv_title.setText("常去门店");
        // The back icon only finishes this activity.
        titleWidget.mivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // A RecyclerView lays out no items without a LayoutManager, so this must be set before the
        // adapter arrives.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

    }

}
