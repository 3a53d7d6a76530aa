/* Stand-in for OkHttpFinal's callback (see HttpRequest): both answers do nothing unless overridden. */
package cn.finalteam.okhttpfinal;

public class BaseHttpRequestCallback<T> {
    protected void onSuccess(T t) {
    }

    public void onFailure(int errorCode, String msg) {
    }
}
