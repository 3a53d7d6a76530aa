/*
 * Shows a body-data menu with a styled title bar and two rows. Tapping the weight row opens
 * TiZhongActivity, and tapping the step row opens StepHistoryActivity.
 */
package com.example.administrator.hua_young.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.view.TitleWidget;

public class BodyDataActivity extends BaseActivity implements View.OnClickListener {

    private TitleWidget titleWidget;
    private RelativeLayout rl_tizhong;
    private RelativeLayout rl_bushu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_data);
        // Both status-bar calls come after setContentView, so the window already has its layout
        // when StatusUtil sets the color and the system status flags.
        StatusUtil.setUseStatusBarColor(this, 0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(this, true, true);
        initView();
    }

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        rl_tizhong = (RelativeLayout) findViewById(R.id.rl_tizhong);
        rl_bushu = (RelativeLayout) findViewById(R.id.rl_bushu);
        rl_tizhong.setOnClickListener(this);
        rl_bushu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row starts its screen on top of this one. This activity stays in the back stack, so
        // Back returns to the menu.
        switch (v.getId()) {
            case R.id.rl_tizhong:
                Intent rl_tizhong = new Intent(this, TiZhongActivity.class);
                startActivity(rl_tizhong);
                break;
            case R.id.rl_bushu:
                Intent rl_bushu = new Intent(this, StepHistoryActivity.class);
                startActivity(rl_bushu);
                break;
        }
    }
}
