/*
 * Shows a single course image for the merchant passed as the "businessid" extra. All the work
 * happens in initView: after binding the views it posts the merchant id. On code "200" it hides
 * rl_kecheng and loads the returned course file name, prefixed with the picture base path, into iv
 * through GlideUtils; any other code makes rl_kecheng visible. Errors are ignored.
 */
package com.example.administrator.hua_young.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.bean.KechengBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.GlideUtils;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.view.TitleWidget;

import java.util.HashMap;
import java.util.Map;

public class KeChengActivity extends BaseActivity {

    private TitleWidget titleWidget;
    private ImageView iv;
    private String businessid;
    private RelativeLayout rl_kecheng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kecheng);
        StatusUtil.setUseStatusBarColor(this, 0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(this, true, true);
        initView();

    }

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        iv = (ImageView) findViewById(R.id.iv);
        rl_kecheng = (RelativeLayout) findViewById(R.id.rl_kecheng);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#FFFFFF"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        // The extra is read here rather than in onCreate, so businessid is only set once initView
        // has run.
        businessid = getIntent().getStringExtra("businessid");
        Map<String, Object> map = new HashMap<>();
        map.put("merchantid", businessid);
        HttpClient.postHttp(KeChengActivity.this, "http://203.0.113.10:8080/Young/Android/user/listCoursePicturebyid", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                KechengBean kechengBean = JSONUtils.parserObject(s,KechengBean.class);
                // Until a response arrives, rl_kecheng keeps the visibility its layout gives it;
                // only this branch hides it.
                if (kechengBean.getCode().equals("200")){
                    rl_kecheng.setVisibility(View.GONE);
                    String course = kechengBean.getData().getCourse();
                    // course is treated as a file name under the picture base path, the same
                    // prefix the video list screen uses.
                    GlideUtils.loadImageView(KeChengActivity.this,"http://203.0.113.10:8080/picture/"+course,iv);
                }else {
                    rl_kecheng.setVisibility(View.VISIBLE);
                }

            }

            // A failed request leaves iv empty and rl_kecheng unchanged.
            @Override
            public void onError(String s) {

            }
        });
    }


}
