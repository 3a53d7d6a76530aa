/*
 * Shows a running visit after an entry QR code has been scanned, and ends it with an exit QR code.
 * The entry timestamp comes either from the intent's "first_scan" extra or from the server via
 * getFirstScanData then checkHasOrder. Both paths start a progress animation thread and a
 * self-repeating handler message 99 that redraws elapsed time and calories once a second until
 * onDestroy removes it. The stop button opens the QR scanner. A returned "second_" code is posted
 * by getEndScanData, whose success opens PayActivity with the order fields and closes this screen.
 */
package com.example.administrator.hua_young.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.bean.CheckMaBean;
import com.example.administrator.hua_young.bean.FirstScanBean;
import com.example.administrator.hua_young.bean.OutScanBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.FinishActivity;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.TimeUtil;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.example.administrator.hua_young.view.CompletedView;
import com.laojiang.imagepickers.utils.PermissionChecker;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class SaoMiaoResultActivity extends BaseActivity {
    /**
     * Request code for the scanner launch; onActivityResult only handles results carrying this
     * code.
     */
    public static final int REQUEST_CODE = 1;
    private CompletedView mTasksView;
    private int mTotalProgress = 100; //总进度
    private int mCurrentProgress = 0;//当前进度
    private Chronometer chronometer;
    private ImageView iv_stop;
    private String phone;
    private TextView tv_times;
    /**
     * Scanned entry code from the intent; when present it must contain "first_" or the screen
     * closes.
     */
    String result;
    /**
     * Entry time as a millisecond string, parsed with Long.parseLong wherever it is used; null
     * until the intent or a 200 answer in checkHasOrder supplies it.
     */
    String first_scan;
    private RelativeLayout rl_see;
    private TextView tv_reliang;
    /**
     * Elapsed milliseconds from the chronometer tick; starttimecount reuses it to resume the count
     * instead of starting from zero.
     */
    long time;
    String merchantid;
    private String userid;
    String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saomiaoresult);
        username = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "username");
        result = getIntent().getStringExtra("result");
        first_scan = getIntent().getStringExtra("first_scan");
        phone = SharedPreferencesUtil.getSharePreStr(SaoMiaoResultActivity.this, "huayoung", "phone");
        // On API 21+ the status bar is made transparent and the layout extends under it; on API
        // 19–20 the translucent-status flag is used instead.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.setStatusBarColor(Color.TRANSPARENT);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        mTasksView = (CompletedView) findViewById(R.id.tasks_view);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        iv_stop = (ImageView) findViewById(R.id.iv_stop);
        tv_times = (TextView) findViewById(R.id.tv_times);
        rl_see = (RelativeLayout) findViewById(R.id.rl_see);
        tv_reliang = (TextView) findViewById(R.id.tv_reliang);
        // Tapping the area shows the elapsed time since entry in TimeUtil's raw format, without
        // the colon rewriting used elsewhere.
        rl_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (first_scan == null) {//----服务器还没有返回入场时间
                    return;
                }
                tv_times.setVisibility(View.VISIBLE);
                long first_time = Long.parseLong(first_scan);
                long time = System.currentTimeMillis();
                String s = TimeUtil.generateTime(time - first_time);
                tv_times.setText(s);
            }
        });
        userid = SharedPreferencesUtil.getSharePreStr(SaoMiaoResultActivity.this, "huayoung", "userid");
        // The scanner result comes back through onActivityResult with REQUEST_CODE.
        iv_stop.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {
                                           //跳入扫码页面后需要开始相机权限检查
                                           if (Build.VERSION.SDK_INT >= 23) {
                                               // On API 23+ the scanner opens only if camera and
                                               // storage permissions are already granted; otherwise
                                               // PermissionChecker handles the request under code
                                               // 111 and nothing is launched here.
                                               boolean hasPermissions = PermissionChecker.checkPermissions(
                                                       SaoMiaoResultActivity.this,
                                                       new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111,
                                                       R.string.dialog_imagepicker_permission_camera_message);
                                               if (hasPermissions) {
                                                   Intent iv_saomiao = new Intent(SaoMiaoResultActivity.this, CaptureActivity.class);
                                                   startActivityForResult(iv_saomiao, REQUEST_CODE);
                                               }
                                           } else {
                                               Intent iv_saomiao = new Intent(SaoMiaoResultActivity.this, CaptureActivity.class);
                                               startActivityForResult(iv_saomiao, REQUEST_CODE);
                                           }

                                       }
                                   }
        );
        // With no "result" extra, no server call is made and the screen relies on "first_scan"
        // alone.
        if (result != null) {
            if (result.contains("first_")) {
                // The merchant id is the part after the first underscore, e.g. "first_12" gives
                // "12".
                String[] split = result.split("_");
                merchantid = split[1];
                getFirstScanData();
            } else {
                ToastUtils.showToast(SaoMiaoResultActivity.this, "请扫描正确的二维码");
                finish();
                return;
            }
        }

        // When the entry time is already known, the time and a zero calorie text are shown at
        // once, and the per-second loop starts one second later.
        long time = System.currentTimeMillis();
        if (first_scan != null) {
            long first_time = Long.parseLong(first_scan);
            String s = TimeUtil.generateTime(time - first_time);
            // Unit letters are turned into separators, e.g. a string such as "1h2m5s" becomes
            // "1:2:5", and "5s" becomes "5".
            if (s.contains("h") && s.contains("m") && s.contains("m")) {
                s = s.replace("h", ":").replace("m", ":").replace("s", "");
            } else if (s.contains("m") && s.contains("m")) {
                s = s.replace("m", ":").replace("s", "");
            } else if (s.contains("s")) {
                s = s.replace("s", "");
            }
            tv_times.setText(s);
            tv_reliang.setText("共消耗" + 0 + "热量");
            // The progress thread loops until the activity is destroyed.
            new Thread(new ProgressRunable()).start();
            Message message = new Message();
            message.what = 99;
            message.obj = first_scan;
            handler.sendMessageDelayed(message, 1000);
        }

    }


    /**
     * 检查是否已经扫过码
     */
    private void checkHasOrder() {
        // Asks the server for the user's current session. Both the "200" and "500" answers start
        // the progress thread and an immediate message 99 with the returned entry time.
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        HttpClient.postHttp(this, "http://203.0.113.1:8080/Young/Android/user/isExercise", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                CheckMaBean checkMaBean = JSONUtils.parserObject(s, CheckMaBean.class);
                String code = checkMaBean.getCode();
                if (code.equals("200")) {
                    // Only this branch stores the entry time in the field, so the tap handler on
                    // rl_see works after it.
                    first_scan = checkMaBean.getData().getFirst_scan();
                    //启动进度条
                    new Thread(new ProgressRunable()).start();
                    Message message = new Message();
                    message.what = 99;
                    message.obj = first_scan;
                    handler.sendMessage(message);

                } else if (code.equals("500")) {
                    // This local shadows the field, so first_scan stays unchanged and is only
                    // carried in the message.
                    String first_scan = checkMaBean.getData().getFirst_scan();
                    //启动进度条
                    new Thread(new ProgressRunable()).start();
                    Message message = new Message();
                    message.what = 99;
                    message.obj = first_scan;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onError(String s) {
                Log.e("s", s);
            }
        });
    }

    /**
     * 首次扫码
     */
    private void getFirstScanData() {
        // Registers the entry scan for this user and merchant, then calls checkHasOrder on a "200"
        // code to get the entry time.
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("username", username);
        map.put("merchantid", merchantid);
        map.put("tel", phone);
        HttpClient.postHttp(this, "http://203.0.113.1:8080/Young/Android/user/firstScan", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("扫码", s);
                // The "saomaing" broadcast is sent for every successful response, before its code
                // is checked.
                Intent intent = new Intent();
                intent.setAction("saomaing");
                sendBroadcast(intent);
                FirstScanBean firstScanBean = JSONUtils.parserObject(s, FirstScanBean.class);
                if (firstScanBean.getCode().equals("200")) {
                    // The merchant id and name are saved to preferences only when the entry time
                    // was already passed in the intent.
                    if (first_scan != null) {
                        SharedPreferencesUtil.putSharePreStr(SaoMiaoResultActivity.this,"huayoung","scan_merchantid",firstScanBean.getData().getMerchantid());
                        SharedPreferencesUtil.putSharePreStr(SaoMiaoResultActivity.this,"huayoung","scan_merchantname",firstScanBean.getData().getName());
                        long first_time = Long.parseLong(first_scan);
                        String s1 = TimeUtil.generateTime(time - first_time);
                        if (s1.contains("h") && s1.contains("m") && s1.contains("m")) {
                            s1 = s1.replace("h", ":").replace("m", ":").replace("s", "");
                        } else if (s1.contains("m") && s1.contains("m")) {
                            s1 = s1.replace("m", ":").replace("s", "");
                        } else if (s1.contains("s")) {
                            s1 = s1.replace("s", "");
                        }
                        checkHasOrder();
                    } else {
                        checkHasOrder();
                    }
                }
            }

            @Override
            public void onError(String s) {
                Log.e("扫码", s);
            }
        });
    }


    /**
     * 开始计时
     */
    private void starttimecount() {
        // Each tick derives the elapsed time from the chronometer base and writes it as
        // zero-padded hh:mm:ss.
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                time = System.currentTimeMillis() - chronometer.getBase();
                //毫秒转化时分秒毫秒
                int h = (int) (time / 3600000);
                int m = (int) (time - h * 3600000) / 60000;
                int s = (int) (time - h * 3600000 - m * 60000) / 1000;

                String hh = h < 10 ? "0" + h : h + "";
                String mm = m < 10 ? "0" + m : m + "";
                String ss = s < 10 ? "0" + s : s + "";
                String timeFormat = hh + ":" + mm + ":" + ss;
                chronometer.setText(timeFormat);//显示在chronometer上

            }
        });
        // A positive stored time moves the base back by that amount, so the display resumes from
        // the earlier count.
        if (time > 0) {
            chronometer.setBase(System.currentTimeMillis() - time);
        } else {
            chronometer.setBase(System.currentTimeMillis());
        }
        chronometer.start();
        Log.e("time", time + "");
    }

    /**
     * Message 99 carries the entry time as a String. Each handling redraws the labels and posts
     * the same message again one second later, forming a loop that only onDestroy stops.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 99:
                    long l = System.currentTimeMillis();
                    String first_scan = (String) msg.obj;
                    long first_time = Long.parseLong(first_scan);
                    long time = l - first_time;
                    // Calories are 0.000181 per elapsed millisecond, rounded half-up to two
                    // decimals, e.g. 600,000 ms (10 minutes) gives 108.6 and 60,000 ms gives
                    // 10.86.
                    double totalRe = (0.000181 * time);
                    double kalodouble = new BigDecimal(totalRe).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                    tv_reliang.setText("共消耗" + kalodouble + "热量");
                    String s = TimeUtil.generateTime(l - first_time);
                    if (s.contains("h") && s.contains("m") && s.contains("m")) {
                        s = s.replace("h", ":").replace("m", ":").replace("s", "");
                    } else if (s.contains("m") && s.contains("m")) {
                        s = s.replace("m", ":").replace("s", "");
                    } else if (s.contains("s")) {
                        s = s.replace("s", "");
                    }
                    tv_times.setText(s);
                    Message message = new Message();
                    message.what = 99;
                    message.obj = first_scan;
                    handler.sendMessageDelayed(message, 1000);

                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending 99 messages breaks the one-second loop, so it stops updating views
        // after the activity is gone.
        handler.removeMessages(99);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == REQUEST_CODE && data != null) {
            String result = data.getStringExtra("codedContent");
            if (result != null) {
                // Only exit codes are accepted here. The part after the first underscore, e.g.
                // "second_12" giving "12", is the merchant id.
                if (result.contains("second_")) {
                    String[] split = result.split("_");
                    String s = split[1];
                    getEndScanData(s);
                } else {
                    // Any other code closes this screen as well as showing the toast.
                    ToastUtils.showToast(SaoMiaoResultActivity.this, "请扫描正确的二维码");
                    finish();
                    return;
                }
            }
        }
    }

    /**
     * 出门扫码
     */
    private void getEndScanData(String merchantid) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        // The merchant id is URI-encoded into the path, while the user id goes in the form body.
        HttpClient.postHttp(this, "http://203.0.113.1:8080/Young/Android/user/secondScan/" + Uri.encode(merchantid), map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("出门扫码", s);
                OutScanBean outScanBean = JSONUtils.parserObject(s, OutScanBean.class);
                if (outScanBean.getCode().equals("200")) {
                    String pay = outScanBean.getData().getPay();
                    String price = outScanBean.getData().getPrice();
                    String merchantid = outScanBean.getData().getMerchantid();
                    String order_number = outScanBean.getData().getOrder_number();
                    String name = outScanBean.getData().getName();
                    String min = outScanBean.getData().getMin();
                    String maxlimit = outScanBean.getData().getMaxlimit();
                    String reducing = outScanBean.getData().getReducing();
                    String total = outScanBean.getData().getTotal();

                    // All nine order fields go to PayActivity as strings, with the name renamed to
                    // the "scan_merchantname" key.
                    Intent intent = new Intent(SaoMiaoResultActivity.this, PayActivity.class);
                    intent.putExtra("pay", pay);
                    intent.putExtra("price", price);
                    intent.putExtra("min", min);
                    intent.putExtra("maxlimit", maxlimit);
                    intent.putExtra("reducing", reducing);
                    intent.putExtra("total", total);
                    intent.putExtra("merchantid", merchantid);
                    intent.putExtra("scan_merchantname",name);
                    intent.putExtra("order_number", order_number);
                    startActivity(intent);
                    // The activity is registered with FinishActivity before finishing, so it is
                    // tracked together with the payment flow.
                    FinishActivity.addActivity(SaoMiaoResultActivity.this);
                    finish();
                }
            }

            @Override
            public void onError(String s) {
                Log.e("出门扫码", s);
            }
        });
    }

    /**
     * Steps the circular progress by 1 every 100 ms. When it reaches 100 it wraps to 0, so the
     * view cycles 1–99 then 0, about once every ten seconds.
     */
    class ProgressRunable implements Runnable {
        @Override
        public void run() {
            // The progress bound alone never ends the loop because of the wrap, so isDestroyed()
            // is what stops the thread.
            while (mCurrentProgress <= mTotalProgress && !isDestroyed()) {
                mCurrentProgress += 1;
                if (mCurrentProgress == mTotalProgress) {
                    mCurrentProgress = 0;
                }
                mTasksView.setProgress(mCurrentProgress);
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 按键时发送刷新广播并关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press, not only back, sends the refresh broadcast and closes the screen before
        // default key handling runs.
        Intent intent = new Intent();
        intent.setAction("saomaing");
        sendBroadcast(intent);
        finish();
        return super.onKeyDown(keyCode, event);

    }
}
