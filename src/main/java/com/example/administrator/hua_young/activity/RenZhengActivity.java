/*
 * Handles real-name verification in two modes, chosen by the "code" extra. With "200", it asks the
 * server for the saved user's identity and, on a "200" reply, hides the form and shows the
 * verified name. Otherwise the form stays, and the confirm area posts the name and ID number. Both
 * requests use the userid saved in the "huayoung" preferences at sign-in, and a successful submit
 * closes the screen.
 */
package com.example.administrator.hua_young.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.bean.CodeBean;
import com.example.administrator.hua_young.bean.RenZhengBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.example.administrator.hua_young.view.TitleWidget;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证:已认证时显示姓名,未认证时填写姓名和身份证号提交
 */
public class RenZhengActivity extends BaseActivity implements View.OnClickListener {
    private TitleWidget titleWidget;
    /**
     * ll_done and ll_form are alternatives; showRenzheng hides the form and shows the done block.
     */
    private LinearLayout ll_done;
    private LinearLayout ll_form;
    private TextView tv_name;
    private EditText et_name;
    private EditText et_idcard;
    private RelativeLayout rl_sure;
    /**
     * Read once in onCreate from the preferences written at sign-in, and reused by both requests.
     */
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renzheng_info);
        StatusUtil.setUseStatusBarColor(this, 0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(this, false, true);
        userid = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "userid");
        // initView must run first, because the showRenzheng callback touches ll_form, ll_done and
        // tv_name.
        initView();
        // The constant comes first in equals, so a missing extra (null) just means the form path.
        if ("200".equals(getIntent().getStringExtra("code"))) {
            showRenzheng();
        }
    }

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        ll_done = (LinearLayout) findViewById(R.id.ll_done);
        ll_form = (LinearLayout) findViewById(R.id.ll_form);
        tv_name = (TextView) findViewById(R.id.tv_name);
        et_name = (EditText) findViewById(R.id.et_name);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        rl_sure = (RelativeLayout) findViewById(R.id.rl_sure);
        rl_sure.setOnClickListener(this);
    }

    //已认证:显示认证的姓名
    private void showRenzheng() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        HttpClient.postHttp(this, "http://203.0.113.10:8080/Young_user/user/selectidentity", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                RenZhengBean codeBean = JSONUtils.parserObject(s, RenZhengBean.class);
                // Only a "200" reply switches the layout; any other reply leaves the form showing
                // without a message.
                if (codeBean.getCode().equals("200")) {
                    ll_form.setVisibility(View.GONE);
                    ll_done.setVisibility(View.VISIBLE);
                    tv_name.setText(codeBean.getData().getName());
                }
            }

            @Override
            public void onError(String s) {
                Log.e("s", s);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only rl_sure registers this listener, so any other id falls through with no action.
        switch (view.getId()) {
            case R.id.rl_sure:
                String name = et_name.getText().toString().trim();
                String idcard = et_idcard.getText().toString().trim();
                // Both fields are required after trim; their format is not checked here and is
                // left to the server.
                if (name.equals("") || idcard.equals("")) {
                    ToastUtils.showToast(this, "请输入正确信息");
                } else {
                    renzheng(name, idcard);
                }
                break;
        }
    }

    private void renzheng(String name, String idcard) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("name", name);
        // The ID number is sent under the key "idnumber".
        map.put("idnumber", idcard);
        HttpClient.postHttp(this, "http://203.0.113.10:8080/Young_user/user/identity", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                CodeBean codeBean = JSONUtils.parserObject(s, CodeBean.class);
                // The server message is shown on success and on failure alike; only "200" closes
                // the screen.
                ToastUtils.showToast(RenZhengActivity.this, codeBean.getMsg());
                if (codeBean.getCode().equals("200")) {
                    finish();
                }
            }

            @Override
            public void onError(String s) {
                Log.e("s", s);
            }
        });
    }
}
