/*
 * Builds a small popup holding a bar of two white text labels, with the popup sized to its
 * content.
 */
package com.example.administrator.hua_young.view.wiget;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 动态条目的"赞 / 评论"小弹窗
 */
public class SnsPopupWindow extends PopupWindow {
    public SnsPopupWindow(Context context) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor("#4C4C4C"));
        // The bar keeps LinearLayout's default horizontal orientation, so the labels sit side by
        // side.
        for (String label : new String[]{"赞", "评论"}) {
            TextView item = new TextView(context);
            item.setText(label);
            item.setTextColor(Color.WHITE);
            item.setPadding(30, 16, 30, 16);
            bar.addView(item);
        }
        setContentView(bar);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take focus when shown, so it receives key events such as
        // back.
        setFocusable(true);
    }
}
