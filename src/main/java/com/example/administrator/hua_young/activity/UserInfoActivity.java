/*
 * Shows and edits the signed-in user's profile. onCreate reads the stored user id and binds the
 * views, then initData sends two independent POST requests: one fills the text fields and the
 * avatar, the other fills the background and up to four album thumbnails. The album request also
 * fills imageList, which onClick later hands to the image pager, so thumbnail taps do nothing
 * until that response has arrived. Saving reads every field back, refuses an empty nickname and
 * posts the values. When the server answers code "200", it broadcasts "refreshInfo" and closes the
 * screen.
 */
package com.example.administrator.hua_young.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.bean.CodeBean;
import com.example.administrator.hua_young.bean.MyPicListBean;
import com.example.administrator.hua_young.bean.UserMessageBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.GlideUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.StatusBarUtil2;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.example.administrator.hua_young.view.XCRoundImageView;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.ui.pager.view.ImagePagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All three request callbacks compare the response code with the string "200"; any other code
 * leaves the screen unchanged, and transport errors are only logged.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private EditText tv_name;//昵称
    private EditText tv_sex;//性别
    private EditText tv_age;//年龄
    private EditText tv_zhiye;//职业
    private EditText tv_sign;//个性签名
    private EditText tv_school;//学校 或者公司
    private EditText tv_yundong;//运动方式

    private EditText tv_jianshen;//坚持时间
    private EditText tv_pinlv;//频率
    private EditText tv_mudi;//目的
    private EditText tv_pinpai;//品牌偏好
    private ImageView iv_01;
    private ImageView iv_02;
    private ImageView iv_03;
    private ImageView iv_04;
    private XCRoundImageView iv_logo;
    private ImageView iv_bg;
    private RelativeLayout rl_save;//保存修改的用户信息
    private EditText et_address;
    /**
     * Read once in onCreate from the "huayoung" preferences and sent as "userid" in all three
     * requests, so it must be set before initData runs.
     */
    private String userid;
    /**
     * Full-size photo entries in server order; empty until getMyPicList succeeds, and the loop
     * there appends to it rather than replacing it.
     */
    private ArrayList<MediaDataBean> imageList = new ArrayList<MediaDataBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan the window instead of resizing it when the keyboard opens, so the focused field
        // stays in view without reflowing the long form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_my_user_info);
        userid = SharedPreferencesUtil.getSharePreStr(UserInfoActivity.this, "huayoung", "userid");
        StatusBarUtil2.StatusBarLightMode(this);
        // Below KitKat the status bar is left as it is; KitKat only gets the translucent flag,
        // while Lollipop and later get a fully transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                // Lay the content out behind the transparent status bar so the layout draws up to
                // the top edge.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            }

        }


        // initView must run first because the request callbacks write into the views it looks up.
        initView();
        initData();
    }

    /**
     * Only the four thumbnails and the save row get click listeners; the text fields are edited in
     * place and read back on save.
     */
    private void initView() {
        tv_name = (EditText) findViewById(R.id.tv_name);
        tv_sex = (EditText) findViewById(R.id.tv_sex);
        tv_age = (EditText) findViewById(R.id.tv_age);
        tv_zhiye = (EditText) findViewById(R.id.tv_zhiye);
        tv_sign = (EditText) findViewById(R.id.tv_sign);
        tv_school = (EditText) findViewById(R.id.tv_school);
        tv_yundong = (EditText) findViewById(R.id.tv_yundong);
        tv_jianshen = (EditText) findViewById(R.id.tv_jianshen);
        tv_pinlv = (EditText) findViewById(R.id.tv_pinlv);
        tv_mudi = (EditText) findViewById(R.id.tv_mudi);
        tv_pinpai = (EditText) findViewById(R.id.tv_pinpai);
        iv_01 = (ImageView) findViewById(R.id.iv_01);
        iv_02 = (ImageView) findViewById(R.id.iv_02);
        iv_03 = (ImageView) findViewById(R.id.iv_03);
        iv_04 = (ImageView) findViewById(R.id.iv_04);
        iv_logo = (XCRoundImageView) findViewById(R.id.iv_logo);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        rl_save = (RelativeLayout) findViewById(R.id.rl_save);
        et_address = (EditText) findViewById(R.id.et_address);
        iv_01.setOnClickListener(this);
        iv_02.setOnClickListener(this);
        iv_03.setOnClickListener(this);
        iv_04.setOnClickListener(this);
        rl_save.setOnClickListener(this);
    }

    /**
     * The two requests are independent and may complete in either order, since each callback
     * writes to different views.
     */
    private void initData() {
        getUserMessage();
        getMyPicList();

    }

    /**
     * 获取用戶信息
     */
    private void getUserMessage() {
        Map<String, Object> map = new HashMap<>();

        map.put("userid", userid);
        HttpClient.postHttp(UserInfoActivity.this, "http://203.0.113.1:8080/Young_user/user/message", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                UserMessageBean userMessageBean = JSONUtils.parserObject(s, UserMessageBean.class);
                String code = userMessageBean.getCode();
                // Only a "200" response touches the views; otherwise the form keeps its layout
                // defaults.
                if (code.equals("200")) {
                    String userName = userMessageBean.getData().getUsername();
                    String nikeName = userMessageBean.getData().getPetname();
                    String logoUrl = userMessageBean.getData().getTouxiang();
                    String onlineTime = userMessageBean.getData().getOnlinetime();
                    String sign = userMessageBean.getData().getSignature();//个性签名
                    String sex = userMessageBean.getData().getSex();
                    String age = userMessageBean.getData().getAge();
                    String zhiye = userMessageBean.getData().getOccupation();//职业 工作

                    String school = userMessageBean.getData().getSchool();//学校 或者公司
                    String sport = userMessageBean.getData().getSport();//运动方式
                    String duration = userMessageBean.getData().getDuration();//坚持时间
                    String frequency = userMessageBean.getData().getFrequency();//运动频率
                    String purpose = userMessageBean.getData().getPurpose();//目的
                    String pinpai = userMessageBean.getData().getBrand();//品牌偏好
                    String adress = userMessageBean.getData().getAddress();//所在城市
                    // The avatar URL is the photo base path plus the returned file name, with the
                    // placeholder shown while it loads.
                    Glide.with(UserInfoActivity.this).load("http://203.0.113.1:8080/photo/" + logoUrl).asBitmap().placeholder(R.mipmap.zwt_c).into(iv_logo);
                    // The server's petname, not its username, fills the nickname field, matching
                    // the "petname" key sent back on save.
                    tv_name.setText(nikeName);
                    tv_sex.setText(sex);
                    tv_age.setText(age);
                    tv_zhiye.setText(zhiye);
                    tv_sign.setText(sign);
                    tv_pinlv.setText(frequency);
                    tv_mudi.setText(purpose);
                    tv_pinpai.setText(pinpai);
                    et_address.setText(adress);
                    // These guarded fields keep whatever text the layout gave them when the server
                    // returns null for them.
                    if (school != null) {
                        tv_school.setText(school);
                    }
                    if (sport != null) {
                        tv_yundong.setText(sport);
                    }
                    if (duration != null) {
                        tv_jianshen.setText(duration);
                    }
                    if (frequency != null) {
                        tv_pinlv.setText(frequency);
                    }
                    if (purpose != null) {
                        tv_mudi.setText(purpose);
                    }
                    if (pinpai != null) {
                        tv_pinpai.setText(pinpai);
                    }
                }
            }

            @Override
            public void onError(String s) {
                Log.e("s", s);

            }
        });
    }

    /**
     * 获取用户个人相册列表
     */
    private void getMyPicList() {
        Map<String, Object> map = new HashMap<>();

        map.put("userid", userid);
        HttpClient.postHttp(UserInfoActivity.this, "http://203.0.113.1:8080/Young_user/user/selectphoto", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("我的照片列表", s);
                MyPicListBean myPicListBean = JSONUtils.parserObject(s, MyPicListBean.class);
                if (myPicListBean.getCode().equals("200")) {
                    List<MyPicListBean.Date> list = myPicListBean.getDate();
                    // The first photo doubles as the profile background whenever the album has at
                    // least one entry.
                    if (list.size() != 0) {
                        GlideUtils.loadImageView(UserInfoActivity.this, "http://203.0.113.1:8080/photo/" + list.get(0).getPhoto(), iv_bg);
                    }
                    // Each branch fills one thumbnail per photo and hides the rest. For example, 2
                    // photos fill iv_01 and iv_02 and hide iv_03 and iv_04, while 4 or more fill
                    // all four. An empty album matches no branch, so nothing is hidden and no
                    // thumbnail is loaded.
                    if (list.size() >= 1 && list.size() < 2) {
                        GlideUtils.loadImageView(UserInfoActivity.this, "http://203.0.113.1:8080/photo/" + list.get(0).getPhoto(), iv_01);
                        iv_02.setVisibility(View.INVISIBLE);
                        iv_03.setVisibility(View.INVISIBLE);
                        iv_04.setVisibility(View.INVISIBLE);
                    } else if (list.size() >= 2 && list.size() < 3) {
                        GlideUtils.loadImageView(UserInfoActivity.this, "http://203.0.113.1:8080/photo/" + list.get(0).getPhoto(), iv_01);
                        GlideUtils.loadImageView(UserInfoActivity.this, "http://203.0.113.1:8080/photo/" + list.get(1).getPhoto(), iv_02);
                        iv_03.setVisibility(View.INVISIBLE);
                        iv_04.setVisibility(View.INVISIBLE);
                    } else if (list.size() >= 3 && list.size() < 4) {
                        GlideUtils.loadImageView(UserInfoActivity.this, "http://203.0.113.1:8080/photo/" + list.get(0).getPhoto(), iv_01);
                        GlideUtils.loadImageView(UserInfoActivity.this, "http://203.0.113.1:8080/photo/" + list.get(1).getPhoto(), iv_02);
                        GlideUtils.loadImageView(UserInfoActivity.this, "http://203.0.113.1:8080/photo/" + list.get(2).getPhoto(), iv_03);
                        iv_04.setVisibility(View.INVISIBLE);
                    } else if (list.size() >= 4) {
                        GlideUtils.loadImageView(UserInfoActivity.this, "http://203.0.113.1:8080/photo/" + list.get(0).getPhoto(), iv_01);
                        GlideUtils.loadImageView(UserInfoActivity.this, "http://203.0.113.1:8080/photo/" + list.get(1).getPhoto(), iv_02);
                        GlideUtils.loadImageView(UserInfoActivity.this, "http://203.0.113.1:8080/photo/" + list.get(2).getPhoto(), iv_03);
                        GlideUtils.loadImageView(UserInfoActivity.this, "http://203.0.113.1:8080/photo/" + list.get(3).getPhoto(), iv_04);
                    }

                    ArrayList<String> picsUrl = new ArrayList<>();

                    // Every photo, not just the first four, goes into imageList, so with 6 photos
                    // the pager opened from any thumbnail receives all six.
                    for (int i = 0; i < list.size(); i++) {
                        picsUrl.add("http://203.0.113.1:8080/photo/" + list.get(i).getPhoto());
                        MediaDataBean bean = new MediaDataBean();
                        bean.setMediaPath("http://203.0.113.1:8080/photo/" + list.get(i).getPhoto());
                        imageList.add(bean);
                    }
                }
            }

            @Override
            public void onError(String s) {
                Log.e("s", s);

            }
        });
    }


    @Override
    public void onClick(View view) {
        // Each thumbnail opens the pager at its own position, 0 to 3, in imageList; the non-empty
        // check makes a tap before the album has loaded do nothing.
        switch (view.getId()) {
            case R.id.iv_01:
                if (imageList.size() > 0) {
                    ImagePagerActivity.start(UserInfoActivity.this, imageList, 0);
                }
                break;
            case R.id.iv_02:
                if (imageList.size() > 0) {
                    ImagePagerActivity.start(UserInfoActivity.this, imageList, 1);
                }
                break;
            case R.id.iv_03:
                if (imageList.size() > 0) {
                    ImagePagerActivity.start(UserInfoActivity.this, imageList, 2);
                }
                break;
            case R.id.iv_04:
                if (imageList.size() > 0) {
                    ImagePagerActivity.start(UserInfoActivity.this, imageList, 3);
                }
                break;
            case R.id.rl_save:
                saveUserData();
                break;


        }
    }

    /**
     * 保存修改用户信息
     */
    private void saveUserData() {
        // Values are trimmed, so a nickname made only of spaces counts as empty.
        String nickName = tv_name.getText().toString().trim();//昵称
        String sex = tv_sex.getText().toString().trim();//性别
        String age = tv_age.getText().toString().trim();//年龄
        String zhiye = tv_zhiye.getText().toString().trim();//职业
        String sign = tv_sign.getText().toString().trim();//个性签名
        String school = tv_school.getText().toString().trim();//学校 或者公司
        String jianshen = tv_jianshen.getText().toString().trim();//时长
        String address = et_address.getText().toString().trim();
        String yundong = tv_yundong.getText().toString().trim();//运动方式
        String pinlv = tv_pinlv.getText().toString().trim();//运动频率
        String mudi = tv_mudi.getText().toString().trim();//运动目的
        String pinpai = tv_pinpai.getText().toString().trim();//品牌偏好
        // The nickname is the only required field; the others are sent even when empty.
        if (nickName.equals("")) {
            ToastUtils.showToast(UserInfoActivity.this, "请输入昵称");
        }
        else {
            // Map keys are the server's field names: the nickname goes out as "petname" and school
            // or company as "school".
            Map<String, Object> map = new HashMap<>();
            map.put("userid", userid);
            map.put("petname", nickName);
            map.put("sex", sex);
            map.put("age", age);
            map.put("occupation", zhiye);
            map.put("signature", sign);
            map.put("school", school);
            map.put("duration", jianshen);
            map.put("address", address);
            map.put("sport", yundong);
            map.put("frequency", pinlv);
            map.put("purpose", mudi);
            map.put("brand", pinpai);
            HttpClient.postHttp(UserInfoActivity.this, "http://203.0.113.1:8080/Young_user/user/updatemessage", map, new HttpCallBack() {
                @Override
                public void onSuccess(String s) {
                    Log.e("s", s);
                    CodeBean codeBean = JSONUtils.parserObject(s, CodeBean.class);
                    // On success, the "refreshInfo" broadcast lets receivers registered for that
                    // action reload the profile before this screen finishes. On any other code the
                    // server's message is shown and the form stays open for another try.
                    if (codeBean.getCode().equals("200")) {
                        ToastUtils.showToast(UserInfoActivity.this, codeBean.getMsg());
                        Intent intent = new Intent();
                        intent.setAction("refreshInfo");
                        sendBroadcast(intent);
                        finish();
                    } else {
                        ToastUtils.showToast(UserInfoActivity.this, codeBean.getMsg());
                    }
                }

                @Override
                public void onError(String s) {
                    // Network failures are only logged, with no toast, and the form stays open.
                    Log.e("s", s);

                }
            });

        }

    }

}
