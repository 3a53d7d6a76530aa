/*
 * A lazily created singleton wrapping the Hyphenate EMClient that keeps no state besides its
 * instance. getInstance is synchronized, so concurrent first calls still create only one object.
 */
package com.example.administrator.hua_young.easechat;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 环信聊天的登录状态与退出
 */
public class DemoHelper {
    private static DemoHelper instance;

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }
}
