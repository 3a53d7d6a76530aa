/*
 * Converts dp values to pixels for the current screen.
 */
package com.example.administrator.hua_young.uitls;

import android.content.Context;

/**
 * dp 转 px
 */
public class DensityUtil {
    public static int dip2px(Context context, float dpValue) {
        // 10 dp at density 2.75 gives 27.5, and adding 0.5 makes the cast produce 28, which rounds
        // to nearest.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
