package com.example.administrator.hua_young.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.example.administrator.hua_young.R;

/**
 * 好友排序弹框:按距离排序、取消
 */
public class PopWinView_fd extends Dialog {
    public PopWinView_fd(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_fd);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
