/*
 * Registration screen: collects a phone number, an SMS code and a password entered twice, checks
 * them on the device, then registers with the server. The send-code button starts a 60-second
 * countdown on itself and requests an SMS code for the typed number. The register button checks
 * the fields in a fixed order and shows only the first failing message; it then checks the phone
 * format and posts phone, code and password. On code "200" it saves userid and phone in the
 * "huayoung" preferences, opens MainActivity, finishes this screen and calls
 * FinishActivity.clearActivity.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.bean.CodeBean;
import com.example.administrator.hua_young.bean.RegistBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.CountDownTimerUtils;
import com.example.administrator.hua_young.uitls.FinishActivity;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.TestPhone;
import com.example.administrator.hua_young.uitls.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class RegiestActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_xieyi;
    private Button btn_send;
    private EditText et_phone;
    private EditText et_code;
    private EditText et_pwd_two;
    private EditText et_pwd;
    private Button btn_login;
    private ImageView iv_back;
    private CheckBox check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regiest);
        // On Lollipop and later, the status bar is made transparent and the layout is drawn
        // beneath it. KitKat uses the translucent-status flag instead, and earlier versions are
        // left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                getWindow().getDecorView().setSystemUiVisibility(option);
                //需要设置这个 flag 才能设置状态栏


            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        initView();
        initData();
    }

    private void initView() {
        et_phone = findViewById(R.id.et_phone);
        et_pwd = findViewById(R.id.et_pwd);
        btn_login = findViewById(R.id.btn_login);
        et_pwd_two = findViewById(R.id.et_pwd_two);
        et_code = findViewById(R.id.et_code);
        btn_send = findViewById(R.id.btn_send);
        check = findViewById(R.id.check);
        tv_xieyi = findViewById(R.id.tv_xieyi);
        iv_back = findViewById(R.id.iv_back);
        btn_login.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // A CheckBox has already toggled its state when this listener runs, so isChecked gives the
        // new state; the listener only swaps the background image to match.
        check.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!check.isChecked()) {
                    check.setChecked(false);
                    check.setBackgroundResource(R.mipmap.check_false);
                }else{
                    check.setChecked(true);
                    check.setBackgroundResource(R.mipmap.check_true);
                }
            }
        });
    }

    private void initData() {}
    //注册
    private void regiestData(String phone, String code, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        // The server expects the verification code under the key "yzm".
        map.put("yzm", code);
        map.put("password", password);
        HttpClient.postHttp(this, "http://203.0.113.1:8080/Young_user/user/register", map, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("s", result);
                RegistBean registBean = JSONUtils.parserObject(result, RegistBean.class);
                String code = registBean.getCode();
                // "200" means registered. "500" shows the server message, and any other code
                // produces no visible result.
                if (code.equals("200")) {
                    String msg = registBean.getMsg();
                    String userid = registBean.getData().getUserid();
                    String phone=registBean.getData().getPhone();
                    // This userid is what QianBaoActivity later reads and sends with its wallet
                    // and card requests.
                    SharedPreferencesUtil.putSharePreStr(RegiestActivity.this, "huayoung", "userid", userid);
                    SharedPreferencesUtil.putSharePreStr(RegiestActivity.this, "huayoung", "phone", phone);
                    ToastUtils.showToast(RegiestActivity.this, msg);
                    Intent intent=new Intent(RegiestActivity.this, MainActivity.class);
                    startActivity(intent);
                    // finish removes this screen, so pressing back from MainActivity does not
                    // return to registration.
                    finish();
                    FinishActivity.clearActivity();
                } else if (code.equals("500")) {
                    String msg = registBean.getMsg();
                    ToastUtils.showToast(RegiestActivity.this, msg);

                }
            }

            @Override
            public void onError(String result) {
                Log.e("s", result);

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Each field is trimmed, so input made only of spaces counts as empty.
                String phone = et_phone.getText().toString().trim();
                String pwd = et_pwd.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                String pwdTwo = et_pwd_two.getText().toString().trim();
                // The checks stop at the first failure. For example, an empty code together with
                // mismatched passwords shows only the enter-code prompt. An empty second password
                // shows the same prompt as an empty first password.
                if (phone.equals("")) {
                    ToastUtils.showToast(this, "请输入手机号");
                } else if (pwd.equals("")) {
                    ToastUtils.showToast(this, "请输入密码");
                } else if (code.equals("")) {
                    ToastUtils.showToast(this, "请输入验证码");
                } else if (pwdTwo.equals("")) {
                    ToastUtils.showToast(this, "请输入密码");
                } else if (!pwd.equals(pwdTwo)) {
                    ToastUtils.showToast(this, "两次输入密码不一致");
                } else if(!check.isChecked()){
                    ToastUtils.showToast(this,"请确定已经阅读用户协议!");
                } else if (TestPhone.isPhone(this, phone)) {
                    regiestData(phone, code, pwd);

                }
                break;

            case R.id.btn_send:
                String number = et_phone.getText().toString().trim();
                // Only emptiness is checked here; the phone format is not validated before the
                // code is requested.
                if (number.equals("")) {
                    ToastUtils.showToast(this, "请输入手机号");
                } else {
                    // 60000 ms total with a 1000 ms tick gives 60 ticks on btn_send. The countdown
                    // starts before the request is sent, whatever the server replies.
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(btn_send, 60000, 1000);
                    mCountDownTimerUtils.start();
                    //获取验证码
                    getCodeData(number);
                }
                break;
            //返回键
            case R.id.iv_back:
                finish();
                break;
            //用户协议
            case R.id.tv_xieyi:
                Intent intent = new Intent(this, XieYiActivity.class);
                startActivity(intent);
                break;
        }

    }

    //获取验证码
    private void getCodeData(String number) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", number);
        HttpClient.postHttp(this, "http://203.0.113.1:8080/Young_user/user/yzm", map, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("s", result);
                CodeBean codeBean = JSONUtils.parserObject(result, CodeBean.class);
                String code = codeBean.getCode();
                String msg = codeBean.getMsg();
                if (code.equals("200")) {
                    // On success, the server message is shown after a fixed prefix meaning "SMS
                    // sent".
                    ToastUtils.showToast(RegiestActivity.this, "短信发送"+msg);
                } else if (code.equals("500")) {
                    ToastUtils.showToast(RegiestActivity.this, msg);
                }
            }

            @Override
            public void onError(String result) {
                Log.e("s", result);

            }
        });
    }
}
