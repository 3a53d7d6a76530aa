/*
 * Lets a user reset a forgotten password with an SMS code. The send button checks that a phone
 * number was entered, starts a 60-second countdown on the button and then asks the server to text
 * a code. The login button checks the form in a fixed order and then posts the phone number, code
 * and new password. On a "200" reply it shows the server message and closes the screen, and on
 * "500" it shows the message and stays open. Network errors are only logged.
 */
package com.example.administrator.hua_young.activity;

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
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.CountDownTimerUtils;
import com.example.administrator.hua_young.uitls.TestPhone;
import com.example.administrator.hua_young.uitls.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText  et_phone,et_code,et_pwd,et_pwd2;
    private Button btn_send,btn_login;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd);
        // From API 19, content is drawn under the status bar. API 21 and up gets a transparent
        // status bar plus stable, fullscreen layout flags, while API 19–20 uses the
        // translucent-status window flag instead.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {//19
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                getWindow().getDecorView().setSystemUiVisibility(option);
            } else {
                //for lollipop before
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        // Runs after setContentView, because initView looks up views in that layout.
        initView();
    }

    private void initView() {
        et_phone=(EditText)findViewById(R.id.et_phone);
        et_code=(EditText)findViewById(R.id.et_code);
        et_pwd=(EditText)findViewById(R.id.et_pwd);
        et_pwd2=(EditText)findViewById(R.id.et_pwd2);
        btn_send=(Button)findViewById(R.id.btn_send);
        btn_login=(Button)findViewById(R.id.btn_login);
        // The activity is the one listener for both buttons, and onClick tells them apart by view
        // id.
        btn_send.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_send:
                String phone1 = et_phone.getText().toString().trim();
                // Only emptiness is checked here. The phone-format check through TestPhone runs
                // only on the reset path, so a badly formed number still starts the timer and the
                // request.
                if(phone1.equals("")){
                    ToastUtils.showToast(this,"请输入手机号");
                    return;
                }
                // Takes the send button, a 60000 ms span and a 1000 ms interval, which is 60
                // one-second ticks. It starts before the request is posted, so the countdown runs
                // whether or not the code request succeeds.
                CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(btn_send, 60000, 1000);
                mCountDownTimerUtils.start();
                getCodeData(phone1);
                break;
            case R.id.btn_login:
                String phone2 = et_phone.getText().toString().trim();
                String pwd = et_pwd.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                String pwd2 = et_pwd2.getText().toString().trim();

                // Checks run in this order: phone empty, either password empty, code empty,
                // passwords differ, phone format. For example, pwd "abc" with an empty pwd2 stops
                // at the password prompt, not the mismatch message.
                if(phone2.equals("")){
                    ToastUtils.showToast(this,"请输入手机号");
                    return;
                }

                if(pwd.equals("")|| pwd2.equals("")){
                    ToastUtils.showToast(this,"请输入密码");
                    return;
                }
                if(code.equals("")){
                    ToastUtils.showToast(this,"请输入验证码");
                    return;
                }
                if(!pwd.equals(pwd2)){
                    ToastUtils.showToast(this,"两次输入的密码不一致");
                    return;
                }

                // The format check comes last and returns without a toast of its own here. It
                // receives the activity as context.
                if(!TestPhone.isPhone(this,phone2)){
                    return;
                }
                ForgetPwdData(phone2,pwd,code);
                break;

        }
    }

    /**
     * Sends the code under the key "yzm" and the new password under "password". Only the first
     * password field is sent, because the match with the second was checked before this call.
     */
    private void ForgetPwdData(String phone, String pwd, String code){
        Map<String,Object> params=new HashMap<>();
        params.put("phone",phone);
        params.put("yzm",code);
        params.put("password",pwd);
        HttpClient.postHttp(this,"http://203.0.113.10:8080/Young_user/user/updatepassword",params, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.e("s", response);
                CodeBean codeBean = JSONUtils.parserObject(response, CodeBean.class);
                String code = codeBean.getCode();
                // Only "200" closes the screen. Any code other than "200" or "500" leaves it open
                // with no message.
                if (code.equals("200")) {
                    ToastUtils.showToast(ForgetPwdActivity.this,codeBean.getMsg());
                    finish();
                }else if(code.equals("500")){
                    ToastUtils.showToast(ForgetPwdActivity.this,codeBean.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                // The user gets no feedback on a network failure, so the form stays as it was.
                Log.e("s", error);
            }
        });

    }

    /**
     * Posts only the phone number. The reply's code decides the toast, and errors are just logged.
     */
    private void getCodeData(String phone1){
        Map<String,Object> params=new HashMap<>();
        params.put("phone",phone1);
        HttpClient.postHttp(this,"http://203.0.113.10:8080/Young_user/user/yzm",params, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.e("s", response);
                CodeBean codeBean = JSONUtils.parserObject(response, CodeBean.class);
                String code = codeBean.getCode();
                String msg = codeBean.getMsg();
                if (code.equals("200")) {
                    // On success the server message is shown after a fixed prefix. On "500" it is
                    // shown alone.
                    ToastUtils.showToast(ForgetPwdActivity.this,"短信发送"+msg);
                }else if(code.equals("500")){
                    ToastUtils.showToast(ForgetPwdActivity.this,msg);
                }
            }

            @Override
            public void onError(String error) {
                Log.e("s", error);
            }
        });

    }
}
