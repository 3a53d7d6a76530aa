/*
 * Lets the user type a location and hands it back to the screen that opened it. Tapping the
 * confirm text in the title bar trims the input and refuses an empty value with a toast. Otherwise
 * it finishes with result code 101 and puts the text in the "address" extra. The caller only
 * receives this if it started the screen for a result.
 */
package com.example.administrator.hua_young.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.example.administrator.hua_young.view.TitleWidget;

/**
 * 发动态时选择所在位置:返回结果码101,附带address
 */
public class ChooseAddressActivity extends BaseActivity {
    /**
     * This is a custom result code, not RESULT_OK (-1), so the caller must compare the result
     * against 101.
     */
    static final int RESULT_ADDRESS = 101;
    private EditText et_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address);
        et_address = (EditText) findViewById(R.id.et_address);
        TitleWidget titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setRighttv3("确定");
        titleWidget.tvExplain.setTextColor(Color.WHITE);
        titleWidget.tvExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = et_address.getText().toString().trim();
                // The check runs after trim, so input made only of spaces is rejected too and the
                // user stays on this screen.
                if (address.equals("")) {
                    ToastUtils.showToast(ChooseAddressActivity.this, "请输入所在位置");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("address", address);
                setResult(RESULT_ADDRESS, data);
                finish();
            }
        });
    }
}
