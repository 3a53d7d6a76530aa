/*
 * Reuses PopWinView's bottom full-width dialog with the dialog_fd layout. Only the layout differs.
 */
package com.example.administrator.hua_young.view;

import android.content.Context;

import com.example.administrator.hua_young.R;

/**
 * 好友排序弹框:按距离排序、取消
 */
public class PopWinView_fd extends PopWinView {
    public PopWinView_fd(Context context, int themeResId) {
        super(context, themeResId, R.layout.dialog_fd);
    }
}
