/*
 * Defines the two callbacks through which HttpClient reports a request's outcome.
 */
package com.example.administrator.hua_young.httpuitls;

public abstract class HttpCallBack {
    //请求成功之后 需要的参数
    public abstract void onSuccess(String response);
    //请求失败需要返回的参数
    public abstract void onError(String error);
}
