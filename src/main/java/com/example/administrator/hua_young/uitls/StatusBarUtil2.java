/*
 * Turns on dark status-bar icons. Returns 1 when the flag is set and 0 below API 23, where the
 * flag is unavailable.
 */
package com.example.administrator.hua_young.uitls;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏浅色模式(深色文字),返回是否设置成功
 */
public class StatusBarUtil2 {
    public static int StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0;
        }
        View decor = activity.getWindow().getDecorView();
        // The flag is ORed in, so the decor view keeps its existing flags.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return 1;
    }
}
