/*
 * Sends form requests through OkGo and hands the raw response body to a HttpCallBack. postHttp
 * shows a progress dialog first and dismisses it in both OkGo callbacks; getHttp sends a GET
 * without a dialog; postHttp2 sends a multipart POST. Each method first turns every map entry into
 * a string parameter, and every failure reaches the caller as an empty error string. isLogOut
 * separately reads a response body as a Result and decides whether the call counts as succeeded.
 */
package com.example.administrator.hua_young.httpuitls;

import android.content.Context;

import com.example.administrator.hua_young.dialog.ProgressDialogHttp;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.Map;

public class HttpClient {
    /**
     * Set to true by isLogOut when the server reports the session has ended; being static, it is
     * shared by all callers, and nothing in this class sets it back to false.
     */
    private static boolean islogOut=false;
    public static void postHttp(final Context ctx, String url, Map<String,Object> map, final HttpCallBack httpcallBack) {
        ProgressDialogHttp.showProgressDialog(ctx);
        HttpParams httpParams = new HttpParams();
        // Each value is sent as its toString form, so an Integer 3 becomes "3"; the map must not
        // be null and must hold no null values, or a NullPointerException is thrown before the
        // request is made.
        for(Map.Entry<String, Object> entry : map.entrySet()){
            String key = entry.getKey().toString();
            String value = entry.getValue().toString();
            httpParams.put(key,value);
        }
        // Tagging with the Context lets OkGo cancel this request together with others sharing that
        // tag.
        OkGo.<String>post(url)
                .tag(ctx)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogHttp.disMissDialog();
                        // A null Response is reported with the same empty string as a network
                        // error, so callers cannot tell the two cases apart.
                        if(response!=null){
                            String data = response.body();
                            httpcallBack.onSuccess(data);
                        }else{
                            httpcallBack.onError("");
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        ProgressDialogHttp.disMissDialog();
                        httpcallBack.onError("");
                    }
                });
    }
    public static void getHttp(final Context ctx, String url, Map<String,Object> map, final HttpCallBack httpcallBack) {
        HttpParams httpParams = new HttpParams();
        for(Map.Entry<String, Object> entry : map.entrySet()){
            String key = entry.getKey().toString();
            String value = entry.getValue().toString();
            httpParams.put(key,value);
        }
        OkGo.<String>get(url)
                .tag(ctx)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response!=null){
                            String data = response.body();
                            httpcallBack.onSuccess(data);
                        }else{
                            httpcallBack.onError("");
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        httpcallBack.onError("");
                    }
                });
    }

    /**
     * Returns true only when the body parses with result true and sessionTerminate false. For
     * example {"result":false,"reason":"x"} shows a toast with x and returns false, while
     * {"sessionTerminate":true} sets islogOut and returns false with no toast; fields absent from
     * the JSON keep the defaults false and null.
     */
    public static boolean isLogOut(Context ctx, String json) {
        boolean succeeded = false;
        Result res = JSONUtils.getJsonResult(json);
        // an empty response yields no result
        if (res == null) {
            return succeeded;
        }
        if (!res.sessionTerminate) {
            if (res.result) {
                succeeded = true;
            } else {
                ToastUtils.showToast(ctx, res.reason);
            }
        } else {
            islogOut = true;
        }
        return succeeded;
    }

    /**
     * Forces multipart form encoding and, unlike postHttp, shows no progress dialog before
     * sending.
     */
    public static void postHttp2(final Context ctx, String url, Map<String,Object> map, final HttpCallBack httpcallBack) {
        HttpParams httpParams = new HttpParams();
        for(Map.Entry<String, Object> entry : map.entrySet()){
            String key = entry.getKey().toString();
            String value = entry.getValue().toString();
            httpParams.put(key,value);
        }
        OkGo.<String>post(url)
                .tag(ctx)
                .params(httpParams)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogHttp.disMissDialog();
                        if(response!=null){
                            String data = response.body();
                            httpcallBack.onSuccess(data);
                        }else{
                            httpcallBack.onError("");
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        ProgressDialogHttp.disMissDialog();
                        httpcallBack.onError("");
                    }
                });
    }
}
