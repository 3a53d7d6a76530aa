/*
 * Shows one comment with its author's avatar, name, text and relative time, lists its replies
 * below, and lets the user post a reply. The header values all come from Intent extras. Replies
 * are fetched by dynamicid and commentid and shown through CommentAadapter in a Mylistview. After
 * a successful post the list is fetched again and a broadcast with action "comment" is sent.
 */
package com.example.administrator.hua_young.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentDeatailsActivity extends BaseActivity implements View.OnClickListener {


    private TitleWidget titleWidget;
    private XCRoundImageView iv_logo;
    private TextView tv_titles;
    private TextView tv_content;
    private Mylistview plComments;
    private EditText etComment;
    private Button btnSendComment;
    String touxiang;
    String time1;
    String content;
    /**
     * dynamicid and commentid together identify the comment, and both are sent with every fetch
     * and post.
     */
    String dynamicid;
    String commentid;
    List<CommentBean.Data> data;
    private CommentAadapter commentAadapter;
    private final int commentSize = 15;
    private String userid;
    private TextView tv_time;
    String petname;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commentdetails);
        StatusUtil.setUseStatusBarColor(this, 0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(this, true, true);
        userid = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "userid");
        touxiang = getIntent().getStringExtra("touxiang");
        time1 = getIntent().getStringExtra("time1");
        content = getIntent().getStringExtra("content");
        petname = getIntent().getStringExtra("petname");
        dynamicid = getIntent().getStringExtra("dynamicid");
        commentid = getIntent().getStringExtra("commentid");
        initView();
    }

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        titleWidget.mivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_logo = (XCRoundImageView) findViewById(R.id.iv_logo);
        tv_titles = (TextView) findViewById(R.id.tv_titles);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_time = (TextView) findViewById(R.id.tv_time);
        plComments = (Mylistview) findViewById(R.id.plComments);
        etComment = (EditText) findViewById(R.id.etCommet);
        btnSendComment = (Button) findViewById(R.id.btnSendComment);
        btnSendComment.setOnClickListener(this);

        // The avatar path is the server photo folder with the touxiang extra appended. The
        // placeholder shows until the image loads.
        Glide.with(this)
                .load("http://203.0.113.10:8080/photo/touxiang/" + touxiang)
                .asBitmap()
                .placeholder(R.mipmap.zwt_c)
                .into(iv_logo);
        tv_titles.setText(petname);
        // When content is null, the text view keeps whatever the layout set.
        if (content != null) {
            tv_content.setText(content);
        }
        // time1 must be a decimal count of milliseconds since the epoch. Long.valueOf throws on
        // null or non-numeric text, which would abort onCreate.
        long time = Long.valueOf(time1);
        Date date = new Date(time);
        String timeFormatText = TimeUtil.getTimeFormatText(date);
        tv_time.setText(timeFormatText);


        initdata();
    }

    private void initdata() {
        getCommentData();
    }

    private void getCommentData() {
        Map<String, Object> map = new HashMap<>();
        map.put("dynamicid", dynamicid);
        map.put("commentid", commentid);
        HttpClient.postHttp(this, "http://203.0.113.10:8080/Young_user/user2/reply", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                CommentBean commentBean = JSONUtils.parserObject(s, CommentBean.class);
                // On a non-200 code, an empty list or a failed request the current adapter is
                // kept, so any earlier replies stay visible.
                if (commentBean.getCode().equals("200")) {
                    data = commentBean.getData();
                    if (data.size() > 0) {
                        // A new adapter is built on each successful fetch, and this is how the
                        // refresh after posting reaches the screen.
                        commentAadapter = new CommentAadapter(data, CommentDeatailsActivity.this);
                        plComments.setAdapter(commentAadapter);
                    }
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
                String comtent = etComment.getText().toString();
                // Only an empty string is rejected. The text is not trimmed, so whitespace alone
                // is sent as typed.
                if (comtent.length() <= 0) {
                    Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                } else {
                    goAddComment(comtent);
                }

                // The field is cleared as soon as the request starts, before any reply arrives.
                // onError writes the text back so the user can send it again.
                etComment.setHint("回复评论");
                etComment.setText("");
                break;

        }
    }

    private void goAddComment(String comtents) {
        Map<String, Object> map = new HashMap<>();
        map.put("dynamicid", dynamicid);
        map.put("commentid", commentid);
        map.put("userid", userid);
        map.put("content", comtents);
        HttpClient.postHttp(this, "http://203.0.113.10:8080/Young_user/user2/addreply", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                CodeBean codeBean = JSONUtils.parserObject(s, CodeBean.class);
                // A non-200 reply shows the server message but neither refetches nor broadcasts.
                if (codeBean.getCode().equals("200")) {
                    ToastUtils.showToast(CommentDeatailsActivity.this, codeBean.getMsg());
                    getCommentData();
                    Intent intent =new Intent();
                    intent.putExtra("comment","comment");
                    intent.setAction("comment");
                    // Receivers for the "comment" action get an extra whose value is also
                    // "comment". The reply text itself is not included.
                    sendBroadcast(intent);
                } else {
                    ToastUtils.showToast(CommentDeatailsActivity.this, codeBean.getMsg());
                }
            }

            @Override
            public void onError(String s) {
                etComment.setText(comtents);
            }
        });
    }
}
