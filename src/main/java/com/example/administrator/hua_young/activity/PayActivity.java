/*
 * Payment confirmation screen for a scanned order. onCreate reads the order values and the stored
 * user id, then initView fills the summary and requests an Alipay order string through payZfb,
 * keeping it in data. Confirming with flag 0 runs the Alipay PayTask on a worker thread and hands
 * the result to mHandler. On status "9000" the handler posts the bill and payment-success
 * requests, finishes, and calls FinishActivity.clearActivity. With flag 1, confirming only shows a
 * toast and closes. Pressing any key broadcasts the "saomaing" action and finishes.
 */
package com.example.administrator.hua_young.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.alipay.PayResult;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.bean.CodeBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.FinishActivity;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.example.administrator.hua_young.view.TitleWidget;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout pay_zfb;
    private LinearLayout pay_wx;
    private CheckBox pay_zfb_img;
    private CheckBox pay_wx_img;
    private Button btn_confirm;
    private TitleWidget titleWidget;
    private String userid;
    /**
     * Summary fields: paid amount, unit price, minutes, discount text, total and actual payment.
     */
    private TextView tv_money,tv_sold,tv_danjia,tv_starttime,tv_manjian,tv_totle,tv_sj_pay;
    //0 代表支付宝  1 代表微信
    private int flag = 0;

    /**
     * Order values taken from the intent extras in onCreate. min must be integer text, because it
     * is parsed with Integer.parseInt after a successful payment.
     */
    String pay,order_number,price,min,maxlimit,reducing,total,scan_merchantname,merchantid;
    /***************支付***************/
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Alipay order string returned by payZfb. It stays null until that request answers with code
     * "200".
     */
    String data ;
    /**
     * Created on the main thread, so handleMessage runs there and may show toasts and finish the
     * activity. It does not check msg.what; zfb is the only sender.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                // Both requests are only started here. Their callbacks arrive after finish and
                // clearActivity have already run.
                SendToLiKang();
                SendToYQ();
                finish();
                FinishActivity.clearActivity();
            } else {
                Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Posts the purchased minutes as an integer "sporttime" with the user id. A min that is not
     * numeric, or null, throws NumberFormatException here. Both callbacks are empty, so the
     * outcome is ignored.
     */
    private void SendToLiKang() {
        Map<String,Object> map = new HashMap<>();
        map.put("sporttime",Integer.parseInt(min));
        map.put("userid",userid);
        HttpClient.postHttp2(PayActivity.this, "http://203.0.113.10:8080/Young_user/user/addbill", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(String s) {

            }
        });
    }
    /**
     * Reports the order as paid (paystate 1) with user, merchant, amount and order number. Only a
     * code "200" reply sends the "saomaing" broadcast.
     */
    private void SendToYQ(){
        Map<String,Object> map = new HashMap<>();
        map.put("userid",userid);
        map.put("merchantid",merchantid);
        map.put("pay",pay);
        map.put("ordernumber",order_number);
        map.put("paystate",1);
        HttpClient.postHttp(PayActivity.this, "http://203.0.113.10:8080/Young/Android/user/paySuccess", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                CodeBean codeBean = JSONUtils.parserObject(s,CodeBean.class);
                if (codeBean.getCode().equals("200")){
                    Intent intent = new Intent();
                    intent.setAction("saomaing");
                    sendBroadcast(intent);
                }

            }


            @Override
            public void onError(String s) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        StatusUtil.setUseStatusBarColor(this, 0,Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(this, true, true);//是否沉浸状态栏

        userid = SharedPreferencesUtil.getSharePreStr(PayActivity.this,"huayoung","userid");
        pay = getIntent().getStringExtra("pay");
        merchantid = getIntent().getStringExtra("merchantid");
        scan_merchantname = getIntent().getStringExtra("scan_merchantname");
        order_number = getIntent().getStringExtra("order_number");//订单号
        price = getIntent().getStringExtra("price");//单价
        min = getIntent().getStringExtra("min");//时长
        maxlimit = getIntent().getStringExtra("maxlimit");//满送所需分钟
        reducing = getIntent().getStringExtra("reducing");//赠送分钟
        total = getIntent().getStringExtra("total");//总价
        initView();

    }

    private void initView(){
        pay_zfb = findViewById(R.id.pay_zfb);
        pay_wx = findViewById(R.id.pay_wx);
        pay_zfb_img = findViewById(R.id.pay_zfb_img);
        pay_wx_img = findViewById(R.id.pay_wx_img);
        btn_confirm = findViewById(R.id.btn_confirm);
        tv_money = findViewById(R.id.tv_money);
        tv_sold = findViewById(R.id.tv_sold);
        tv_danjia = findViewById(R.id.tv_danjia);
        tv_starttime = findViewById(R.id.tv_starttime);
        tv_manjian = findViewById(R.id.tv_manjian);
        tv_totle = findViewById(R.id.tv_totle);
        tv_sj_pay = findViewById(R.id.tv_sj_pay);

        pay_zfb.setOnClickListener(this);
        pay_wx.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        titleWidget = findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8")); //设置标题栏背景颜色
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000")); //设置标题栏文字颜色
        // The title-bar back icon only finishes. Unlike onKeyDown, it sends no broadcast.
        titleWidget.mivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_money.setText("￥"+pay);
        tv_sold.getPaint().setFakeBoldText(true);
        SharedPreferencesUtil.getSharePreStr(PayActivity.this,"huayoung","first_scan");
        tv_starttime.setText(min+"分");
        tv_danjia.setText(price+"元");
        // A maxlimit of "0" means no discount. Otherwise, for example, maxlimit "60" and reducing
        // "10" produce "满60分钟送10分钟".
        if (maxlimit.equals("0")){
            tv_manjian.setText("暂无优惠");
        }else {
            tv_manjian.setText("满"+maxlimit+"分钟送"+reducing+"分钟");
        }
        tv_totle.setText(total+"元");
        tv_sj_pay.setText(pay+"元");

        // Requested as soon as the screen opens so the order string is ready before confirm. If
        // confirm is tapped before the reply arrives, zfb does nothing.
        payZfb();


    }

    @Override
    public void onClick(View view) {


        // Each option row checks its own box and unchecks the other, swaps both backgrounds, and
        // records the choice in flag. flag starts at 0, so confirming without picking an option
        // uses Alipay.
        switch (view.getId()){
            case R.id.pay_zfb:
                pay_zfb_img.setChecked(true);
                pay_wx_img.setChecked(false);
                pay_zfb_img.setBackgroundResource(R.mipmap.check_true);
                pay_wx_img.setBackgroundResource(R.mipmap.check_false);
                flag = 0;
                break;
            case R.id.pay_wx:
                flag = 1;
                pay_zfb_img.setChecked(false);
                pay_wx_img.setChecked(true);
                pay_zfb_img.setBackgroundResource(R.mipmap.check_false);
                pay_wx_img.setBackgroundResource(R.mipmap.check_true);
                break;
            case R.id.btn_confirm:
                if (flag == 0){
                    zfb();
                }else if (flag == 1){
                    payWX();
                }
                break;
                default:break;
        }
    }

    /**
     * payV2 blocks until the payment flow ends, so it runs on a new thread and its result reaches
     * the UI only through mHandler.
     */
    private void zfb(){
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                // With no order string yet, the thread ends without a message, so the user sees no
                // response to the tap.
                if (data != null && data.length() > 0){
                    Map<String, String> result = alipay.payV2(data, true);
                    Log.i("msp", result.toString());
                    Message msg = new Message();
                    // SDK_PAY_FLAG tags the message, though the handler reacts to any message it
                    // receives.
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Only shows a toast and closes the screen. No payment request is made for this option.
     */
    private void payWX(){
        ToastUtils.showToast(this,"微信支付");
        finish();
    }


    /**
     * Sends the user, merchant, amount and order number to the server, which answers with the
     * signed Alipay order string used by zfb.
     */
    private void payZfb(){
        Map<String,Object> map = new HashMap<>();
        map.put("userid",userid);
        map.put("merchantname",scan_merchantname);
        map.put("money",pay); //价格
        map.put("payment","1");//支付宝
        map.put("ordernumber",order_number);
        map.put("merchantid",merchantid);

        HttpClient.postHttp(PayActivity.this, "http://203.0.113.10:8080/Young_user/user/alipay", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s",s);
                CodeBean codeBean = JSONUtils.parserObject(s,CodeBean.class);
                if (codeBean.getCode().equals("200")){
                    // Only a code "200" reply stores the string. Any other reply or an error
                    // leaves data null, and Alipay payment cannot start.
                    data = codeBean.getData();
                }


            }

            @Override
            public void onError(String s) {
                Log.e("s",s);
            }
        });
    }

    /**
     * Every key code, not only Back, sends the "saomaing" broadcast and finishes before the
     * default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent = new Intent();
        intent.setAction("saomaing");
        sendBroadcast(intent);
        finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
