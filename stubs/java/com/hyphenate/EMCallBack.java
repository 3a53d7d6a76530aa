/*
 * Stand-in for the Hyphenate (Easemob) chat SDK's callback type: the SDK needs native
 * libraries and its cloud service, so stubs/ holds this small in-process replacement.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
