/*
 * Reads this app's own package info to report its versionCode and versionName.
 */
package com.example.administrator.hua_young.uitls;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 当前安装包的版本号和版本名
 */
public class APKVersionCodeUtils {
    public static int getVersionCode(Context context) {
        try {
            // On NameNotFoundException this falls back to 0, and getVerName below falls back to an
            // empty string, so callers never handle the checked exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
