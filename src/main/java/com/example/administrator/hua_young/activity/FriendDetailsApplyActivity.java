/*
 * Answers one incoming friend application. The screen reads the user's own id and the applicant's
 * id from the launching intent, and two buttons post either an accept or a reject request through
 * HttpClient.postHttp2. On a "200" reply either action shows the server message and closes the
 * screen. On "500" it shows the message and stays open, and any other code or a network error does
 * nothing visible.
 */
package com.example.administrator.hua_young.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.bean.CodeBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.example.administrator.hua_young.view.TitleWidget;

import java.util.HashMap;
import java.util.Map;

public class FriendDetailsApplyActivity extends BaseActivity {
    /**
     * Both come from intent extras in onCreate and go into the request maps as they are, so a
     * missing extra is sent as null.
     */
    String userid,applyforid;//userid,自己id, 对方id
    private TitleWidget titleWidget;
    private RelativeLayout rl_sure, rl_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fd_apply);
        // Sets the status bar to black at alpha 0x33 (about 20% opacity) before the views are set
        // up.
        StatusUtil.setUseStatusBarColor(this,0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(this,true,true);
        // Read before initView. The click listeners read these fields only at click time, so they
        // always see the values from the intent.
        applyforid = this.getIntent().getStringExtra("applyforid");
        userid = this.getIntent().getStringExtra("userid");

        initView();
    }

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        // The title bar uses a white background and black text, so the back icon is drawn against
        // white.
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#FFFFFF"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        rl_sure = (RelativeLayout) findViewById(R.id.rl_sure);
        rl_cancel = (RelativeLayout) findViewById(R.id.rl_cancel);

        rl_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //同意
                Map<String, Object> params = new HashMap<>();
                // Accepting sends the applicant's id under the key "friendid", while rejecting
                // below sends the same id under "applyforid". The two endpoints expect different
                // key names.
                params.put("userid",userid);
                params.put("friendid",applyforid);
                HttpClient.postHttp2(FriendDetailsApplyActivity.this, "http://203.0.113.10:8080/Young_user/user2/addfriend", params, new HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("s", response);
                        CodeBean codeBean = JSONUtils.parserObject(response, CodeBean.class);
                        String code = codeBean.getCode();
                        // Closing the screen on "200" stops the same application from being
                        // answered twice from this screen. A "500" keeps it open so the user can
                        // retry.
                        if (code.equals("200")) {
                            ToastUtils.showToast(FriendDetailsApplyActivity.this,codeBean.getMsg());
                            finish();
                        }else if(code.equals("500")){
                            ToastUtils.showToast(FriendDetailsApplyActivity.this,codeBean.getMsg());
                        }
                    }

                    // Left empty, so a failed accept gives no message and the screen stays open.
                    @Override
                    public void onError(String error) {
                    }
                });

            }
        });
        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拒绝
                Map<String, Object> params = new HashMap<>();
                params.put("userid",userid);
                // The reject request pairs userid with the applicant id under "applyforid".
                params.put("applyforid",applyforid);
                HttpClient.postHttp2(FriendDetailsApplyActivity.this, "http://203.0.113.10:8080/Young_user/user2/reject", params, new HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("s", response);
                        CodeBean codeBean = JSONUtils.parserObject(response, CodeBean.class);
                        String code = codeBean.getCode();
                        if (code.equals("200")) {
                            ToastUtils.showToast(FriendDetailsApplyActivity.this,codeBean.getMsg());
                            finish();
                        }else if(code.equals("500")){
                            ToastUtils.showToast(FriendDetailsApplyActivity.this,codeBean.getMsg());
                        }
                    }

                    // Also empty, so a failed reject is silent as well.
                    @Override
                    public void onError(String error) {

                    }
                });
            }
        });
    }
}
