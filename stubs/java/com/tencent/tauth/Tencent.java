/*
 * Stand-in for the QQ sign-in SDK (not served by any registry, and QQ itself is a sign-in service
 * that can't be had here). It answers as if the QQ app were not installed, unless a test's own call
 * to signInForTest gives a signed-in QQ identity: then login answers with that openid, and a share
 * is kept as the last one shared (lastShare).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static String signedInOpenId;
    private static Bundle lastShare;
    private boolean sessionValid;

    /** Only a test calls this: the QQ identity that the next logins answer with (null: QQ absent). */
    public static void signInForTest(String openid) {
        signedInOpenId = openid;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return sessionValid;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        final String openid = signedInOpenId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (openid == null) {
                    listener.onError(new UiError(-6, "QQ is not installed", null));
                    return;
                }
                try {
                    sessionValid = true;
                    listener.onComplete(new JSONObject().put("ret", 0).put("openid", openid));
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, e.getMessage(), null));
                }
            }
        });
        return 0;
    }

    public void shareToQQ(Activity activity, final Bundle params, final IUiListener listener) {
        final String openid = signedInOpenId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (openid == null) {
                    listener.onError(new UiError(-6, "QQ is not installed", null));
                    return;
                }
                lastShare = new Bundle(params);
                try {
                    listener.onComplete(new JSONObject().put("ret", 0));
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, e.getMessage(), null));
                }
            }
        });
    }

    /** What the signed-in QQ user last shared, or null. */
    public static Bundle lastShare() {
        return lastShare;
    }

    public static void handleResultData(Intent data, IUiListener listener) {
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
