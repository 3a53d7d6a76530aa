/*
 * Runs once at process start, before any activity. It initialises the OkGo HTTP client with the
 * application context, then creates and registers the shared static WeChat API object under
 * WX_APP_ID.
 */
package com.example.administrator.hua_young.application;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class TheApplication extends Application {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static IWXAPI mWxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        OkGo.getInstance().init(this);
        mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        mWxApi.registerApp(WX_APP_ID);
    }
}
