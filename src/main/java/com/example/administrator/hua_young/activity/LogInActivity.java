/*
 * Presents a login screen whose main button either requests an SMS code or submits a password
 * login, depending on the String flag toggled by actv_click1. A successful code request passes the
 * phone number to MessageCodeActivity and finishes, so code entry happens there. A successful
 * password login writes userid and phone to the "huayoung" preferences and opens MainActivity. A
 * user id already stored sends the user straight to MainActivity. The title's help item opens
 * KeFuActivity.
 */
package com.example.administrator.hua_young.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.bean.CodeBean;
import com.example.administrator.hua_young.bean.RegistBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.uitls.TestPhone;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.example.administrator.hua_young.view.TitleWidget;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能:登录
 */

public class LogInActivity extends BaseActivity implements View.OnClickListener {
    private TitleWidget titleWidget;
    /**
     * "0" means code mode, the default; "1" means password mode. Only actv_click1 switches it, and
     * rl_getCode branches on it.
     */
    private String flag = "0";
    private AppCompatTextView actv_click1;
    private AppCompatTextView actv_click;
    private EditText et_number;
    private RelativeLayout rl_pwd;
    private TextView tv_btn;
    private LinearLayout ll_jinggao;
    private String three_login = "";
    private EditText et_pwd;
    private ImageView iv_qq;
    private RelativeLayout rl_getCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusUtil.setUseStatusBarColor(this, 0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(this, false, true);
        initView();
    }

    private void initView() {
        titleWidget = findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.fanhui01);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        titleWidget.setRighttv3("帮助");
        titleWidget.tvExplain.setTextColor(Color.parseColor("#000000"));
        titleWidget.tvExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LogInActivity.this, KeFuActivity.class);
                startActivity(intent);
            }
        });
        actv_click1 = findViewById(R.id.actv_click1);
        actv_click = findViewById(R.id.actv_click);
        rl_getCode = findViewById(R.id.rl_getCode);
        et_number = findViewById(R.id.et_number);
        rl_pwd = findViewById(R.id.rl_pwd);
        tv_btn = findViewById(R.id.tv_btn);
        ll_jinggao = findViewById(R.id.ll_jinggao);
        et_pwd = findViewById(R.id.et_pwd);
        iv_qq = findViewById(R.id.iv_qq);

        rl_getCode.setOnClickListener(this);
        actv_click1.setOnClickListener(this);
        actv_click.setOnClickListener(this);

        // The phone field gets a numeric keypad. The password field uses the password variation,
        // so its text is masked.
        et_number.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        //判断登录ID是否存在
        String userid = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "userid");
        // Same early exit as a stored login elsewhere: any non-empty userid forwards to
        // MainActivity and finishes this screen. It runs after the views above are bound.
        if (!userid.equals("")) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            startActivity(mainIntent);
            finish();
        }

        iv_qq.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actv_click1:
                // Going to "1" shows rl_pwd and relabels the button "确定". Going back to "0" makes
                // rl_pwd INVISIBLE, so it still takes its space, and restores the "获取验证码" label.
                switch (flag) {
                    case "0":
                        flag = "1";
                        actv_click1.setText("验证码登录");
                        rl_pwd.setVisibility(View.VISIBLE);
                        tv_btn.setText("确定");
                        break;
                    case "1":
                        flag = "0";
                        actv_click1.setText("密码登录");
                        rl_pwd.setVisibility(View.INVISIBLE);
                        tv_btn.setText("获取验证码");
                        break;
                }
                break;
            // rl_getCode is the main button: in "0" it requests a code, in "1" it submits the
            // password.
            case R.id.rl_getCode:
                switch (flag) {
                    case "0":
                        String number = et_number.getText().toString().trim();
                        if (number.equals("")) {
                            ToastUtils.showToast(this, "请输入手机号码");
                        } else if (TestPhone.isPhone(this, number)) {
                            getCodeData(number);
                        }
                        break;
                    case "1":
                        String number1 = et_number.getText().toString().trim();
                        String pwd = et_pwd.getText().toString().trim();
                        // An empty phone or an empty password both show the same phone-number
                        // prompt. TestPhone.isPhone is checked only after both are filled.
                        if (number1.equals("") || pwd.equals("")) {
                            ToastUtils.showToast(this, "请输入手机号码");
                        } else if (TestPhone.isPhone(this, number1)) {
                            loginByPwd(number1, pwd);
                        }
                        break;
                }
                break;
            case R.id.iv_qq:
                three_login = "qq";
                break;
        }
    }

    /**
     * Same endpoint and "200" check as the other login screen, but only userid and phone are
     * stored. Any other code shows the server message, and onError only logs.
     */
    private void loginByPwd(String phone, String pwd) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", pwd);
        HttpClient.postHttp(this, "http://203.0.113.1:8080/Young_user/user/login", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                RegistBean registBean = JSONUtils.parserObject(s, RegistBean.class);
                String code = registBean.getCode();
                if (code.equals("200")) {
                    String msg = registBean.getMsg();
                    String userid = registBean.getData().getUserid();
                    String phone = registBean.getData().getPhone();
                    SharedPreferencesUtil.putSharePreStr(LogInActivity.this, "huayoung", "userid", userid);
                    SharedPreferencesUtil.putSharePreStr(LogInActivity.this, "huayoung", "phone", phone);
                    ToastUtils.showToast(LogInActivity.this, msg);
                    Intent intent = new Intent(LogInActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    String msg = registBean.getMsg();
                    ToastUtils.showToast(LogInActivity.this, msg);

                }
            }

            @Override
            public void onError(String s) {
                Log.e("s", s);
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param number
     */
    private void getCodeData(final String number) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", number);
        HttpClient.postHttp(this, "http://203.0.113.1:8080/Young_user/user/yzm", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                CodeBean codeBean = JSONUtils.parserObject(s, CodeBean.class);
                String code = codeBean.getCode();
                String msg = codeBean.getMsg();
                if (code.equals("200")) {
                    ToastUtils.showToast(LogInActivity.this, "短信发送" + msg);
                    // The number passed in (declared final so the callback can read it) goes to
                    // MessageCodeActivity under the extra "phone". This screen finishes only on
                    // "200".
                    Intent intent = new Intent(LogInActivity.this, MessageCodeActivity.class);
                    intent.putExtra("phone", number);
                    startActivity(intent);
                    finish();
                } else if (code.equals("500")) {
                    ToastUtils.showToast(LogInActivity.this, msg);
                }
            }

            @Override
            public void onError(String s) {
                Log.e("s", s);
            }
        });
    }

    private void changeStatusBarTextColor(boolean isBlack) {
        // Below Android M nothing changes. setSystemUiVisibility replaces the whole flag set, so
        // the false branch clears the light-status-bar flag along with any other flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isBlack) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }
}
