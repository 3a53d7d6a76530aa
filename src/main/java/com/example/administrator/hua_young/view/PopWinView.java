package com.example.administrator.hua_young.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.example.administrator.hua_young.R;

/**
 * 底部筛选弹框:全部、男、女、取消
 */
public class PopWinView extends Dialog {
    public PopWinView(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_fenlei);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
