/*
 * Settings screen that routes nine rows to their actions, shows the identity-verification status,
 * checks for an app update and logs the user out. onCreate reads the stored userid once, and
 * initView binds the rows to onClick. Each onResume posts that userid to the identity endpoint and
 * caches the returned code, which the verification row later forwards to RenZhengActivity. The
 * update check sends the installed version code and, based on the reply, shows an optional or a
 * forced update dialog. Logout blanks the stored userid and phone, opens the login screen, calls
 * FinishActivity.clearActivity, finishes this screen and then signs out of chat.
 */
package com.example.administrator.hua_young.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.bean.RenZhengBean;
import com.example.administrator.hua_young.bean.UpdateBean;
import com.example.administrator.hua_young.dialog.MyDialog;
import com.example.administrator.hua_young.easechat.DemoHelper;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.APKVersionCodeUtils;
import com.example.administrator.hua_young.uitls.DensityUtil;
import com.example.administrator.hua_young.uitls.FinishActivity;
import com.example.administrator.hua_young.uitls.ScreenSizeUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.example.administrator.hua_young.view.TitleWidget;
import com.hyphenate.EMCallBack;
import com.ycbjie.ycupdatelib.PermissionUtils;
import com.ycbjie.ycupdatelib.UpdateFragment;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TitleWidget titleWidget;
    private RelativeLayout rl_xinxi;
    private RelativeLayout rl_renzheng;
    private RelativeLayout rl_bind_email;
    private RelativeLayout rl_edit_pwd;
    private RelativeLayout rl_yinsi;
    private RelativeLayout rl_set_pwd;
    private RelativeLayout rl_set_paypwd;
    private RelativeLayout rl_logout;
    private RelativeLayout rl_aboutus;
    /**
     * Logout confirmation dialog, kept as a field so that both button listeners created in logOut
     * can dismiss it.
     */
    private MyDialog m_Dialog;
    /**
     * Identity status code last stored by checkRenzheng. It is null until the first reply arrives,
     * and is forwarded as the "code" extra when the verification row is tapped.
     */
    String code;
    /**
     * Passed to UpdateFragment.showFragment together with firstUrl in both update branches of
     * checkUpdate.
     */
    private static final String apkName = "com.example.administrator.hua_young";
    private static final String firstUrl = "http://203.0.113.10:8080/photo/huaYoung.apk";
    private TextView tv_renzheng;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Read once here, so every request this screen makes uses the id stored at creation time.
        userid = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "userid");
        StatusUtil.setUseStatusBarColor(this, 0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(this, true, true);
        initView();
    }

    /**
     * Posts userid to the identity endpoint. A reply code of "200" sets the verified label and any
     * other code sets the unverified label. Errors are only logged, which leaves both the label
     * and the cached code as they were.
     */
    private void checkRenzheng() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        HttpClient.postHttp(this, "http://203.0.113.10:8080/Young_user/user/selectidentity", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                RenZhengBean codeBean = JSONUtils.parserObject(s, RenZhengBean.class);
                code = codeBean.getCode();
                if (code.equals("200")) {
                    tv_renzheng.setText("已认证");
                } else {
                    tv_renzheng.setText("未认证");
                }
            }

            @Override
            public void onError(String s) {
                Log.e("s", s);
            }
        });
    }

    /**
     * Binds the title bar, nine rows and the status label. Every row uses this activity as its
     * click listener, so every tap arrives in onClick.
     */
    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#FFFFFF"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        rl_xinxi = (RelativeLayout) findViewById(R.id.rl_xinxi);
        rl_renzheng = (RelativeLayout) findViewById(R.id.rl_renzheng);
        rl_bind_email = (RelativeLayout) findViewById(R.id.rl_bind_email);
        rl_edit_pwd = (RelativeLayout) findViewById(R.id.rl_edit_pwd);
        rl_yinsi = (RelativeLayout) findViewById(R.id.rl_yinsi);
        rl_set_pwd = (RelativeLayout) findViewById(R.id.rl_set_pwd);
        rl_set_paypwd = (RelativeLayout) findViewById(R.id.rl_set_paypwd);
        rl_logout = (RelativeLayout) findViewById(R.id.rl_logout);
        rl_aboutus = (RelativeLayout) findViewById(R.id.rl_aboutus);
        tv_renzheng=(TextView)findViewById(R.id.tv_renzheng);
        rl_xinxi.setOnClickListener(this);
        rl_renzheng.setOnClickListener(this);
        rl_bind_email.setOnClickListener(this);
        rl_edit_pwd.setOnClickListener(this);
        rl_yinsi.setOnClickListener(this);
        rl_set_pwd.setOnClickListener(this);
        rl_set_paypwd.setOnClickListener(this);
        rl_logout.setOnClickListener(this);
        rl_aboutus.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_logout:
                logOut();
                break;
            case R.id.rl_xinxi:
                Intent intent = new Intent(SettingActivity.this, UserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_bind_email:
                Intent rl_bind_email = new Intent(this, BindEmailActivity.class);
                startActivity(rl_bind_email);
                break;
            case R.id.rl_yinsi:
                Intent rl_yinsi = new Intent(this, UserInfoShowActivity.class);
                startActivity(rl_yinsi);
                break;
            case R.id.rl_renzheng:
                Intent rl_renzheng = new Intent(this, RenZhengActivity.class);
                // Forwards whatever checkRenzheng last stored, so the value depends on whether a
                // reply has arrived since the last resume.
                rl_renzheng.putExtra("code", code);
                startActivity(rl_renzheng);
                break;
            case R.id.rl_edit_pwd:
                Intent rl_edit_pwd = new Intent(this, EditPhoneActivity.class);
                startActivity(rl_edit_pwd);
                break;
            case R.id.rl_set_pwd:
                Intent rl_set_pwd = new Intent(SettingActivity.this, SetPhoneActivity.class);
                startActivity(rl_set_pwd);
                break;
            case R.id.rl_set_paypwd:
                Intent rl_set_paypwd = new Intent(SettingActivity.this, SettingPayActivity.class);
                startActivity(rl_set_paypwd);
                break;
            // The about-us row runs the update check instead of opening a screen.
            case R.id.rl_aboutus:
                checkUpdate();
                break;
        }
    }

    /**
     * Storage read and write permissions, checked together before the version request is sent.
     */
    private static final String[] mPermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    //判断是否有更新
    private void checkUpdate() {
        PermissionUtils.init(this);
        boolean permissionsOk = PermissionUtils.isGranted(mPermission);
        // If either permission is missing, a request is started. The version request below is sent
        // whatever the outcome, and the callback reacts only to a denial.
        if (!permissionsOk) {
            PermissionUtils permission = PermissionUtils.permission(mPermission);
            permission.callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                }

                // On denial, opens the system settings page for the app and shows a toast asking
                // for the permission.
                @Override
                public void onDenied() {
                    PermissionUtils.openAppSettings();
                    Toast.makeText(SettingActivity.this, "请允许权限", Toast.LENGTH_SHORT).show();
                }
            });
            permission.request();
        }


        Map<String, Object> map = new HashMap<>();
        int versionCode = APKVersionCodeUtils.getVersionCode(this);
        APKVersionCodeUtils.getVerName(this);
        // Sends the installed version code under the key "versions".
        map.put("versions", versionCode);
        HttpClient.postHttp(this, "http://203.0.113.10:8080/Young_user/user/versions", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("是否检测到更新", s);
                // Any exception from parsing or from reading the data object is caught with no
                // output, so a malformed reply shows nothing.
                try {
                    UpdateBean codeBean = JSONUtils.parserObject(s, UpdateBean.class);
                    // A "200" code means no update is needed, and only a toast is shown. Any other
                    // code reads data.isForceUpdate. A value of 0 shows the update dialog with the
                    // force flag false, 1 shows it with the flag true, and any other value shows
                    // nothing.
                    if(codeBean.getCode().equals("200")){
                        ToastUtils.showToast(SettingActivity.this,"当前已是最新版本");
                    } else {
                        int isForceUpdate = codeBean.getData().getIsForceUpdate();
                        if (isForceUpdate == 0) {
                            UpdateFragment.showFragment(SettingActivity.this,
                                    false,
                                    firstUrl,
                                    apkName,
                                    "1.更新内容；\n2.更新内容啦；\n3.更新内容，赶紧查看；\n1.更新内容；\n2.更新内容啦；",
                                    "com.example.administrator.hua_young");
                        } else if (isForceUpdate == 1) {
                            UpdateFragment.showFragment(SettingActivity.this,
                                    true,
                                    firstUrl,
                                    apkName,
                                    "1.更新内容；\n2.更新内容啦；\n3.更新内容，赶紧查看；\n1.更新内容；\n2.更新内容啦；",
                                    "com.example.administrator.hua_young");
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(String s) {
            }
        });

    }

    /**
     * Builds the confirmation dialog from dialog_logout. The rl_sure1 button only closes it, while
     * rl_sure performs the logout.
     */
    private void logOut() {
        m_Dialog = new MyDialog(this, R.style.dialogdialog);
        m_Dialog.getWindow().setGravity(Gravity.CENTER);
        View dlgView = LayoutInflater.from(this).inflate(R.layout.dialog_logout, null);
        RelativeLayout rl_sure = (RelativeLayout) dlgView.findViewById(R.id.rl_sure);
        RelativeLayout rl_sure1 = (RelativeLayout) dlgView.findViewById(R.id.rl_sure1);
        int width = ScreenSizeUtils.getWidth(this);
        // The dialog content is the screen width minus 24dp. For example, if dip2px gives 72 px on
        // a 1080 px wide screen, the content is 1008 px wide.
        LinearLayout.LayoutParams mLParams = new LinearLayout.LayoutParams(
                width - DensityUtil.dip2px(this, 24f), LinearLayout.LayoutParams.WRAP_CONTENT);
        m_Dialog.setContentView(dlgView, mLParams);
        m_Dialog.show();
        // Set after show, and lets a tap outside the dialog close it without logging out.
        m_Dialog.setCanceledOnTouchOutside(true);
        rl_sure1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_Dialog.dismiss();
            }
        });
        rl_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_Dialog.dismiss();
                // The stored userid and phone are blanked before the login screen starts, so
                // screens that read them afterwards see empty values.
                SharedPreferencesUtil.putSharePreStr(SettingActivity.this, "huayoung", "userid", "");
                SharedPreferencesUtil.putSharePreStr(SettingActivity.this, "huayoung", "phone", "");
                Intent intent = new Intent(SettingActivity.this, LogIn2Activity.class);
                startActivity(intent);
                // Clears activities through FinishActivity and then finishes this one, leaving the
                // login screen that was just started.
                FinishActivity.clearActivity();
                finish();
                ToastUtils.showToast(SettingActivity.this, "退出成功");
                // Chat sign-out runs after the screen has finished. Its success or error is only
                // logged and does not change the stored state.
                DemoHelper.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.e("onSuccess()","onSuccess()");
                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.e("onError()","onError()"+s);
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
            }
        });

    }

    /**
     * Re-queries the verification status every time the screen becomes visible, including straight
     * after onCreate and after returning from RenZhengActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkRenzheng();
    }
}
