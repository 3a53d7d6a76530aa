/*
 * Billing stand-in for the Alipay SDK's PayTask. The served SDK (alipaysdk-android 15.8.12) answers
 * under Robolectric only through its duplicate-request guard (the paused clock: "5000"); past that
 * it calls Alipay's gateways over HTTPS, which can't be reached from here. This one reads the order
 * string and answers unpaid ("6001", the user left the checkout), unless a test's own call to
 * payNextForTest named that order: then that one payment answers paid ("9000").
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PayTask {
    private static final Set<String> approved = new HashSet<>();

    /**
     * The activity is ignored here, while Alipay's PayTask uses it to show its checkout.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: the next payment of the order with this out_trade_no succeeds. */
    public static synchronized void payNextForTest(String outTradeNo) {
        approved.add(outTradeNo);
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        JSONObject biz;
        try {
            biz = new JSONObject(Uri.parse("?" + orderInfo).getQueryParameter("biz_content"));
        } catch (JSONException | NullPointerException e) {
            answer.put("resultStatus", "4000");
            answer.put("memo", "订单信息错误");
            answer.put("result", "");
            return answer;
        }
        String tradeNo = biz.optString("out_trade_no");
        boolean paid;
        synchronized (PayTask.class) {
            paid = approved.remove(tradeNo);
        }
        if (!paid) {
            answer.put("resultStatus", "6001");
            answer.put("memo", "用户中途取消");
            answer.put("result", "");
            return answer;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("code", "10000").put("msg", "Success").put("out_trade_no", tradeNo)
                    .put("total_amount", biz.optString("total_amount"));
            answer.put("result", new JSONObject().put("alipay_trade_app_pay_response", response).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answer.put("resultStatus", "9000");
        answer.put("memo", "");
        return answer;
    }
}
