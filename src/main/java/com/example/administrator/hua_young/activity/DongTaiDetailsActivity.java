/*
 * Shows one post whose data arrives in Intent extras: avatar, name, relative publish time,
 * URL-decoded text, and either a video frame with a play button or an image grid. Below it, the
 * post's comments are fetched from the server into a list. onCreate reads the extras and the
 * stored user id, registers a receiver for the "comment" action, then calls initView, which wires
 * the views and calls initData; initData lays out the media and makes the first getCommentData
 * request. A sent comment goes through goAddComment, and a server code of "200" reloads the list
 * and broadcasts a "zan" action. Every "comment" broadcast received also reloads the list, until
 * onDestroy unregisters the receiver.
 */
package com.example.administrator.hua_young.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.adapter.CommentAadapter;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.bean.CodeBean;
import com.example.administrator.hua_young.bean.CommentBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.uitls.TimeUtil;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.example.administrator.hua_young.view.Mylistview;
import com.example.administrator.hua_young.view.TitleWidget;
import com.example.administrator.hua_young.view.XCRoundImageView;
import com.example.administrator.hua_young.view.nineview.NineGridTestLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DongTaiDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TitleWidget titleWidget;
    private String userid;
    private XCRoundImageView iv_logo;
    private TextView tv_titles;
    private TextView tv_time;
    private TextView tv_content;
    private RelativeLayout frameLayout;
    private NineGridTestLayout layout_nine_grid;
    private NineGridTestLayout layout;
    private ImageView start_iv;
    /**
     * These hold the Intent extras, read once in onCreate. A non-null fetchFrame selects the video
     * layout in initData, and dynamicid keys both server requests.
     */
    String touxiang;
    String petname;
    String publishtime;
    String fetchFrame;
    ArrayList<String> picture;
    String videourl;
    String content;
    String dynamicid;
    private Mylistview plComments;
    /**
     * These are the comments from the last successful reload. Item clicks index into this list, so
     * it is replaced together with the adapter built from it.
     */
    List<CommentBean.Data> data;
    private CommentAadapter commentAadapter;
    private EditText etComment;
    private Button btnSendComment;
    /**
     * This is the maximum comment length in chars. onTextChanged cuts longer input down to this
     * many.
     */
    private final int commentSize = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongtai_details);
        //标题透明
        StatusUtil.setUseStatusBarColor(this, 0, Color.parseColor("#33000000"));
        //状态栏的背景为深色
        StatusUtil.setSystemStatus(this, true, true);
        // This is the user id stored in the "huayoung" preferences. goAddComment sends it as the
        // commenter.
        userid = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "userid");
        touxiang = getIntent().getStringExtra("touxiang");
        petname = getIntent().getStringExtra("petname");
        publishtime = getIntent().getStringExtra("publishtime");
        fetchFrame = getIntent().getStringExtra("fetchFrame");
        picture = getIntent().getStringArrayListExtra("picture");
        videourl = getIntent().getStringExtra("videourl");
        content = getIntent().getStringExtra("content");
        dynamicid = getIntent().getStringExtra("dynamicid");
        //注册广播接收者
        registerBoradcastReceiver();
        initView();
    }

    /**
     * 注册广播接受者
     */
    public void registerBoradcastReceiver() {
        //注册广播
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("comment");
        //注册广播
        registerReceiver(broadcastReceiver, myIntentFilter);
    }

    /**
     * 声明一个广播接受者
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //动态广播
            if (intent.getAction().equals("comment")) {
                getCommentData();
            }

        }
    };

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        titleWidget.mivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_logo = (XCRoundImageView) findViewById(R.id.iv_logo);
        tv_titles = (TextView) findViewById(R.id.tv_titles);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        frameLayout = (RelativeLayout) findViewById(R.id.frameLayout);
        layout_nine_grid = (NineGridTestLayout) findViewById(R.id.layout_nine_grid);
        layout = (NineGridTestLayout) findViewById(R.id.layout_nine_grid2);
        start_iv = (ImageView) findViewById(R.id.start_iv);
        plComments = (Mylistview) findViewById(R.id.plComments);
        etComment = (EditText) findViewById(R.id.etCommet);
        btnSendComment = (Button) findViewById(R.id.btnSendComment);
        btnSendComment.setOnClickListener(this);
        // The avatar file name from the extras is appended to the server photo path. The
        // placeholder image shows while the bitmap loads.
        Glide.with(this).load("http://203.0.113.10:8080/photo/touxiang/" + touxiang).asBitmap().placeholder(R.mipmap.zwt_c).into(iv_logo);
        tv_titles.setText(petname);
        // publishtime is parsed as epoch milliseconds and handed to TimeUtil, which formats it
        // into display text.
        long time = Long.valueOf(publishtime);
        Date date = new Date(time);
        String s = TimeUtil.getTimeFormatText(date);
        tv_time.setText(s);
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 1 && charSequence.equals(" ")) {
                    charSequence = "";
                    etComment.setText(charSequence);
                    etComment.setSelection(charSequence.length());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Pasting 20 chars keeps the first 15 and shows a toast. The setText call fires
                // this watcher again, but the text is then exactly commentSize long, so it does
                // not truncate a second time.
                if (s.length() > commentSize) {
                    s = s.subSequence(0, commentSize);
                    Toast.makeText(DongTaiDetailsActivity.this, "评论最大字数为" + commentSize, Toast.LENGTH_SHORT).show();
                    etComment.setText(s);
                    etComment.setSelection(s.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // initData must run after every findViewById above, because it writes into tv_content,
        // both grids and start_iv, and it ends by fetching comments.
        initData();

        plComments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(DongTaiDetailsActivity.this, CommentDeatailsActivity.class);
                // The row position i indexes data, the list that backs the current adapter, so it
                // matches the row that was tapped.
                String touxiang = data.get(i).getTouxiang();
                String content = data.get(i).getContent();
                String petname = data.get(i).getPetname();
                String time = data.get(i).getTime();
                int dynamicid = data.get(i).getDynamicid();
                int commentid = data.get(i).getCommentid();
                intent.putExtra("touxiang", touxiang);
                intent.putExtra("time1", time);
                intent.putExtra("content", content);
                intent.putExtra("petname", petname);
                // Both ids are ints, and prefixing "" sends them as String extras.
                intent.putExtra("dynamicid", "" + dynamicid);
                intent.putExtra("commentid", "" + commentid);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // A non-null fetchFrame marks a video post: the frame area is shown and the picture grid
        // is hidden, otherwise the reverse.
        if (fetchFrame != null) {
            frameLayout.setVisibility(View.VISIBLE);
            layout_nine_grid.setVisibility(View.GONE);
            ArrayList<String> lists = new ArrayList<>();
            // The video's frame image is shown as a one-item list in the second grid view.
            lists.add("http://203.0.113.10:8080/photo/" + fetchFrame);
            layout.setIsShowAll(true);// 多少张都显示出来
            layout.setUrlList(lists);
            start_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DongTaiDetailsActivity.this, VideoPlayerActivity2.class);
                    // The player gets the full video URL plus the frame URL as its placeholder,
                    // both built from the same server photo path.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", "http://203.0.113.10:8080/photo/" + videourl);
                    intent.putExtra("placeurl", "http://203.0.113.10:8080/photo/" + fetchFrame);
                    startActivity(intent);
                }
            });
            // Text is URL-decoded as UTF-8, so "a+b%21" is shown as "a b!". If the encoding
            // exception is thrown, the text view stays empty.
            if (content != null) {
                try {
                    String decode = URLDecoder.decode(content, "UTF-8");
                    tv_content.setText(decode);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            frameLayout.setVisibility(View.GONE);
            layout_nine_grid.setVisibility(View.VISIBLE);
            // The grid is filled only when there is at least one picture. It receives a copy of
            // the extra list, and the first URL is logged.
            if (picture != null && picture.size() > 0) {
                List<String> imageUrl = new ArrayList<>();
                for (int i = 0; i < picture.size(); i++) {
                    imageUrl.add(picture.get(i));
                }
                layout_nine_grid.setIsShowAll(true);
                String s = imageUrl.get(0);
                Log.e("imageUrl", s);
                layout_nine_grid.setUrlList(imageUrl);
            }
            if (content != null) {
                try {
                    String decode = URLDecoder.decode(content, "UTF-8");
                    tv_content.setText(decode);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // Both branches end here, so the comments load once for video and picture posts alike.
        getCommentData();
    }

    /**
     * 获取动态的评论
     */
    private void getCommentData() {
        Map<String, Object> map = new HashMap<>();
        // Only the post id is sent, and the reply is parsed into CommentBean.
        map.put("dynamicid", dynamicid);
        HttpClient.postHttp(this, "http://203.0.113.10:8080/Young_user/user2/comment", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                CommentBean commentBean = JSONUtils.parserObject(s, CommentBean.class);
                String code = commentBean.getCode();
                // The adapter is replaced on code "200", so an empty reply empties the list.
                if (code.equals("200")) {
                    data = commentBean.getData();
                    commentAadapter = new CommentAadapter(data, DongTaiDetailsActivity.this);
                    plComments.setAdapter(commentAadapter);
                }

            }

            @Override
            public void onError(String s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSendComment:
                // The box is cleared and re-hinted at once; a send that fails puts the text back.
                String comment = etComment.getText().toString();
                if (comment.length() > 0) {
                    goAddComment(comment);
                } else {
                    Toast.makeText(DongTaiDetailsActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                }
                etComment.setHint("回复评论");
                etComment.setText("");
                break;
            default:
                break;

        }
    }

    /**
     * 发送评论
     */
    private void goAddComment(String comment) {
        Map<String, Object> map = new HashMap<>();
        map.put("dynamicid", dynamicid);
        map.put("userid", userid);
        map.put("content", comment);
        HttpClient.postHttp(this, "http://203.0.113.10:8080/Young_user/user2/addcomment", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                CodeBean codeBean = JSONUtils.parserObject(s, CodeBean.class);
                String code = codeBean.getCode();
                // On success the list is refetched so the new comment shows. A "zan" broadcast
                // with extra "dongtai" then goes out to any receivers outside this screen, since
                // this activity listens only for "comment".
                if (code.equals("200")) {
                    ToastUtils.showToast(DongTaiDetailsActivity.this, codeBean.getMsg());
                    getCommentData();
                    Intent intent = new Intent();
                    // Any other code only shows the server's message, and the comment text is not
                    // restored.
                    intent.putExtra("dongtai", "dongtai");
                    intent.setAction("zan");
                    //发送动态广播
                    sendBroadcast(intent);
                } else {
                    ToastUtils.showToast(DongTaiDetailsActivity.this, codeBean.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                // Only a transport error reaches this callback, and it puts the sent text back
                // into the box, which onClick has already cleared.
                etComment.setText(comment);
            }
        });
    }
    /**
     * 解除广播接受者
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, and the receiver is then released so no further "comment"
        // broadcast reaches this finished screen.
        unregisterReceiver(broadcastReceiver);
    }
}
