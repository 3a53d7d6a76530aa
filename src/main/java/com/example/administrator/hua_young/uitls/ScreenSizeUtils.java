/*
 * Returns the display width and height in pixels from the resources' DisplayMetrics, so the two
 * values swap when the orientation changes.
 */
package com.example.administrator.hua_young.uitls;

import android.content.Context;

/**
 * 屏幕宽高(px)
 */
public class ScreenSizeUtils {
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
