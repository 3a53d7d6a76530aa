/*
 * Completes sign-in with an SMS code. The phone number arrives as the "phone" extra, the user
 * types the code, and the button posts both to the register endpoint. On a reply whose code is
 * "200", it saves the returned userid and phone to the "huayoung" preferences, shows the server
 * message and replaces itself with MainActivity. Any other code only shows the message, and
 * network errors are only logged.
 */
package com.example.administrator.hua_young.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.bean.RegistBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.example.administrator.hua_young.view.TitleWidget;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能:输入短信验证码登录
 */
public class MessageCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the launching intent and used both for the label and for the request body.
     */
    private String phone;
    private EditText et_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_code);
        phone = getIntent().getStringExtra("phone");
        TitleWidget titleWidget = findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.fanhui01);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        TextView tv_phone = findViewById(R.id.tv_phone);
        tv_phone.setText("验证码已发送至 " + phone);
        et_code = findViewById(R.id.et_code);
        Button btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String code = et_code.getText().toString().trim();
        // Only a code that is empty after trim is rejected here; its length and format are left to
        // the server.
        if (code.equals("")) {
            ToastUtils.showToast(this, "请输入验证码");
        } else {
            loginByCode(code);
        }
    }

    private void loginByCode(String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        // The server expects the code under the key "yzm".
        map.put("yzm", code);
        HttpClient.postHttp(this, "http://203.0.113.1:8080/Young_user/user/register", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                RegistBean registBean = JSONUtils.parserObject(s, RegistBean.class);
                String msg = registBean.getMsg();
                // Success means the string "200"; any other code leaves the user on this screen to
                // try again.
                if (registBean.getCode().equals("200")) {
                    // RenZhengActivity later reads these values back from the same file and keys
                    // to identify the user.
                    SharedPreferencesUtil.putSharePreStr(MessageCodeActivity.this, "huayoung", "userid", registBean.getData().getUserid());
                    SharedPreferencesUtil.putSharePreStr(MessageCodeActivity.this, "huayoung", "phone", registBean.getData().getPhone());
                    ToastUtils.showToast(MessageCodeActivity.this, msg);
                    startActivity(new Intent(MessageCodeActivity.this, MainActivity.class));
                    // finish removes this screen, so pressing Back on the main page does not
                    // return to code entry.
                    finish();
                } else {
                    ToastUtils.showToast(MessageCodeActivity.this, msg);
                }
            }

            @Override
            public void onError(String s) {
                Log.e("s", s);
            }
        });
    }
}
