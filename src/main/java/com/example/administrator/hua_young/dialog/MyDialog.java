/*
 * Adds no behavior to Dialog; the theme id goes straight to the superclass constructor.
 */
package com.example.administrator.hua_young.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 底部弹出的对话框,样式由主题决定
 */
public class MyDialog extends Dialog {
    public MyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
