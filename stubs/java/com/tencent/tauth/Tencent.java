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

import java.util.concurrent.Callable;

public class Tencent {
    private static String signedInOpenId;
    private static Bundle lastShare;
    private boolean sessionValid;

    /** Only a test calls this: the QQ identity that the next logins answer with (null: QQ absent). */
    public static void signInForTest(String openid) {
        signedInOpenId = openid;
    }

    /**
     * appId and context are ignored here; the QQ SDK keys the instance to the app's appId.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return sessionValid;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        final String openid = signedInOpenId;
        answer(openid, listener, new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws JSONException {
                sessionValid = true;
                return new JSONObject().put("ret", 0).put("openid", openid);
            }
        });
        return 0;
    }

    public void shareToQQ(Activity activity, final Bundle params, IUiListener listener) {
        answer(signedInOpenId, listener, new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws JSONException {
                lastShare = new Bundle(params);
                return new JSONObject().put("ret", 0);
            }
        });
    }

    /** Answers on the main thread: QQ absent when no identity is signed in, else completes with signedIn's answer. */
    private static void answer(final String openid, final IUiListener listener, final Callable<JSONObject> signedIn) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (openid == null) {
                    listener.onError(new UiError(-6, "QQ is not installed", null));
                    return;
                }
                try {
                    listener.onComplete(signedIn.call());
                } catch (Exception e) {
                    listener.onError(new UiError(-4, e.getMessage(), null));
                }
            }
        });
    }

    /** What the signed-in QQ user last shared, or null. */
    public static Bundle lastShare() {
        return lastShare;
    }

    /**
     * Empty in this stub, so no listener hears anything; the QQ SDK reads the login or share
     * result from data and passes it to listener.
     */
    public static void handleResultData(Intent data, IUiListener listener) {
    }

    /**
     * Always false here, with no listener called; the QQ SDK returns true for its own request
     * codes after handing the result to listener.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
