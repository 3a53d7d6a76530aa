/*
 * Shows another user's public profile: their details, up to four photo thumbnails with a
 * full-screen viewer, a list of their posts, and buttons to follow them or start a private chat.
 * onCreate reads the viewer's own id from shared preferences and the profile owner's id and follow
 * state from the launching intent, binds the views, then fires four independent HTTP requests
 * whose callbacks fill the screen. The photo request also fills imageList, which the thumbnail
 * clicks in onClick pass to ImagePagerActivity. The chat button first asks the server whether
 * chatting is allowed, then either opens ChatActivity (logging in to the chat client if needed) or
 * offers to go to the friend search screen.
 */
package com.example.administrator.hua_young.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.adapter.FindListAdapter2;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.bean.CodeBean;
import com.example.administrator.hua_young.bean.DarenBean;
import com.example.administrator.hua_young.bean.DontTaiBean;
import com.example.administrator.hua_young.bean.HXBean;
import com.example.administrator.hua_young.bean.MyPicListBean;
import com.example.administrator.hua_young.bean.OtherInfoBean;
import com.example.administrator.hua_young.bean.OtherUserBean;
import com.example.administrator.hua_young.bean.UserMessageBean;
import com.example.administrator.hua_young.dialog.MyDialog;
import com.example.administrator.hua_young.easechat.DemoHelper;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.DensityUtil;
import com.example.administrator.hua_young.uitls.GlideUtils;
import com.example.administrator.hua_young.uitls.ScreenSizeUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.StatusBarUtil2;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.example.administrator.hua_young.view.XCRoundImageView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.ui.pager.view.ImagePagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 达人号达人信息界面
 */

