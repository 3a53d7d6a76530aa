/*
 * Shows a page whose share icon opens a PopWinView_share dialog with four rows: WeChat chat,
 * WeChat Moments, QQ and cancel. Both WeChat shares build a webpage WXMediaMessage and send it
 * through the app-wide TheApplication.mWxApi, differing only in the target scene. The QQ share
 * fills the params Bundle and passes it to the Tencent instance that initView creates, so initView
 * must run before any QQ share. Results coming back from QQ reach onActivityResult and are
 * forwarded to Tencent with a listener whose callbacks do nothing.
 */
package com.example.administrator.hua_young.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.application.TheApplication;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.view.PopWinView_share;
import com.example.administrator.hua_young.view.TitleWidget;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class TuiJianActivity extends BaseActivity {
    private TitleWidget titleWidget;
    private PopWinView_share popWinView;
    private ImageView iv_share;
    /**
     * Created once in initView with this activity; shareToQQ calls it later.
     */
    private Tencent mTencent;
    /**
     * Rebuilt on every QQ share and read inside the Runnable posted by shareToQQ.
     */
    private Bundle params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuijian);
        //设置沉浸式状态栏
        StatusUtil.setUseStatusBarColor(this,0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(this,true,true);
        initView();
    }

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#FFFFFF"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        titleWidget.mivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //申请应用的id
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);


        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });

    }

    private void showPop() {
        // A new dialog is built per tap and its rows are looked up after show(). Each share row
        // starts its share first, then dismisses the dialog.
        popWinView = new PopWinView_share(this, R.style.Dialog);
        popWinView.show();
        RelativeLayout rl_wx = (RelativeLayout) popWinView.findViewById(R.id.rl_wx);
        RelativeLayout rl_cycle = (RelativeLayout) popWinView.findViewById(R.id.rl_cycle);
        RelativeLayout rl_qq = (RelativeLayout) popWinView.findViewById(R.id.rl_qq);
        RelativeLayout rl_cancel = (RelativeLayout) popWinView.findViewById(R.id.rl_cancel);

        rl_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWX();
                popWinView.dismiss();
            }
        });
        rl_cycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToCycle();
                popWinView.dismiss();
            }
        });
        rl_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToQQ();
                popWinView.dismiss();
            }
        });
        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWinView.dismiss();
            }
        });
    }

    private void shareToQQ() {
        params = new Bundle();
        params.putInt("req_type", 1);// 分享的类型：图文分享
        params.putString("summary", "要分享的摘要");//摘要
        params.putString("title", "花young");//分享的标题
        params.putString("targetUrl", "http://www.qq.com/news/1.html");//点击后跳转的URL
        params.putString("imageUrl", "http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif");//分享的图片URL
        params.putString("appName", "应用名称");//应用名称
        params.putString("cflag", "其它附加功能");//分享额外选项
        // Clicks arrive on the UI thread, so runOnUiThread runs this Runnable immediately rather
        // than queuing it.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mTencent.shareToQQ(TuiJianActivity.this, params, new MyIUiListener());
            }
        });
    }

    //分享到朋友圈
    private void shareToCycle() {
        String webUrl = "http://192.168.1.109:8080/Young/index.jsp";//你要跳转到网页的地址
        WXWebpageObject webpageObj = new WXWebpageObject();
        webpageObj.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObj);
        msg.title = "花_young";
        msg.description = "这是动态的分享信息";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives this request a tag of "webpage" plus the current time in milliseconds.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // WXSceneTimeline posts to Moments; shareToWX is identical except it uses WXSceneSession.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        TheApplication.mWxApi.sendReq(req);
    }

    //微信好友分享
    private void shareToWX() {
        String webUrl = "http://192.168.1.109:8080/Young/index.jsp";//你要跳转到网页的地址
        WXWebpageObject webpageObj = new WXWebpageObject();
        webpageObj.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObj);
        msg.title = "花_young";
        msg.description = "这是动态的分享信息";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // WXSceneSession sends to a single chat instead of the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        TheApplication.mWxApi.sendReq(req);

    }

    /**
     * Both branches include the current millis: null gives only the millis, otherwise type and
     * millis are joined, e.g. "webpage" with 12345 gives "webpage12345".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }


    /**
     * Every callback is empty, so QQ share success, error and cancel produce no feedback.
     */
    class MyIUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to Tencent first; REQUEST_API results are also given to
        // handleResultData.
        Tencent.onActivityResultData(requestCode,resultCode,data,new MyIUiListener());
        if(requestCode == Constants.REQUEST_API){
            Tencent.handleResultData(data, new MyIUiListener());
        }

    }
}
