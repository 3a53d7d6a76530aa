/*
 * Shows the bind-email screen. Its only action is the next button, which opens
 * FaceRenZhengActivity. The activity itself is the click listener and dispatches on view id.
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

/**
 *Desc:绑定邮箱
 */

public class BindEmailActivity extends BaseActivity implements View.OnClickListener {

    private TitleWidget titleWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email);
        StatusUtil.setUseStatusBarColor(this, 0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(this, false, true);
        initView();
    }

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        // The activity handles this click in onClick via the view-id switch.
        findViewById(R.id.rl_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_next:
                // This screen is not finished, so pressing back on the next screen returns here.
                Intent intent = new Intent(this, FaceRenZhengActivity.class);
                startActivity(intent);
                break;
        }
    }
}