public class DaRenInfoActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_name;//名字
    private TextView tv_sex;//性别
    private TextView tv_age;//年龄
    private TextView tv_zhiye;//职业
    private TextView tv_sign;//个性签名
    /**
     * The signed-in user's id, read from the "huayoung" preferences; sent as the requesting user
     * in the own-profile, chat-permission and follow requests.
     */
    private String userid;//用户id
    /**
     * Id of the user whose profile is shown, taken from the "otherUserid" intent extra; it is the
     * key for the profile, photo, posts and chat-account requests.
     */
    String otherUserid;//别人的用户id
    /**
     * Follow state passed in by the caller as "0" (not followed) or "1" (followed); only used once
     * in onCreate to pick the initial button label.
     */
    private String whetherattention;
    private XCRoundImageView iv_logo;//头像
    private TextView tv_school;//学校
    private TextView tv_yundong;//运动偏好
    private TextView tv_jianshen;//健身时长
    private TextView tv_pinlv;//健身频率
    private TextView tv_mudi;//健身目的
    private TextView tv_pinpai;//品牌偏好
    private RelativeLayout rl_guanzhu;//关注
    private ImageView iv_01;
    private ImageView iv_02;
    private ImageView iv_03;
    private ImageView iv_04;
    private ImageView iv_bg;//背景图片
    private RecyclerView recyclerView;
    private FindListAdapter2 findListAdapter;
    List<DarenBean.Data> data;
    private TextView tv_guanzhu;//关注
    /**
     * A new dialog is built every time showAddFdDialog runs, so this holds only the most recent
     * one.
     */
    private MyDialog m_Dialog;//弹出框
    private RelativeLayout rl_chat;//私聊
    /**
     * The signed-in user's nickname, filled in by getMyUserInfo when its response reports code
     * "200".
     */
    String myPetname;
    /**
     * The profile owner's nickname, written by the profile callbacks and passed to ChatActivity;
     * it stays null until a profile response has arrived.
     */
    String petname;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daren_info);
        StatusBarUtil2.StatusBarLightMode(this);//设置状态栏字体颜色为黑色
        // On Lollipop and later the status bar is made transparent and the layout extends under
        // it; on KitKat the translucent-status flag gives a similar effect; older versions keep
        // the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        // The viewer's id must be read before initData, because getMyUserInfo, checkIsFriend and
        // guanzhuData send it.
        userid = SharedPreferencesUtil.getSharePreStr(DaRenInfoActivity.this, "huayoung", "userid");
        otherUserid = getIntent().getStringExtra("otherUserid");//别人的userid
        whetherattention = getIntent().getStringExtra("whetherattention");//是否关注
        // initView has to run before the label is set, since tv_guanzhu is only looked up there.
        initView();
        // "0" shows the follow label and "1" the followed label; any other value leaves whatever
        // text the layout defines.
        if (whetherattention.equals("0")){
            tv_guanzhu.setText("关注");
        }else if (whetherattention.equals("1")){
            tv_guanzhu.setText("已关注");
        }
        initData();
    }

    /**
     * Looks up every view used by the callbacks and routes clicks on the four thumbnails, the
     * follow area and the chat area to onClick, which tells them apart by view id.
     */
    private void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_zhiye = (TextView) findViewById(R.id.tv_zhiye);
        tv_sign = (TextView) findViewById(R.id.tv_sign);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_yundong = (TextView) findViewById(R.id.tv_yundong);
        tv_jianshen = (TextView) findViewById(R.id.tv_jianshen);
        tv_pinlv = (TextView) findViewById(R.id.tv_pinlv);
        tv_mudi = (TextView) findViewById(R.id.tv_mudi);
        tv_pinpai = (TextView) findViewById(R.id.tv_pinpai);
        iv_01 = (ImageView) findViewById(R.id.iv_01);
        iv_02 = (ImageView) findViewById(R.id.iv_02);
        iv_03 = (ImageView) findViewById(R.id.iv_03);
        iv_04 = (ImageView) findViewById(R.id.iv_04);
        iv_logo = (XCRoundImageView) findViewById(R.id.iv_logo);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        rl_guanzhu = (RelativeLayout) findViewById(R.id.rl_guanzhu);
        tv_guanzhu = (TextView) findViewById(R.id.tv_guanzhu);
        rl_chat = (RelativeLayout) findViewById(R.id.rl_chat);

        iv_01.setOnClickListener(this);
        iv_02.setOnClickListener(this);
        iv_03.setOnClickListener(this);
        iv_04.setOnClickListener(this);
        rl_guanzhu.setOnClickListener(this);
        rl_chat.setOnClickListener(this);

    }

    /**
     * The four requests are started one after another without waiting, so their responses can
     * arrive in any order; getOtherInfo and getMyPicList both load into iv_bg and iv_01, and
     * whichever response comes last decides what those views show.
     */
    private void initData() {
        getOtherInfo();//别人的用户信息
        getMyUserInfo();
        getMyPicList();//别人的照片
        getQuanData();//获取全部数据
    }

    //别人的用户信息
    private void getOtherInfo() {
        // The profile is requested by the other user's id, not the viewer's.
        Map<String, Object> map = new HashMap<>();
        map.put("userid", otherUserid);
        HttpClient.postHttp(DaRenInfoActivity.this, "http://203.0.113.10:8080/Young_user/user/Other", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                // The response code is a string here and only "200" fills the screen; any other
                // code leaves the views unchanged and nothing is shown to the user.
                OtherInfoBean otherInfoBean = JSONUtils.parserObject(s,OtherInfoBean.class);
                String code = otherInfoBean.getCode();
                if (code.equals("200")){

                    OtherUserBean.Data data = otherInfoBean.getData();
                    petname = data.getPetname();//别人的昵称
                    String touxiang = data.getTouxiang();//别人的头像
                    String signature = data.getSignature();//别人的签名
                    String sex = data.getSex();//别人的性别
                    String age = data.getAge();//别人的年龄
                    String occupation = data.getOccupation();//别人的职业
                    String school = data.getSchool();//别人的学校
                    String sport = data.getSport();//别人的运动偏好
                    String duration = data.getDuration();//别人的健身时长
                    String frequency= data.getFrequency();//别人的健身频率
                    String purpose = data.getPurpose();//别人的健身目的
                    String brand = data.getBrand();//别人的品牌偏好
                    // The avatar is loaded from the avatar subfolder of the photo path, with the
                    // zwt_c image shown until it loads.
                    Glide.with(DaRenInfoActivity.this).load("http://203.0.113.10:8080/photo/touxiang/" + touxiang).asBitmap().
                            placeholder(R.mipmap.zwt_c).into(iv_logo);
                    tv_name.setText(petname);
                    tv_sex.setText(sex);
                    tv_age.setText(age);
                    tv_zhiye.setText(occupation);
                    tv_sign.setText(signature);
                    tv_pinlv.setText(frequency);
                    tv_mudi.setText(purpose);
                    tv_pinpai.setText(brand);

                    // School, sport and training duration are only written when the server sends a
                    // value, so a missing field keeps the text from the layout instead of being
                    // cleared.
                    if (school != null){
                        tv_school.setText(school);
                    }
                    if (sport != null){
                        tv_yundong.setText(sport);
                    }
                    if (duration != null){
                        tv_jianshen.setText(duration);
                    }
                    if (frequency != null){
                        tv_pinlv.setText(frequency);
                    }
                    if (purpose != null){
                        tv_mudi.setText(purpose);
                    }
                    if (brand != null){
                        tv_pinpai.setText(brand);
                    }

                    // The profile carries four fixed photo slots; the first one doubles as the
                    // header background.
                    String photo1 = data.getPhoto1();
                    String photo2 = data.getPhoto2();
                    String photo3 = data.getPhoto3();
                    String photo4 = data.getPhoto4();

                    // Each slot is loaded only when its name is non-null; an empty slot keeps its
                    // current image and stays visible, whereas getMyPicList hides unused
                    // thumbnails.
                    if (photo1 != null) {
                        Glide.with(DaRenInfoActivity.this).load("http://203.0.113.10:8080/photo/" + photo1).asBitmap().
                                placeholder(R.mipmap.zwt_c).into(iv_bg);
                        Glide.with(DaRenInfoActivity.this).load("http://203.0.113.10:8080/photo/" + photo1).asBitmap().
                                placeholder(R.mipmap.zwt_c).into(iv_01);
                    }
                    if (photo2 != null) {
                        Glide.with(DaRenInfoActivity.this).load("http://203.0.113.10:8080/photo/" + photo2).asBitmap().
                                placeholder(R.mipmap.zwt_c).into(iv_02);
                    }
                    if (photo3 != null) {
                        Glide.with(DaRenInfoActivity.this).load("http://203.0.113.10:8080/photo/" + photo3).asBitmap().
                                placeholder(R.mipmap.zwt_c).into(iv_03);
                    }
                    if (photo4 != null) {
                        Glide.with(DaRenInfoActivity.this).load("http://203.0.113.10:8080/photo/" + photo4).asBitmap().
                                placeholder(R.mipmap.zwt_c).into(iv_04);
                    }

                }
            }
            @Override
            public void onError(String s) {
                // Network failures are only logged; the screen keeps its placeholder content.
                Log.e("s", s);
            }
        });
    }

    /*
    * 获取我自己的信息
    * */
    private void getMyUserInfo() {
        // Uses the viewer's own id to fetch their nickname; nothing on screen is changed by this
        // request.
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        HttpClient.postHttp(DaRenInfoActivity.this, "http://203.0.113.10:8080/Young_user/user/message", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                UserMessageBean userMessageBean = JSONUtils.parserObject(s,UserMessageBean.class);
                // Only a "200" response stores the nickname, and failures are silently ignored,
                // leaving myPetname null.
                if (userMessageBean.getCode().equals("200")){
                    myPetname = userMessageBean.getData().getPetname();
                }
            }
            @Override
            public void onError(String s) {

            }
        });
    }

    //获取全部数据
    private void getQuanData() {
        // Loads the profile owner's posts into the RecyclerView.
        Map<String, Object> map = new HashMap<>();
        map.put("userid", otherUserid);
        HttpClient.postHttp(this, "http://203.0.113.10:8080/Young_user/user2/dynamicbyuserid", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("好友动态", s);
                // The layout manager is attached inside the callback, so until a response arrives
                // the RecyclerView has none and draws nothing.
                LinearLayoutManager layoutManager = new LinearLayoutManager(DaRenInfoActivity.this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                DontTaiBean dontTaiBean = JSONUtils.parserObject(s, DontTaiBean.class);
                // Unlike the other responses, this code is an integer, so it is compared
                // numerically with 200.
                int code = dontTaiBean.getCode();
                if (200 == code){
                    List<DontTaiBean.Date> date = dontTaiBean.getDate();
                    // Each successful response builds a fresh adapter over the returned list with
                    // the list_item_find row layout, replacing any earlier one.
                    findListAdapter = new FindListAdapter2(DaRenInfoActivity.this,R.layout.list_item_find, date);
                    recyclerView.setAdapter(findListAdapter);
                }
            }

            @Override
            public void onError(String s) {
                Log.e(TAG, "onError: " + s );
            }
        });
    }

    //获取用户信息  个人中心页面信息
    private void getUserMessage() {
        // Fills the same profile views as getOtherInfo from the user-message request for the other
        // user's id, and also overwrites petname; the avatar here is loaded from the photo root
        // rather than the avatar subfolder.
        Map<String, Object> map = new HashMap<>();
        map.put("userid", otherUserid);
        HttpClient.postHttp(DaRenInfoActivity.this, "http://203.0.113.10:8080/Young_user/user/message", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                UserMessageBean userMessageBean = JSONUtils.parserObject(s,UserMessageBean.class);

                String code = userMessageBean.getCode();
                // Only code "200" updates the views; other codes and errors leave them as they
                // were.
                if (code.equals("200")){
                    String phonenumber = userMessageBean.getData().getUsername();
                    petname = userMessageBean.getData().getPetname();
                    String touxiang = userMessageBean.getData().getTouxiang();
                    String onlinetime = userMessageBean.getData().getOnlinetime();//在线时长
                    String signature = userMessageBean.getData().getSignature();//签名
                    String sex = userMessageBean.getData().getSex();;//性别
                    String age = userMessageBean.getData().getAge();
                    String occupation = userMessageBean.getData().getOccupation();;//职业
                    String school = userMessageBean.getData().getSchool();
                    String sport = userMessageBean.getData().getSport();;//运动偏好
                    String duration = userMessageBean.getData().getDuration();
                    String frequency = userMessageBean.getData().getFrequency();//健身频率
                    String purpose = userMessageBean.getData().getPurpose();;//健身目的
                    String brand = userMessageBean.getData().getBrand();; //品牌偏好
                    Glide.with(DaRenInfoActivity.this).load("http://203.0.113.10:8080/photo/" + touxiang).asBitmap().
                            placeholder(R.mipmap.zwt_c).into(iv_logo);
                    tv_name.setText(petname);
                    tv_sex.setText(sex);
                    tv_age.setText(age);
                    tv_zhiye.setText(occupation);
                    tv_sign.setText(signature);
                    tv_pinlv.setText(frequency);
                    tv_mudi.setText(purpose);
                    tv_pinpai.setText(brand);

                    // As in getOtherInfo, school, sport and duration are left untouched when the
                    // server omits them.
                    if (school != null){
                        tv_school.setText(school);
                    }
                    if (sport != null){
                        tv_yundong.setText(sport);
                    }
                    if (duration != null){
                        tv_jianshen.setText(duration);
                    }
                    if (frequency != null){
                        tv_pinlv.setText(frequency);
                    }
                    if (purpose != null){
                        tv_mudi.setText(purpose);
                    }
                    if (brand != null){
                        tv_pinpai.setText(brand);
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
     * Full-size photo entries handed to ImagePagerActivity; filled by getMyPicList in server
     * order, so entry i matches thumbnail i. Entries are appended on every successful photo
     * response and the list is never cleared.
     */
    private ArrayList<MediaDataBean> imageList = new ArrayList<>();

    //获取用户的图片
    private void getMyPicList() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", otherUserid);
        HttpClient.postHttp(DaRenInfoActivity.this, "http://203.0.113.10:8080/Young_user/user/selectphoto", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("我的照片列表", s);
                // Only a "200" response changes the thumbnails or imageList.
                MyPicListBean picListBean = JSONUtils.parserObject(s,MyPicListBean.class);
                if (picListBean.getCode().equals("200")){
                    List<MyPicListBean.Date> date = picListBean.getDate();
                    //设置背景图片
                    if (date.size() != 0){
                        GlideUtils.loadImageView(DaRenInfoActivity.this, "http://203.0.113.10:8080/photo/" + date.get(0).getPhoto(),
                                iv_bg);
                    }
                    // The branches split on photo count: one photo fills iv_01 and hides the other
                    // three, and three photos fill iv_01 to iv_03 and hide iv_04. Four or more
                    // fill all slots and ignore extra photos. With zero photos no branch runs, so
                    // no thumbnail is hidden or changed.
                    if (date.size() >= 1 && date.size() <2){
                        //设置第一张个人图片
                        GlideUtils.loadImageView(DaRenInfoActivity.this, "http://203.0.113.10:8080/photo/" + date.get(0).getPhoto(),
                                iv_01);
                        iv_02.setVisibility(View.INVISIBLE);
                        iv_03.setVisibility(View.INVISIBLE);
                        iv_04.setVisibility(View.INVISIBLE);
                    }
                    else if (date.size() >= 2 && date.size() < 3){
                        //设置个人照片
                        GlideUtils.loadImageView(DaRenInfoActivity.this, "http://203.0.113.10:8080/photo/" + date.get(0).getPhoto(),
                                iv_01);
                        GlideUtils.loadImageView(DaRenInfoActivity.this,"http://203.0.113.10:8080/photo/" + date.get(1).getPhoto(),
                                iv_02);
                        iv_03.setVisibility(View.INVISIBLE);
                        iv_04.setVisibility(View.INVISIBLE);
                    }
                    else if (date.size() >= 3 && date.size() < 4){
                        //设置个人照片
                        GlideUtils.loadImageView(DaRenInfoActivity.this, "http://203.0.113.10:8080/photo/" + date.get(0).getPhoto(),
                                iv_01);
                        GlideUtils.loadImageView(DaRenInfoActivity.this,"http://203.0.113.10:8080/photo/" + date.get(1).getPhoto(),
                                iv_02);
                        GlideUtils.loadImageView(DaRenInfoActivity.this,"http://203.0.113.10:8080/photo/" + date.get(2).getPhoto(),
                                iv_03);
                        iv_04.setVisibility(View.INVISIBLE);
                    }
                    else if (date.size() >= 4){
                        //设置个人照片
                        GlideUtils.loadImageView(DaRenInfoActivity.this, "http://203.0.113.10:8080/photo/" + date.get(0).getPhoto(),
                                iv_01);
                        GlideUtils.loadImageView(DaRenInfoActivity.this,"http://203.0.113.10:8080/photo/" + date.get(1).getPhoto(),
                                iv_02);
                        GlideUtils.loadImageView(DaRenInfoActivity.this,"http://203.0.113.10:8080/photo/" + date.get(2).getPhoto(),
                                iv_03);
                        GlideUtils.loadImageView(DaRenInfoActivity.this,"http://203.0.113.10:8080/photo/" + date.get(3).getPhoto(),
                                iv_04);
                    }
                    //存放图片地址的数据
                    List<String> lists = new ArrayList<String>();

                    // Every photo, including any beyond the fourth, is appended to imageList, so
                    // the pager can page through all of them even though only four thumbnails are
                    // shown.
                    for (int i=0;i<date.size();i++){
                        //list集合中放大图片路径
                        lists.add("http://203.0.113.10:8080/photo/" + date.get(i).getPhoto());
                        //list集合放图片路径
                        MediaDataBean mediaDataBean = new MediaDataBean();
                        mediaDataBean.setMediaPath("http://203.0.113.10:8080/photo/" + date.get(i).getPhoto());
                        //图片放入集合
                        imageList.add(mediaDataBean);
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
    public void onClick(View v) {
        // Views are told apart by id; ids not listed here do nothing.
        switch (v.getId()){
            case R.id.iv_01:
                //放大第一个图片
                if (imageList.size() > 0){
                    ImagePagerActivity.start(this,imageList,0);
                }

                break;
            case R.id.iv_02:
                if (imageList.size() > 0){
                    ImagePagerActivity.start(this,imageList,1);
                }
                break;
            case R.id.iv_03:
                if (imageList.size() > 0){
                    ImagePagerActivity.start(this,imageList,2);
                }
                break;
            case R.id.iv_04:
                if (imageList.size() > 0){
                    ImagePagerActivity.start(this,imageList,3);
                }
                break;
            case R.id.rl_chat:
                // Chat is not opened directly; the server is asked first whether the two users may
                // talk.
                checkIsFriend();
                break;
            case R.id.rl_guanzhu:
                // Each tap sends a follow request; the label is only changed by the response.
                guanzhuData();//关注
                break;
        }
    }

    //判断是否有聊天权限
    private void checkIsFriend() {
        // Sends the other user as "friendid" and the viewer as "userid" so the server can check
        // their relationship.
        Map<String, Object> map = new HashMap<>();
        map.put("friendid", otherUserid);
        map.put("userid", userid);
        HttpClient.postHttp(DaRenInfoActivity.this, "http://203.0.113.10:8080/Young_user/user2/speak", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                CodeBean codeBean = JSONUtils.parserObject(s,CodeBean.class);
                // Code "200" moves on to open the chat; any other code shows the add-friend
                // dialog, and a network error does nothing.
                if (codeBean.getCode().equals("200")){
                    chatData();//聊天
                }else {
                    showAddFdDialog();
                }

            }
            @Override
            public void onError(String s) {
            }
        });

    }

    //弹框，是否添加好友
    private void showAddFdDialog() {
        // Builds a centred dialog from the dialog_add_fd layout with a confirm area (rl_sure) and
        // a cancel area (rl_sure1).
        m_Dialog = new MyDialog(DaRenInfoActivity.this, R.style.dialogdialog);
        m_Dialog.getWindow().setGravity(Gravity.CENTER);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_fd, null);
        RelativeLayout rl_sure = (RelativeLayout)view.findViewById(R.id.rl_sure);
        RelativeLayout rl_sure1 = (RelativeLayout)view.findViewById(R.id.rl_sure1);
        int width = ScreenSizeUtils.getWidth(this);
        // The dialog is the screen width minus 24dp converted to pixels; for example, on a 1080px
        // screen where 24dp comes to 72px it is 1008px wide, with height wrapping its content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width - DensityUtil.dip2px(this, 24), ViewGroup.LayoutParams.WRAP_CONTENT);
        m_Dialog.setContentView(view,layoutParams);
        m_Dialog.show();
        // Set after show(), this lets a tap outside the dialog close it like the cancel area does.
        m_Dialog.setCanceledOnTouchOutside(true);//点击外部区域是否消失
        //取消
        rl_sure1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_Dialog.dismiss();
            }
        });

        //添加好友
        rl_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before leaving so it is not left attached to this
                // activity; the search screen is opened without any user id.
                m_Dialog.dismiss();
                //跳转到添加好友界面
                Intent intent = new Intent(DaRenInfoActivity.this,SearchFriendActivity.class);
                startActivity(intent);
            }
        });
    }

    //聊天
    private void chatData() {
        // The viewer's stored phone number serves as their chat account name and is needed only if
        // the chat client is not yet logged in.
        final String hxNumber = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "phone");
        Map<String, Object> map = new HashMap<>();
        map.put("userid", otherUserid);
        // Asks the server for the other user's chat account, which is their phone number.
        HttpClient.postHttp(this, "http://203.0.113.10:8080/Young_user/user/huanxin", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                HXBean codeBean = JSONUtils.parserObject(s,HXBean.class);
                if (codeBean.getCode().equals("200")){
                    final String otherPhone = codeBean.getData().getPhone();
                    // When the chat client already has a session, ChatActivity opens at once with
                    // the other user's phone as both the chat account and display account, plus
                    // the nickname loaded earlier.
                    boolean loggedIn = DemoHelper.getInstance().isLoggedIn();
                    if (loggedIn){
                        Intent intent = new Intent(DaRenInfoActivity.this,ChatActivity.class);
                        intent.putExtra("easemobUserName",otherPhone);
                        intent.putExtra("userName",otherPhone);
                        intent.putExtra("petname",petname);
                        startActivity(intent);
                    }else {
                        //没有登录
                        //登录环信账号
                        EMClient.getInstance().login(hxNumber, hxNumber, new EMCallBack() {
                            @Override
                            public void onSuccess() {

                                Log.e("onSuccess", "onSuccess");
                                Intent intent = new Intent(DaRenInfoActivity.this,ChatActivity.class);
                                intent.putExtra("easemobUserName",otherPhone);
                                intent.putExtra("userName",otherPhone);//环信号
                                intent.putExtra("petname",petname);//昵称
                                startActivity(intent);

                            }

                            @Override
                            public void onError(int i, String s) {
                                Log.e("EMClientonError", s);
                            }

                            @Override
                            public void onProgress(int i, String s) {
                                Log.e("onProgress", "onProgress");
                            }
                        });
                    }

                }

            }

            // A failed chat-account request is ignored, so tapping chat then appears to do
            // nothing.
            @Override
            public void onError(String s) {

            }
        });
    }

    //关注
    private void guanzhuData() {
        // Sends the viewer as "userid" and the profile owner as "attentionid".
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("attentionid", otherUserid);
        HttpClient.postHttp(DaRenInfoActivity.this, "http://203.0.113.10:8080/Young_user/user2/insertattention", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                CodeBean codeBean = JSONUtils.parserObject(s,CodeBean.class);
                String code = codeBean.getCode();
                // Code "200" shows the server's message and switches the label to followed, and
                // "500" shows the message only. Any other code is ignored. This method never
                // switches the label back to the unfollowed text.
                if (code.equals("200")){//请求成功
                    ToastUtils.showToast(DaRenInfoActivity.this,codeBean.getMsg());
                    tv_guanzhu.setText("已关注");
                }else if (code.equals("500")){
                    ToastUtils.showToast(DaRenInfoActivity.this,codeBean.getMsg());
                }
            }
            @Override
            public void onError(String s) {
                Log.e("s", s);
            }
        });

    }

}
