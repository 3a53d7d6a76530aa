/*
 * Creates one slider page's view, then fills it with the item at a given position.
 */
package com.example.administrator.hua_young.view.custormview;

import android.content.Context;
import android.view.View;

/**
 * 轮播页的视图创建与数据绑定
 */
public interface CustomHolder<T> {
    View create(Context context);

    void bindData(Context context, int position, T data);
}
