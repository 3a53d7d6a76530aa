/*
 * Reads and writes string values in a named private SharedPreferences file.
 */
package com.example.administrator.hua_young.uitls;

import android.content.Context;

/**
 * 本地保存的键值
 */
public class SharedPreferencesUtil {
    public static String getSharePreStr(Context context, String fileName, String key) {
        // A missing key returns an empty string, which looks the same as a stored empty value.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putSharePreStr(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
