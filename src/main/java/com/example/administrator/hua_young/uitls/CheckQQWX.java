/*
 * Reports whether WeChat's package, com.tencent.mm, is installed by asking PackageManager for its
 * info.
 */
package com.example.administrator.hua_young.uitls;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查手机上是否安装了微信
 */
public class CheckQQWX {
    public static boolean isWeixinAvilible(Context context) {
        try {
            // Only the outcome matters. A result means installed, and NameNotFoundException means
            // not.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
