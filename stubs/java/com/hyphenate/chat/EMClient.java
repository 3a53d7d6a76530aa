/*
 * Stand-in for the Hyphenate (Easemob) chat SDK's client: the SDK needs native libraries
 * and its cloud service. This one keeps the login state and the conversations (EMChatManager)
 * in memory, in this process.
 * Callbacks run on a worker thread, as the SDK's do.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private volatile String currentUser;
    private final EMChatManager chatManager = new EMChatManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void login(final String user, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any non-empty name and password log in here, unlike the SDK, which checks them
                // with its server.
                if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
                    callback.onError(101, "invalid user name or password");
                    return;
                }
                currentUser = user;
                callback.onSuccess();
            }
        }).start();
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        currentUser = null;
        if (callback != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            }).start();
        }
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public String getCurrentUser() {
        return currentUser;
    }
}
