/*
 * Shows an agreement page. It styles the status bar and title bar, then posts a request for the
 * agreement. When the server answers with code "200", it appends the returned data to the photo
 * base address and opens that page in a WebView. The Back key first steps back through the
 * WebView's history and leaves the activity only when there is none.
 */
package com.example.administrator.hua_young.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.bean.CodeBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.view.TitleWidget;

import java.util.HashMap;
import java.util.Map;

public class XieYiActivity extends BaseActivity {

    WebView webView;
    private TitleWidget titleWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi);
        StatusUtil.setUseStatusBarColor(this, 0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(this, true, true);
        initView();
    }

    /**
     * Must run after setContentView, because each findViewById looks up views in that layout.
     * webView is assigned before getMyData so the callback has a view to load into.
     */
    private void initView() {
        titleWidget = findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        webView = findViewById(R.id.webview);
        getMyData();

    }

    private void getMyData() {
        Map<String, Object> map = new HashMap<>();
        // The request carries only the fixed "agreement" flag of 1; the data field of the answer
        // names the page to show.
        map.put("agreement", 1);
        HttpClient.postHttp(XieYiActivity.this, "http://203.0.113.10:8080/Young_user/user/agreement", map, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                CodeBean codeBean = JSONUtils.parserObject(result, CodeBean.class);
                // Any code other than "200", and any error reply, leaves the WebView empty.
                if (codeBean.getCode().equals("200")) {
                    String data = codeBean.getData();
                    loadWeb(data);
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    public void loadWeb(String contentString) {
        String url = "http://203.0.113.10:8080/photo/"+contentString;
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        //加载需要显示的网页
        webView.loadUrl(url);
    }

    //设置返回键动作
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
         if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
             // Consuming the event here keeps the activity open while there are earlier pages to
             // return to.
             webView.goBack();
             return true;
        }
         // If it wasn't the Back key or there's no web page history, bubble up to the default
         // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }
}
