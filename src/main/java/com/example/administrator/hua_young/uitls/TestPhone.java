/*
 * Checks a mainland mobile number's format and shows a toast when it fails.
 */
package com.example.administrator.hua_young.uitls;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * 检查手机号格式
 */
public class TestPhone {
    /**
     * Eleven digits: 1, then a digit 3–9, then nine more. 13812345678 matches; 12812345678 does
     * not.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhone(Context context, String phone) {
        boolean ok = PHONE.matcher(phone).matches();
        if (!ok) {
            ToastUtils.showToast(context, "手机号格式不正确");
        }
        return ok;
    }
}
