/*
 * Changes the signed-in user's password. The layout's first input row is hidden, which leaves two
 * fields. The next button checks that both are filled, then posts the second one with the stored
 * user id, closing the screen only when the server answers "200".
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
import com.example.administrator.hua_young.bean.CodeBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.example.administrator.hua_young.view.TitleWidget;

import java.util.HashMap;
import java.util.Map;

public class SetPhoneActivity extends BaseActivity implements View.OnClickListener {


    private TitleWidget titleWidget;
    private RelativeLayout rl_01,rl_02,rl_03,rl_next;
    private EditText et_01,et_02,et_03;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone);
        // User id from the "huayoung" preferences file; it is sent with the update.
        userid = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "userid");
        StatusUtil.setUseStatusBarColor(this,0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(this,true,true);
        initView();
    }

    private void initView() {

        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));

        rl_01 = (RelativeLayout) findViewById(R.id.rl_01);
        rl_02 = (RelativeLayout) findViewById(R.id.rl_02);
        rl_03 = (RelativeLayout) findViewById(R.id.rl_03);
        et_01 = (EditText) findViewById(R.id.et_01);
        et_02 = (EditText) findViewById(R.id.et_02);
        et_03 = (EditText) findViewById(R.id.et_03);
        rl_next = (RelativeLayout) findViewById(R.id.rl_next);

        // With the first row hidden, only et_02 and et_03 are filled in.
        rl_01.setVisibility(View.GONE);

        rl_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.rl_next:
                // Both inputs are trimmed, so fields holding only spaces count as empty and
                // produce the toast.
                String pwd = et_02.getText().toString().trim();
                String pwd2 = et_03.getText().toString().trim();
                if (pwd.equals("")||pwd2.equals("")){
                    ToastUtils.showToast(this,"请输入正确信息");
                }else {
                    // The text of et_03 is the value posted as the new password.
                    setPwdData(pwd2);
                }
                break;

        }

    }

    /**
     * Posts userid and password to the user update endpoint and parses the reply into CodeBean.
     * The server's message is shown whatever the code.
     */
    private void setPwdData(String password) {
        Map<String ,Object>map = new HashMap<>();
        map.put("userid",userid);
        map.put("password",password);
        HttpClient.postHttp(this, "http://203.0.113.1:8080/Young_user/user/updatemessage", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s",s);
                CodeBean codeBean = JSONUtils.parserObject(s, CodeBean.class);
                // Any code other than "200" only shows the server message and keeps the fields, so
                // the user can try again.
                if (codeBean.getCode().equals("200")){
                    ToastUtils.showToast(SetPhoneActivity.this,codeBean.getMsg());
                    finish();
                }else {
                    ToastUtils.showToast(SetPhoneActivity.this,codeBean.getMsg());
                }
            }

            @Override
            public void onError(String s) {

                // Network errors are only logged, and no message reaches the user.
                Log.e("s",s);
            }
        });
    }
}
