/*
 * Same bottom full-width dialog as PopWinView, showing the dialog_share layout. No click handlers
 * are set here.
 */
package com.example.administrator.hua_young.view;

import android.content.Context;

import com.example.administrator.hua_young.R;

/**
 * 底部分享弹框:微信好友、朋友圈、QQ、取消
 */
public class PopWinView_share extends PopWinView {
    public PopWinView_share(Context context, int themeResId) {
        super(context, themeResId, R.layout.dialog_share);
    }
}
