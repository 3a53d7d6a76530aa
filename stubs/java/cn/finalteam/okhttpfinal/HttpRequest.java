/*
 * Stand-in for OkHttpFinal 2 (cn.finalteam:okhttpfinal is not served by any registry): posts the
 * parameters as multipart/form-data over OkHttp 3 and answers the callback on the main thread.
 * Only String callbacks are used by the app; the body is handed over as a String.
 */
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static <T> void post(String url, RequestParams params, final BaseHttpRequestCallback<T> callback) {
        Request request = new Request.Builder().url(url).post(params.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    deliver(callback, response.code(), response.body().string());
                } catch (IOException e) {
                    deliver(callback, -1, String.valueOf(e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }

    /** A 2xx status goes to onSuccess with the body, any other (or -1) to onFailure. */
    private static <T> void deliver(final BaseHttpRequestCallback<T> callback, final int status, final String body) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                if (status >= 200 && status < 300) {
                    callback.onSuccess((T) body);
                } else {
                    callback.onFailure(status, body);
                }
            }
        });
    }
}
