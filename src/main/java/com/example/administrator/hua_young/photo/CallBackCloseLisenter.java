package com.example.administrator.hua_young.photo;

import android.view.View;

/**
 * 图片或视频右上角的删除按钮被点击
 */
public interface CallBackCloseLisenter {
    void onColseButton(View v, int position);
}
