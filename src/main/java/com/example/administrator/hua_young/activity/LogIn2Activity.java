/*
 * Presents a login screen that offers password login and SMS-code login on one form, plus QQ and
 * WeChat sign-in, and skips straight to MainActivity when a user id is already saved. The int
 * flag, switched in onClick, decides which fields btn_login reads and which request it sends. Each
 * phone-based path posts a field map through HttpClient.postHttp, parses the reply into a bean,
 * and on code "200" writes userid and phone to the "huayoung" preferences before opening
 * MainActivity and finishing. QQ results come back through onActivityResult into BaseUiListener,
 * which posts the openid to the server and routes by its reply.
 */
package com.example.administrator.hua_young.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.application.TheApplication;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.bean.CodeBean;
import com.example.administrator.hua_young.bean.RegistBean;
import com.example.administrator.hua_young.bean.ThirdBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.CheckQQWX;
import com.example.administrator.hua_young.uitls.CountDownTimerUtils;
import com.example.administrator.hua_young.uitls.FinishActivity;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.TestPhone;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:登录
 */

public class LogIn2Activity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone;
    private EditText et_pwd;
    private Button btn_login;
    private AppCompatTextView actv_click;
    private Button btn_send;
    private LinearLayout ll_code;
    private EditText et_code;
    private AppCompatTextView actv_click1;
    private AppCompatTextView actv_click2;
    /**
     * Only actv_click2 changes this, flipping it between 1 (password) and 2 (SMS code); btn_login
     * branches on it.
     */
    private int flag = 1;//登录方式,默认密码登陆
    private ImageView iv_wx;
    private ImageView iv_qq;
    private EditText et_pwd_two;
    private LinearLayout ll_pwd_two;
    private LinearLayout ll_pwd_one;
    private CheckBox check;
    private TextView tv_xieyi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        // On Lollipop and later the status bar is made transparent and the layout extends beneath
        // it. On KitKat the translucent-status flag is used instead. Older versions keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Views are bound before the saved-login check, so they exist even when the screen is left
        // at once.
        initView();
        //判断登录ID是否存在
        String userid = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "userid");
        // The success handlers below write userid, so a non-empty value means an earlier login
        // succeeded. finish() drops this screen from the back stack.
        if (!userid.equals("")) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            startActivity(mainIntent);
            finish();
        }
    }

    private void initView() {
        et_phone = findViewById(R.id.et_phone);
        et_pwd = findViewById(R.id.et_pwd);
        btn_login = findViewById(R.id.btn_login);
        actv_click = findViewById(R.id.actv_click);
        btn_send = findViewById(R.id.btn_send);
        ll_code = findViewById(R.id.ll_code);
        et_code = findViewById(R.id.et_code);
        actv_click1 = findViewById(R.id.actv_click1);
        actv_click2 = findViewById(R.id.actv_click2);
        iv_wx = findViewById(R.id.iv_wx);
        iv_qq = findViewById(R.id.iv_qq);
        et_pwd_two = findViewById(R.id.et_pwd_two);
        ll_pwd_two = findViewById(R.id.ll_pwd_two);
        ll_pwd_one = findViewById(R.id.ll_pwd_one);
        check=findViewById(R.id.check);
        tv_xieyi=findViewById(R.id.tv_xieyi);
        actv_click.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        actv_click1.setOnClickListener(this);
        actv_click2.setOnClickListener(this);
        iv_wx.setOnClickListener(this);
        iv_qq.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        // The CheckBox has already toggled its checked state when this runs, so the branch only
        // reads it and swaps the background image to match.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!check.isChecked()){
                    check.setChecked(false);
                    check.setBackgroundResource(R.mipmap.check_false);
                }else{
                    check.setChecked(true);
                    check.setBackgroundResource(R.mipmap.check_true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actv_click://注册
                Intent regiest = new Intent(this, RegiestActivity.class);
                startActivity(regiest);
                // The activity is recorded in FinishActivity before registration starts and is not
                // finished here.
                FinishActivity.addActivity(this);
                break;
            case R.id.actv_click1://忘记密码
                Intent intent = new Intent(this, ForgetPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.actv_click2:
                //登录类型切换
                switch (flag) {
                    case 1:
                        flag = 2;
                        actv_click2.setText("密码登录");
                        ll_code.setVisibility(View.VISIBLE);
                        ll_pwd_two.setVisibility(View.GONE);
                        ll_pwd_one.setVisibility(View.GONE);
                        break;
                    case 2:
                        flag = 1;
                        actv_click2.setText("快捷登录");
                        ll_code.setVisibility(View.GONE);
                        ll_pwd_two.setVisibility(View.GONE);
                        ll_pwd_one.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case R.id.btn_login://登录
                // Checks run in order: empty phone, then empty password or code, then
                // TestPhone.isPhone. Only the first failing check shows a message. With phone ""
                // and password "123", only the phone prompt appears and no request is sent.
                switch (flag) {
                    case 1:
                        String phone1 = et_phone.getText().toString().trim();
                        String pwd = et_pwd.getText().toString().trim();
                        if (phone1.equals("")) {
                            ToastUtils.showToast(this, "请输入手机号");
                        } else if (pwd.equals("")) {
                            ToastUtils.showToast(this, "请输入密码");
                        } else if (TestPhone.isPhone(this, phone1)) {
                            loginByPwd(phone1, pwd);
                        }
                        break;
                    case 2:
                        String phone2 = et_phone.getText().toString().trim();
                        String code = et_code.getText().toString().trim();
                        if (phone2.equals("")) {
                            ToastUtils.showToast(this, "请输入手机号");
                        } else if (code.equals("")) {
                            ToastUtils.showToast(this, "请输入验证码");
                        } else if (TestPhone.isPhone(this, phone2)) {
                            loginByCode(phone2, code);
                        }
                        break;
                }
                break;
            case R.id.btn_send:
                //发送验证码的倒计时
                String number = et_phone.getText().toString().trim();
                // Only emptiness is checked here, not TestPhone.isPhone as in login.
                if (number.equals("")) {
                    ToastUtils.showToast(this, "请输入手机号");
                } else {
                    // The countdown on btn_send starts before the request is sent: 60000 ms in
                    // 1000 ms ticks, 60 steps. It runs whatever the server answers.
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(btn_send, 60000, 1000);
                    mCountDownTimerUtils.start();
                    getCodeData(number);
                }
                break;
            case R.id.iv_wx://微信登陆
                // WeChat login is tried only when CheckQQWX reports the client as present. QQ
                // login below has no such check.
                if (!CheckQQWX.isWeixinAvilible(this)) {
                    ToastUtils.showToast(this, "您还未安装微信客户端");
                } else {
                    wxLogin();
                }
                break;
            case R.id.iv_qq://QQ登陆
                QQLogin();
                break;
            case R.id.tv_xieyi://条约
                Intent intent1 = new Intent(this, XieYiActivity.class);
                startActivity(intent1);
                break;
        }
    }


    /**
     * 私有变量部分
     */
    private Tencent mTencent; //成员变量，Tencent是QQ的api   在调用登录函数之前先填充这个项

    /**
     * 验证码登陆
     */
    private void loginByCode(String phone, String code) {
        // Posts phone and yzm. A "200" reply stores userid and phone, shows the server message,
        // and opens MainActivity. A "500" reply only shows the message. Any other code does
        // nothing on screen, and onError only logs.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("yzm", code);
        HttpClient.postHttp(this, "http://203.0.113.1:8080/Young_user/user/register", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                RegistBean registBean = JSONUtils.parserObject(s, RegistBean.class);
                String code = registBean.getCode();
                if (code.equals("200")) {
                    String msg = registBean.getMsg();
                    String userid = registBean.getData().getUserid();
                    String phone = registBean.getData().getPhone();
                    SharedPreferencesUtil.putSharePreStr(LogIn2Activity.this, "huayoung", "userid", userid);
                    SharedPreferencesUtil.putSharePreStr(LogIn2Activity.this, "huayoung", "phone", phone);
                    ToastUtils.showToast(LogIn2Activity.this, msg);
                    Intent intent = new Intent(LogIn2Activity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else if (code.equals("500")) {
                    String msg = registBean.getMsg();
                    ToastUtils.showToast(LogIn2Activity.this, msg);
                }
            }

            @Override
            public void onError(String s) {
                Log.e("s", s);
            }
        });
    }

    /**
     * QQ登陆
     */
    private void QQLogin() {
        /**
         * 通过调用Tencent的createInstance函数来生成一个Tencent的api
         * 传入应用的APP_ID和getApplicationContext()上下文参数
         */
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

        // A new Tencent instance is created on every tap. Login starts only when it reports no
        // valid session; otherwise the tap does nothing further.
        if (!mTencent.isSessionValid()) {
            /**
             * IUiListener是QQ回调函数，登录结果交给BaseUiListener处理
             */
            mTencent.login(this, "all", new BaseUiListener());
        }
    }

    /**
     * 回调函数需要的，在Activity里提前写好
     */
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // The Tencent SDK delivers the QQ login result through this call. Without it,
        // BaseUiListener.onComplete would not run. A fresh listener is built here, separate from
        // the one passed to login.
        Tencent.onActivityResultData(requestCode, responseCode, intent, new BaseUiListener());
    }

    /**
     * QQ回调函数
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            // The result object is cast to JSONObject. If openid is missing, the JSONException is
            // only printed and no request is made.
            Log.e("onComplete", o.toString());
            try {
                /**
                 * json对象抽出openid
                 */
                String openidString = ((JSONObject) o).getString("openid");
                Map<String, Object> map = new HashMap<>();
                // The openid is sent under the key postDatas, not openid.
                map.put("postDatas", openidString);
                HttpClient.postHttp(LogIn2Activity.this, "http://203.0.113.1:8080/Young_user/user/QQ", map, new HttpCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        ThirdBean thirdBean = JSONUtils.parserObject(s, ThirdBean.class);
                        String code = thirdBean.getCode();
                        // On "200" the int userid is stored as text (42 becomes "42") under the
                        // same keys that phone login uses, FinishActivity is cleared, and
                        // MainActivity opens. On "500" nothing is stored and BindPhoneActivity
                        // opens instead. Other codes and onError leave the screen as it is.
                        if (code.equals("200")) {
                            int userid = thirdBean.getData().getUserid();
                            String phone = thirdBean.getData().getPhone();
                            SharedPreferencesUtil.putSharePreStr(LogIn2Activity.this, "huayoung", "userid", userid + "");
                            SharedPreferencesUtil.putSharePreStr(LogIn2Activity.this, "huayoung", "phone", phone);
                            Intent intent = new Intent(LogIn2Activity.this, MainActivity.class);
                            startActivity(intent);
                            FinishActivity.clearActivity();
                            finish();
                        } else if (code.equals("500")) {
                            Intent intent = new Intent(LogIn2Activity.this, BindPhoneActivity.class);
                            startActivity(intent);
                            FinishActivity.clearActivity();
                            finish();
                        }
                    }

                    @Override
                    public void onError(String s) {

                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        protected void doComplete(JSONObject values) {
        }

        @Override
        public void onError(UiError uiError) {
            // A QQ SDK error is only logged, under the tag onComplete. The user sees no message.
            Log.e("onComplete", uiError.errorMessage);
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * 微信登录
     */
    public void wxLogin() {
        // The request asks for the snsapi_userinfo scope with a fixed state string and goes
        // through the shared TheApplication.mWxApi. This method only sends it. This activity is
        // then recorded in FinishActivity and stays open.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        TheApplication.mWxApi.sendReq(req);
        FinishActivity.addActivity(this);
    }


    /**
     * 密码登陆
     */
    private void loginByPwd(String phone, String pwd) {
        // Posts phone and password. On "200" it stores userid, phone (under both "phone" and
        // "phone2") and petname, then opens MainActivity. Unlike loginByCode, every non-"200" code
        // shows the server message.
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
                    String petname = registBean.getData().getPetname();
                    SharedPreferencesUtil.putSharePreStr(LogIn2Activity.this, "huayoung", "userid", userid);
                    SharedPreferencesUtil.putSharePreStr(LogIn2Activity.this, "huayoung", "phone", phone);
                    SharedPreferencesUtil.putSharePreStr(LogIn2Activity.this, "huayoung", "phone2", phone);
                    SharedPreferencesUtil.putSharePreStr(LogIn2Activity.this, "huayoung", "petname", petname);
                    ToastUtils.showToast(LogIn2Activity.this, msg);
                    Intent intent = new Intent(LogIn2Activity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    String msg = registBean.getMsg();
                    ToastUtils.showToast(LogIn2Activity.this, msg);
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
     */
    private void getCodeData(final String number) {
        // Posts only the phone number. On "200" the server message is shown prefixed with "短信发送".
        // On "500" it is shown as is. Other codes show nothing, and onError only logs.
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
                    ToastUtils.showToast(LogIn2Activity.this, "短信发送" + msg);
                } else if (code.equals("500")) {
                    ToastUtils.showToast(LogIn2Activity.this, msg);
                }
            }

            @Override
            public void onError(String s) {
                Log.e("s", s);
            }
        });
    }
}
