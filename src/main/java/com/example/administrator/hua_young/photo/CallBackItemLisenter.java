package com.example.administrator.hua_young.photo;

import android.view.View;

/**
 * 图片、视频或末尾的"添加"格子被点击
 */
public interface CallBackItemLisenter {
    void onItemLisenter(View v, int position);
}
