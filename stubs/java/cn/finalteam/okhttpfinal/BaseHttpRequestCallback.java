/*
 * Stand-in for OkHttpFinal 2 (cn.finalteam:okhttpfinal is not served by any registry): the
 * callback of HttpRequest.post, answered on the main thread.
 */
package cn.finalteam.okhttpfinal;

public class BaseHttpRequestCallback<T> {
    /** The response body of a 2xx answer. */
    protected void onSuccess(T t) {
    }

    /** errorCode is the HTTP status, or -1 when no answer came (network error). */
    public void onFailure(int errorCode, String msg) {
    }
}
