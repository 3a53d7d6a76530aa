/*
 * Sets a payment password. Pressing next reads two fields, requires both to be non-blank after
 * trimming, and posts the second field's value with the stored userid to the update-message
 * endpoint. A "200" reply closes the screen. Any other reply shows the server's msg in a toast,
 * and transport errors are only logged.
 */
package com.example.administrator.hua_young.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.bean.UserMessageBean;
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
 * @功能描述: 修改支付密码
 */

public class SettingPayActivity extends BaseActivity implements View.OnClickListener {

    private TitleWidget titleWidget;
    private RelativeLayout rl_02;
    private RelativeLayout rl_03;
    private RelativeLayout rl_next;
    private EditText et_02;
    private EditText et_03;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_pay);
        StatusUtil.setUseStatusBarColor(SettingPayActivity.this, 0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(SettingPayActivity.this, false, true);
        // Must be read before any tap on next, because setPayData sends this value.
        userid = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "userid");
        initView();

    }

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        rl_02 = (RelativeLayout) findViewById(R.id.rl_02);
        rl_03 = (RelativeLayout) findViewById(R.id.rl_03);
        rl_next = (RelativeLayout) findViewById(R.id.rl_next);
        et_02 = (EditText) findViewById(R.id.et_02);
        et_03 = (EditText) findViewById(R.id.et_03);
        // Only the next row gets a listener. rl_02 and rl_03 are bound but receive no clicks.
        rl_next.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_next:
                String payPwd = et_02.getText().toString().trim();
                String payPwd2 = et_03.getText().toString().trim();
                // Trimming first means whitespace-only input counts as empty. For example, "  "
                // becomes "" and blocks the request with a toast.
                if (payPwd.equals("") || payPwd2.equals("")) {
                    ToastUtils.showToast(this, "请输入正确信息");
                } else {
                    // Only the second field's text is sent. The first field takes part only in the
                    // blank check.
                    setPayData(payPwd2);
                }
                break;
        }

    }

    //更改支付密码
    private void setPayData(String paymentcode) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("paymentcode", paymentcode);
        HttpClient.postHttp(this, "http://203.0.113.10:8080/Young_user/user/updatemessage", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                UserMessageBean userMessageBean = JSONUtils.parserObject(s, UserMessageBean.class);
                if (userMessageBean.getCode().equals("200")) {
                    // On success the screen closes without showing any message.
                    finish();
                } else {
                    ToastUtils.showToast(SettingPayActivity.this, userMessageBean.getMsg());
                }
            }

            @Override
            public void onError(String s) {
                Log.e("s", s);
            }
        });
    }
}
