/*
 * Shows a menu of six text entries and routes all their clicks through a single onClick on the
 * activity itself. initView binds the title bar and the entries and registers this activity as the
 * listener for each one, so onClick dispatches by view id. Only tv_forget_pwd opens another
 * screen, OnLineKeFuActivity; the other ids have no case, so their clicks do nothing.
 */
package com.example.administrator.hua_young.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.view.TitleWidget;

public class KeFuActivity extends BaseActivity implements View.OnClickListener{


    private TitleWidget titleWidget;
    private TextView tv_forget_pwd,tv_forget_msg,tv_forget_phone,tv_eidt_phone,tv_others,tv_meituan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kefu);
        StatusUtil.setUseStatusBarColor(this, 0, Color.parseColor("#33000000"));
        // Passes false as the second argument, where the other screens pass true; the status bar
        // colour call above is the same as theirs.
        StatusUtil.setSystemStatus(this, false, true);

        initView();
    }

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        tv_forget_msg = (TextView) findViewById(R.id.tv_forget_msg);
        tv_forget_phone = (TextView) findViewById(R.id.tv_forget_phone);
        tv_eidt_phone = (TextView) findViewById(R.id.tv_eidt_phone);
        tv_others = (TextView) findViewById(R.id.tv_others);
        tv_meituan = (TextView) findViewById(R.id.tv_meituan);

        // Every entry shares this activity as its listener, so a new entry needs both a
        // registration here and a matching case in onClick.
        tv_forget_pwd.setOnClickListener(this);
        tv_forget_msg.setOnClickListener(this);
        tv_forget_phone.setOnClickListener(this);
        tv_eidt_phone.setOnClickListener(this);
        tv_others.setOnClickListener(this);
        tv_meituan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the resource id of the clicked view; an id with no case falls through the
        // switch.
        switch (v.getId()){
            case R.id.tv_forget_pwd://在线客服
                // A fresh Intent with no extras, so OnLineKeFuActivity receives no data from this
                // screen.
                Intent intent = new Intent(this,OnLineKeFuActivity.class);
                startActivity(intent);
                break;
        }
    }
}
