/*
 * Shows a coach's profile and lets the user book the coach. On start it reads the user's phone
 * number and id from the "huayoung" preferences and the coach id, merchant id and coach name from
 * the intent. initData then loads the profile and greys out the booking button if the state is
 * already "已预约" (booked). Tapping the button runs two requests in a chain: an identity lookup, and
 * then, only on a "200" reply, a booking that carries the name and gender returned by that lookup.
 * A successful booking shows a dialog and disables the button. Any other identity reply opens a
 * dialog that can lead to RenZhengActivity.
 */
package com.example.administrator.hua_young.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.bean.CodeBean;
import com.example.administrator.hua_young.bean.InstructorDetailsBean;
import com.example.administrator.hua_young.bean.RenZhengBean;
import com.example.administrator.hua_young.dialog.MyDialog;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.DensityUtil;
import com.example.administrator.hua_young.uitls.GlideUtils;
import com.example.administrator.hua_young.uitls.ScreenSizeUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.example.administrator.hua_young.view.TitleWidget;
import com.itheima.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//教练详情
public class InstructorActivity extends BaseActivity {

    private TitleWidget titleWidget;
    private ArrayList titles = new ArrayList();
    private RoundedImageView roundedImageView;
    private RelativeLayout rl_getCode;
    private TextView tv_name,tv_sex,tv_jianjie,tv_zhuanye,tv_btn;
    private ImageView csv;
    /**
     * m_Dialog is the booking confirmation and m_Dialog2 is the identity prompt. Each show method
     * builds a new dialog and overwrites its field.
     */
    private MyDialog m_Dialog,m_Dialog2;
    private String phone,userid,id,businessid,coachname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sijiao);
        StatusUtil.setUseStatusBarColor(this,0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(this,true,true);
        // Preferences are read once here, so values changed later in the file are not seen until
        // the screen is recreated.
        phone=SharedPreferencesUtil.getSharePreStr(this,"huayoung","phone");
        userid=SharedPreferencesUtil.getSharePreStr(this,"huayoung","userid");
        id=getIntent().getStringExtra("id");
        //商户id
        businessid=getIntent().getStringExtra("businessid");
        //教练姓名
        coachname=getIntent().getStringExtra("coachname");
        // initView must run before initData, because the profile callback writes into the views it
        // looks up.
        initView();
        initData();
    }

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        tv_name=(TextView)findViewById(R.id.tv_name);
        tv_sex=(TextView)findViewById(R.id.tv_sex);
        tv_jianjie=(TextView)findViewById(R.id.tv_jianjie);
        tv_zhuanye=(TextView)findViewById(R.id.tv_zhuanye);
        rl_getCode=(RelativeLayout)findViewById(R.id.rl_getCode);
        tv_btn=(TextView)findViewById(R.id.tv_btn);
        csv=(ImageView)findViewById(R.id.csv);
        roundedImageView=(RoundedImageView) findViewById(R.id.iv);
        // Each tap starts a new identity check. The button only stops responding after the booking
        // succeeds or the profile reports it as booked.
        rl_getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检测是否认证
                checkRenzheng();
            }
        });
    }

    private void checkRenzheng() {
        Map<String,Object> params=new HashMap<>();
        params.put("userid",userid);
        HttpClient.postHttp(this,"http://203.0.113.10:8080/Young_user/user/selectidentity",params, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.e("s", response);
                RenZhengBean codeBean = JSONUtils.parserObject(response, RenZhengBean.class);
                String code = codeBean.getCode();
                // Every reply except "200", including "500", is treated as not verified and opens
                // the identity prompt.
                if (code.equals("200")) {
                    String name= codeBean.getData().getName();
                    // The verified name is saved under "username" before the booking is posted, so
                    // it stays saved even if the booking fails.
                    SharedPreferencesUtil.putSharePreStr(InstructorActivity.this,"huayoung","username",name);
                    //调用预约接口
                    Map<String,Object> params=new HashMap<>();
                    //id 私教id (教练id
                    params.put("id",id);
                    //商户id
                    params.put("merchantid",businessid);
                    //我的id
                    params.put("userid",userid);
                    //我的电话
                    params.put("tel",phone);
                    //我的姓名
                    params.put("username",codeBean.getData().getName());
                    //我的性别
                    params.put("sex",codeBean.getData().getGender());
                    //私教的姓名
                    params.put("coachname",coachname);
                    // This is nested inside the identity callback, so a booking is never posted
                    // without a verified name and gender.
                    HttpClient.postHttp(InstructorActivity.this,"http://203.0.113.10:8080/Young/Android/user/reserve",params, new HttpCallBack() {
                        @Override
                        public void onSuccess(String response) {
                            Log.e("s", response);
                            CodeBean codeBean = JSONUtils.parserObject(response, CodeBean.class);
                            String code = codeBean.getCode();
                            // Booking replies other than "200" show nothing. A network error shows
                            // the generic failure toast.
                            if (code.equals("200")) {
                                showDialogYuyue();
                                // These three steps match the "已预约" branch in initData. Keep both
                                // in step so a fresh booking and a loaded one look the same.
                                rl_getCode.setClickable(false);
                                rl_getCode.setBackgroundColor(Color.parseColor("#BDBDBD"));
                                tv_btn.setText("已预约");
                            }
                        }

                        @Override
                        public void onError(String error) {
                            Log.e("s", error);
                            ToastUtils.showToast(InstructorActivity.this, "请求失败,请稍后再试");
                        }
                    });
                }else{
                    showDialogRenzheng();
                }
            }

            @Override
            public void onError(String error) {
                Log.e("s", error);
                // This handles failure of the identity request. The booking request has its own
                // identical handler.
                ToastUtils.showToast(InstructorActivity.this, "请求失败,请稍后再试");
            }
        });
    }

    /**
     * Offers two choices. rl_sure1 only closes the dialog, while rl_sure closes it and opens
     * RenZhengActivity with the extra code "500".
     */
    private void showDialogRenzheng() {
        m_Dialog2 = new MyDialog(this, R.style.dialogdialog);
        m_Dialog2.getWindow().setGravity(Gravity.CENTER);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_renzheng, null);
        RelativeLayout rl_sure= (RelativeLayout) view.findViewById(R.id.rl_sure);
        RelativeLayout rl_sure1= (RelativeLayout) view.findViewById(R.id.rl_sure1);
        int width = ScreenSizeUtils.getWidth(this);
        // The dialog width is the screen width minus what DensityUtil.dip2px returns for 24. For
        // example, on a 1080-pixel-wide screen where that returns 72, the dialog is 1008 pixels
        // wide.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width - DensityUtil.dip2px(this, 24), LinearLayout.LayoutParams.WRAP_CONTENT);
        m_Dialog2.setContentView(view, layoutParams);
        m_Dialog2.show();
        // Set after show(), so tapping outside the dialog dismisses it like the cancel row.
        m_Dialog2.setCanceledOnTouchOutside(true);

        rl_sure1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_Dialog2.dismiss();
            }
        });
        rl_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_Dialog2.dismiss();
                Intent intent = new Intent(InstructorActivity.this, RenZhengActivity.class);
                intent.putExtra("code","500");
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the coach id together with the user's id, and the reply's state field reports whether
     * this user has already booked the coach.
     */
    private void initData(){
        Map<String,Object> params=new HashMap<>();
        params.put("id",id);
        params.put("userid",userid);
        HttpClient.postHttp(this,"http://203.0.113.10:8080/Young/Android/user/coach/message",params, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.e("s", response);
                InstructorDetailsBean bean = JSONUtils.parserObject(response, InstructorDetailsBean.class);
                String code = bean.getCode();
                if (code.equals("200")) {
                    InstructorDetailsBean.Data data = bean.getData();
                    String major = data.getMajor();//专业
                    String name = data.getName();
                    String message = data.getMessage();
                    String sex = data.getSex();
                    String state = data.getState();
                    tv_name.setText(name);
                    // "0" shows as 男 (male) and "1" as 女 (female). Any other value leaves tv_sex
                    // unchanged.
                    switch (sex) {
                        case "0":
                            tv_sex.setText("男");
                            break;
                        case "1":
                            tv_sex.setText("女");
                            break;
                    }
                    tv_jianjie.setText(message);
                    tv_zhuanye.setText(major);
                    // The literal must match the server's state text exactly. Any other state
                    // leaves the button enabled.
                    if(state.equals("已预约")){
                        rl_getCode.setClickable(false);
                        rl_getCode.setBackgroundColor(Color.parseColor("#BDBDBD"));
                        tv_btn.setText("已预约");
                    }

                    //图片
                    GlideUtils.loadImageView(InstructorActivity.this, "http://203.0.113.10:8080/picture/" + data.getPicture(), csv);
                    // The same picture URL is loaded into both the csv image view and the rounded
                    // avatar.
                    GlideUtils.loadImageView(InstructorActivity.this, "http://203.0.113.10:8080/picture/" + data.getPicture(), roundedImageView);
                }
            }

            @Override
            public void onError(String error) {
                Log.e("s", error);
            }
        });
    }

    /**
     * The confirmation has no buttons wired, so it closes only by a touch outside the dialog or by
     * back.
     */
    private void showDialogYuyue() {
        m_Dialog = new MyDialog(this, R.style.dialogdialog);
        m_Dialog.getWindow().setGravity(Gravity.CENTER);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_yuyue, null);
        int width = ScreenSizeUtils.getWidth(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width - DensityUtil.dip2px(this, 24), LinearLayout.LayoutParams.WRAP_CONTENT);
        m_Dialog.setContentView(view, layoutParams);
        m_Dialog.show();
        m_Dialog.setCanceledOnTouchOutside(true);
    }
}
