/*
 * Lets the signed-in user look up another user by phone number and then follow the match. The own
 * user id comes from shared preferences in onCreate. A tap on the search row posts the typed text,
 * and a "200" reply with a non-zero user id fills the result row and stores the record in data. A
 * tap on the add row then reads data and posts the follow request, closing the screen when the
 * server answers "200".
 */
package com.example.administrator.hua_young.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.bean.CodeBean;
import com.example.administrator.hua_young.bean.SearchFDBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.example.administrator.hua_young.view.TitleWidget;
import com.example.administrator.hua_young.view.XCRoundImageView;

import java.util.HashMap;
import java.util.Map;

public class SearchFriendActivity extends BaseActivity implements View.OnClickListener {

    private TitleWidget titleWidget;
    private EditText et_input;
    private RelativeLayout rl_add_friend, rl_search;
    private LinearLayout ll_bottom;
    private TextView tv_name;
    private XCRoundImageView iv_logo;
    private String userid;
    /**
     * Record from the last "200" search reply. Only the search callback writes it and only the
     * add-friend branch reads it, so it holds whichever search finished last.
     */
    SearchFDBean.Data data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        StatusUtil.setUseStatusBarColor(this, 0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(this, false, true);
        // User id stored in the "huayoung" preferences file; AddFdData sends it as the follower
        // id.
        userid = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "userid");
        initView();
    }

    private void initView() {

        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));

        et_input = (EditText) findViewById(R.id.et_input);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_name = (TextView) findViewById(R.id.tv_name);
        rl_add_friend = (RelativeLayout) findViewById(R.id.rl_add_friend);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        iv_logo = (XCRoundImageView) findViewById(R.id.iv_logo);


        // Both rows share this activity as listener, and onClick tells them apart by view id.
        rl_add_friend.setOnClickListener(this);
        rl_search.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_add_friend://添加为好友
                // Takes the found user's name and id from the stored search result and passes them
                // to the follow request.
                String petname = data.getPetname();
                int dataUserid = data.getUserid();
                AddFdData(petname, dataUserid);
                break;
            case R.id.rl_search://开始搜索
                String phone = et_input.getText().toString();
                // The input is not trimmed, so text made only of spaces passes this check and is
                // sent as typed.
                if (phone.equals("")) {
                    ToastUtils.showToast(this, "请输入搜索内容!");
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("phone", phone);
                    HttpClient.postHttp(this, "http://203.0.113.1:8080/Young_user/user2/selectuser", map, new HttpCallBack() {
                        @Override
                        public void onSuccess(String s) {
                            Log.e("s", s);
                            // The reply is parsed into SearchFDBean. Only codes "200" and "500"
                            // are handled; any other code leaves the screen as it was.
                            SearchFDBean searchFDBean = JSONUtils.parserObject(s, SearchFDBean.class);
                            String code = searchFDBean.getCode();
                            if (code.equals("200")) {
                                data = searchFDBean.getData();
                                String petname = data.getPetname();
                                int dataUserid = data.getUserid();
                                String touxiang = data.getTouxiang();
                                // A user id of 0 counts as no match. The result row is hidden, so
                                // a result from an earlier search does not stay on screen.
                                if (dataUserid != 0) {
                                    ll_bottom.setVisibility(View.VISIBLE);
                                    tv_name.setText(petname);
                                    // Builds the avatar address by appending the returned touxiang
                                    // value to the server's photo directory, then loads it as a
                                    // bitmap into the round image view.
                                    Glide.with(SearchFriendActivity.this).load("http://203.0.113.1:8080/photo/touxiang/" + touxiang).asBitmap().into(iv_logo);
                                } else {
                                    ll_bottom.setVisibility(View.GONE);
                                }

                            } else if (code.equals("500")) {
                                // On "500" the server's message is shown and any earlier result
                                // row is left unchanged.
                                ToastUtils.showToast(SearchFriendActivity.this, searchFDBean.getMsg());
                            }
                        }

                        @Override
                        public void onError(String s) {

                        }
                    });
                }
                break;
        }
    }

    /**
     * Posts a follow request that pairs the stored own id (userid) with the found user's id
     * (attentionid).
     */
    private void AddFdData(String petname, int dataUserid) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("attentionid", dataUserid);
        HttpClient.postHttp(this, "http://203.0.113.1:8080/Young_user/user2/insertattention", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                CodeBean codeBean = JSONUtils.parserObject(s, CodeBean.class);
                String code = codeBean.getCode();
                // On "200" the server message is shown and the screen closes. On "500" the message
                // is shown and the user stays on the screen to try again.
                if (code.equals("200")) {
                    ToastUtils.showToast(SearchFriendActivity.this, codeBean.getMsg());
                    finish();
                } else if (code.equals("500")) {
                    ToastUtils.showToast(SearchFriendActivity.this, codeBean.getMsg());
                }
            }

            @Override
            public void onError(String s) {

            }
        });
    }
}
