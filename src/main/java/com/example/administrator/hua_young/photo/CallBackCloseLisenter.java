/*
 * PhotoAdapter reports a tap on a close icon with that item's current adapter position.
 */
package com.example.administrator.hua_young.photo;

import android.view.View;

/**
 * 已选图片或视频上的关闭按钮被点击
 */
public interface CallBackCloseLisenter {
    void onColseButton(View v, int position);
}
