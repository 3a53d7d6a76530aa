/*
 * Shows a static help screen about the bank-card verification code; it only inflates the layout
 * and styles the title bar.
 */
package com.example.administrator.hua_young.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.view.TitleWidget;

/**
 *Desc:银行卡验证码说明
 */

public class BankCodeActivity extends BaseActivity {

    private TitleWidget titleWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_code);
        initView();
    }

    private void initView() {
        // Uses the same title bar styling as the other screens: back icon, light background, black
        // title text.
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
    }
}
