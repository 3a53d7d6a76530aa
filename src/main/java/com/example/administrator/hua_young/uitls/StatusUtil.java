/*
 * Sets an Activity window's status-bar color, and its system-UI flags for drawing under the bar
 * and for dark icons.
 */
package com.example.administrator.hua_young.uitls;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色和文字颜色
 */
public class StatusUtil {
    public static void setUseStatusBarColor(Activity activity, int color, int underAPI23Color) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status must be cleared and bar-background drawing enabled for
            // setStatusBarColor to take effect. Below API 21 nothing happens.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // On API 21–22, underAPI23Color is applied instead, because dark icons exist only from
            // API 23.
            window.setStatusBarColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? color : underAPI23Color);
        }
    }

    public static void setSystemStatus(Activity activity, boolean isTransparent, boolean isBlack) {
        // The decor's flags are replaced outright, not ORed, so any system-UI flags set earlier
        // are cleared.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (isTransparent) {
            // LAYOUT_FULLSCREEN lets content draw under the status bar, so the layout must pad its
            // own top.
            option |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (isBlack && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(option);
    }
}
