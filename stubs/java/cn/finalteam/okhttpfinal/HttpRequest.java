/*
 * Stand-in for OkHttpFinal (cn.finalteam:okhttpfinal, not served by any registry): posts the
 * params as a multipart form over OkHttp 3 and answers the callback on the main thread.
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
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(String url, RequestParams params, final BaseHttpRequestCallback<String> callback) {
        Request request = new Request.Builder().url(url).post(params.body()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(callback, 0, null, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    answer(callback, response.code(), response.body().string(), response.message());
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void answer(final BaseHttpRequestCallback<String> callback, final int code,
                               final String body, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (body != null && code >= 200 && code < 300) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure(code, message == null ? "" : message);
                }
            }
        });
    }
}
