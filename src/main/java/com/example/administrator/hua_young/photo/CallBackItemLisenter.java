/*
 * PhotoAdapter reports any cell tap, including the trailing add cell, by adapter position.
 */
package com.example.administrator.hua_young.photo;

import android.view.View;

/**
 * 已选图片、视频或末尾的添加格被点击
 */
public interface CallBackItemLisenter {
    void onItemLisenter(View v, int position);
}
