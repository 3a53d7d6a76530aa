package com.example.administrator.hua_young.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.example.administrator.hua_young.R;

/**
 * 底部分享弹框:微信好友、朋友圈、QQ、取消
 */
public class PopWinView_share extends Dialog {
    public PopWinView_share(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_share);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
