/*
 * Sets up a phone-editing screen: a translucent status bar with light-background status icons, a
 * back-arrow title bar on a light grey background with black text, and a lookup of the rl_01 row.
 */
package com.example.administrator.hua_young.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.view.TitleWidget;

public class EditPhoneActivity extends BaseActivity implements View.OnClickListener {

    private TitleWidget titleWidget;
    private RelativeLayout rl_01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone);
        //标题透明
        StatusUtil.setUseStatusBarColor(this, 0, Color.parseColor("#33000000"));
        //状态栏的背景为浅色
        StatusUtil.setSystemStatus(this, false, true);

        initView();
    }

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        rl_01 = (RelativeLayout) findViewById(R.id.rl_01);
    }

    /**
     * The switch has only a default branch, so any click routed here returns without doing
     * anything.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
