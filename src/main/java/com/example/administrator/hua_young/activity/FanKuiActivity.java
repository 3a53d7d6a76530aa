/*
 * Sends free text from one input box to one of two server endpoints, chosen by whether a "tousu"
 * extra was passed. With it, the extra becomes the title and the text goes out with merchantid and
 * userid as a complaint. Without it, the title is the feedback title and only userid and the text
 * are sent. The title bar's right-hand "确定" text submits; a "200" reply shows the server message
 * and closes the screen.
 */
package com.example.administrator.hua_young.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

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

public class FanKuiActivity extends BaseActivity {

    private TitleWidget titleWidget;
    /**
     * A non-null tousu selects complaint mode, both for the title and for the request made on
     * submit.
     */
    String tousu;
    private EditText et_content;
    private String userid;
    String merchantid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fankui);
        //标题透明
        StatusUtil.setUseStatusBarColor(this, 0, Color.parseColor("#33000000"));
        //状态栏的背景为浅色
        StatusUtil.setSystemStatus(this, false, true);
        userid = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "userid");
        tousu = getIntent().getStringExtra("tousu");
        merchantid = getIntent().getStringExtra("merchantid");
        initView();
    }

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        if (tousu != null) {
            titleWidget.setTitle(tousu);
        }else {
            titleWidget.setTitle("意见反馈");
        }

        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        titleWidget.setRighttv3("确定");
        titleWidget.tvExplain.setTextColor(Color.parseColor("#000000"));
        titleWidget.tvExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed first, so text of only spaces counts as empty and just shows
                // the prompt toast.
                String s = et_content.getText().toString().trim();
                if (s.equals("")) {
                    ToastUtils.showToast(FanKuiActivity.this, "请输入内容");
                } else {
                    //投诉
                    if (tousu != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("merchantid", merchantid);
                        map.put("userid", userid);
                        map.put("content", s);
                        HttpClient.postHttp(FanKuiActivity.this, "http://203.0.113.10:8080/Young/Android/user/addOpinion", map, new HttpCallBack() {
                            @Override
                            public void onSuccess(String s) {
                                CodeBean codeBean = JSONUtils.parserObject(s, CodeBean.class);
                                String code = codeBean.getCode();
                                if (code.equals("200")) {
                                    ToastUtils.showToast(FanKuiActivity.this, codeBean.getMsg());
                                    finish();
                                } else if (code.equals("500")) {
                                    ToastUtils.showToast(FanKuiActivity.this, codeBean.getMsg());
                                }

                            }

                            @Override
                            public void onError(String s) {
                                ToastUtils.showToast(FanKuiActivity.this, "请求失败,请稍后再试");
                            }
                        });
                    } else {
                        // 意见反馈
                        Map<String, Object> map = new HashMap<>();
                        map.put("userid", userid);
                        map.put("content", s);
                        HttpClient.postHttp(FanKuiActivity.this, "http://203.0.113.10:8080/Young_user/user/opinion", map, new HttpCallBack() {
                            @Override
                            public void onSuccess(String s) {
                                CodeBean codeBean = JSONUtils.parserObject(s, CodeBean.class);
                                String code = codeBean.getCode();
                                // Feedback mode reacts only to "200". Any other code leaves the
                                // screen open with no message.
                                if (code.equals("200")) {
                                    ToastUtils.showToast(FanKuiActivity.this, codeBean.getMsg());
                                    finish();
                                }
                            }

                            @Override
                            public void onError(String s) {
                                ToastUtils.showToast(FanKuiActivity.this, "请求失败,请稍后再试");
                            }
                        });
                    }
                }
            }
        });
        // et_content is found after the listener is set. That works because the listener reads the
        // field only when the title text is tapped, which happens after initView returns.
        et_content = (EditText) findViewById(R.id.et_content);
    }
}
