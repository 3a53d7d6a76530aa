/*
 * Lets a user attach a phone number to an account: the send button asks the server to text a
 * verification code to the typed number and starts a 60-second countdown on the button, and the
 * bind button posts the number and code. On a "200" reply the returned user id and phone are saved
 * in the "huayoung" preferences, MainActivity is opened and this screen finishes. Both requests go
 * through HttpClient.postHttp with callbacks, and their failures are only logged.
 */
package com.example.administrator.hua_young.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.bean.CodeBean;
import com.example.administrator.hua_young.bean.ThirdBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.CountDownTimerUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.TestPhone;
import com.example.administrator.hua_young.uitls.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_phone;
    private EditText et_code;
    private Button btn_send;
    private Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // On API 21 and above the status bar is made transparent and the content is laid out
        // behind it. On API 19 and 20 the translucent-status flag gives a similar effect. Below 19
        // the window is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 21 versionCodes.LOLLIPOP
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        initView();
    }

    private void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_send = (Button) findViewById(R.id.btn_send);
        btn_login = (Button) findViewById(R.id.btn_login);

        btn_send.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // The trimmed phone text is read here. If it is empty, a prompt is shown and
                // neither the countdown nor the request starts.
                String number=et_phone.getText().toString().trim();
                if( et_phone.getText().toString().trim().equals("")){
                    ToastUtils.showToast(this, "请输入手机号");
                }else {
                    // The timer runs for 60000 ms and ticks every 1000 ms, so the button counts
                    // down for 60 seconds. Each accepted tap builds a new timer.
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(btn_send, 60000, 1000);
                    mCountDownTimerUtils.start();
                    getCodeData(number);
                }
                break;
            case R.id.btn_login:
                String phone=et_phone.getText().toString().trim();
                String yzm = et_code.getText().toString().trim();
                // The checks run in order: empty phone, then empty code, then TestPhone.isPhone.
                // The bind request is sent only when all three pass, and no prompt is shown here
                // when isPhone returns false.
                if(phone.equals("")){
                    ToastUtils.showToast(this, "请输入手机号");
                }else if(yzm.equals("")){
                    ToastUtils.showToast(this, "请输入验证码");
                }else if(TestPhone.isPhone(this,phone)){
                    BindPhoneData(phone,yzm);
                }

                break;
        }
    }
    private void BindPhoneData(String phone, String yzm) {
        // Posts the phone and the typed code as the fields "phone" and "yzm", then reads the reply
        // as a ThirdBean.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("yzm", yzm);
        HttpClient.postHttp(this,"http://203.0.113.10:8080/Young_user/user/boundphone", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s",s);
                ThirdBean thirdBean = JSONUtils.parserObject(s, ThirdBean.class);
                // Any code other than "200" leaves the user on this screen with no message.
                if (thirdBean.getCode().equals("200")) {
                    int userid=thirdBean.getData().getUserid();
                    String phone=thirdBean.getData().getPhone();
                    // The preference helper takes strings, so the numeric id is stored as text
                    // (for example, 42 becomes "42"). Other screens read it back from the same
                    // "huayoung" file.
                    SharedPreferencesUtil.putSharePreStr(BindPhoneActivity.this,"huayoung","userid",""+userid);
                    SharedPreferencesUtil.putSharePreStr(BindPhoneActivity.this,"huayoung","phone",phone);
                    Intent intent = new Intent(BindPhoneActivity.this,MainActivity.class);
                    startActivity(intent);
                    // finish() removes this screen, so pressing Back from MainActivity does not
                    // return to binding.
                    finish();
                }
            }

            @Override
            public void onError(String s) {
                Log.e("s",s);
            }
        });
    }
    private void getCodeData(String number) {
        // Asks the server to send a code to the given number and reads the reply as a CodeBean. A
        // "200" code shows a toast with the server message appended, "500" shows the message
        // alone, and any other code shows nothing. The countdown has already started whatever the
        // outcome.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", number);
        HttpClient.postHttp(this,"http://203.0.113.10:8080/Young_user/user/yzm", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s",s);
                CodeBean codeBean = JSONUtils.parserObject(s, CodeBean.class);
                String code=codeBean.getCode();
                String msg=codeBean.getMsg();
                if(code.equals("200")){
                    ToastUtils.showToast(BindPhoneActivity.this, "短信发送"+msg);
                }else if(code.equals("500")){
                    ToastUtils.showToast(BindPhoneActivity.this, msg);
                }
            }

            @Override
            public void onError(String s) {
                Log.e("s",s);
            }
        });
    }
}
