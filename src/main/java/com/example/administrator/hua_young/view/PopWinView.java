/*
 * Builds Dialogs that sit at the bottom, full width, from a layout. Subclasses pass their own
 * layout through the protected constructor.
 */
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
        this(context, themeResId, R.layout.dialog_fenlei);
    }

    /** 从底部弹出、占满宽度的弹框,内容为 layoutId */
    protected PopWinView(Context context, int themeResId, int layoutId) {
        super(context, themeResId);
        setContentView(layoutId);
        // Window settings are applied here once, so every subclass dialog is pinned to the bottom
        // at full screen width and content height.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
