/*
 * Displays a profile layout under a light title bar with a black title and a back icon, after
 * setting the status bar colour and mode through StatusUtil. Its only listener, on iv_message,
 * starts another instance of this same activity on top of the current one.
 */
package com.example.administrator.hua_young.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.view.TitleWidget;

public class UserInfoShowActivity extends BaseActivity implements View.OnClickListener {
    private TitleWidget titleWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_show);
        StatusUtil.setUseStatusBarColor(this, 0,
                Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(this, false, true);
        initView();
    }

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        findViewById(R.id.iv_message).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_message:
                // The target class is this activity itself, so each tap pushes one more copy onto
                // the back stack.
                Intent intent = new Intent(UserInfoShowActivity.this, UserInfoShowActivity.class);
                startActivity(intent);
                break;

        }
    }
}
