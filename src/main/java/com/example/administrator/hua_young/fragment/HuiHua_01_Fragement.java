/*
 * Shows the user's conversation list and opens a chat when a row is tapped. On every resume it
 * posts the stored userid to the conversation endpoint, parses the reply into ConversationBean
 * and, on code "200", installs a fresh adapter. A tap hands the row's Data to openChat, which
 * first logs into the chat service with the stored phone if no session exists, and then startChat
 * launches ChatActivity with the partner's phone and petname.
 */
package com.example.administrator.hua_young.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.activity.ChatActivity;
import com.example.administrator.hua_young.base.CommonAdapter;
import com.example.administrator.hua_young.base.MultiItemTypeAdapter;
import com.example.administrator.hua_young.base.ViewHolder;
import com.example.administrator.hua_young.bean.ConversationBean;
import com.example.administrator.hua_young.easechat.DemoHelper;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话列表:点击进入聊天
 */
public class HuiHua_01_Fragement extends Fragment {
    /**
     * Created in onCreateView; the network callback sets its adapter later, so the view must exist
     * before any reply arrives.
     */
    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_huihua1, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreateView refreshes the list each time the fragment comes
        // back to the front, replacing the previous adapter.
        getConversationData();
    }

    private void getConversationData() {
        Map<String, Object> map = new HashMap<>();
        // The server is asked for this user's conversations by the userid saved in the "huayoung"
        // preferences.
        map.put("userid", SharedPreferencesUtil.getSharePreStr(getActivity(), "huayoung", "userid"));
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young_user/user2/conversation", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                ConversationBean conversationBean = JSONUtils.parserObject(s, ConversationBean.class);
                // Any code other than "200" leaves the list as it was.
                if (conversationBean.getCode().equals("200")) {
                    // Final so that the click listener below reads the same list the adapter
                    // shows, which keeps positions aligned.
                    final List<ConversationBean.Data> data = conversationBean.getData();
                    CommonAdapter<ConversationBean.Data> adapter = new CommonAdapter<ConversationBean.Data>(getActivity(), R.layout.list_item_huihua, data) {
                        @Override
                        protected void convert(ViewHolder holder, ConversationBean.Data item, int position) {
                            holder.setText(R.id.tv_name, item.getPetname());
                            // The avatar URL is the fixed photo path plus touxiang; the
                            // placeholder shows until the bitmap loads.
                            Glide.with(mContext).load("http://203.0.113.10:8080/photo/touxiang/" + item.getTouxiang()).asBitmap()
                                    .placeholder(R.mipmap.zwt_c).into((ImageView) holder.getView(R.id.iv_logo));
                        }
                    };
                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            // position indexes data directly, which works because the adapter was
                            // built from this same list.
                            openChat(data.get(position));
                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                            // Returning false leaves long presses unconsumed, so nothing special
                            // happens on them.
                            return false;
                        }
                    });
                    recyclerView.setAdapter(adapter);
                }
            }

            // Failures are ignored, and the list keeps its earlier contents.
            @Override
            public void onError(String s) {
            }
        });
    }

    //没有登录环信时先登录,再进入聊天
    private void openChat(final ConversationBean.Data data) {
        // An existing session skips the login and opens the chat at once.
        if (DemoHelper.getInstance().isLoggedIn()) {
            startChat(data);
            return;
        }
        String hxNumber = SharedPreferencesUtil.getSharePreStr(getActivity(), "huayoung", "phone");
        // The stored phone serves as both user name and password for the chat login.
        EMClient.getInstance().login(hxNumber, hxNumber, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The login callback may run off the main thread, so the activity start is posted
                // to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startChat(data);
                    }
                });
            }

            // On a failed login nothing is shown and no chat opens.
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }

    private void startChat(ConversationBean.Data data) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        // The partner's phone goes under both keys as its chat user name; petname uses the same
        // key that ChatFragment reads for its title.
        intent.putExtra("easemobUserName", data.getPhone());
        intent.putExtra("userName", data.getPhone());
        intent.putExtra("petname", data.getPetname());
        startActivity(intent);
    }
}
