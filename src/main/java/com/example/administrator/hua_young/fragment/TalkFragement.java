/*
 * Hosts four tabbed child pages in a ViewPager linked to an XTabLayout. Two header icons open the
 * messages screen and the add-friend screen. On every resume, it sends the stored user id to the
 * server and picks one of two backgrounds for the add-friend icon based on whether the response
 * code is "200". The page list and the tab titles are built together in initView, and their order
 * sets which title labels which page.
 */
package com.example.administrator.hua_young.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidkun.xtablayout.XTabLayout;
import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.activity.AddFriendActivity;
import com.example.administrator.hua_young.activity.MessageActivity;
import com.example.administrator.hua_young.adapter.MyFragmentAdapter;
import com.example.administrator.hua_young.base.BaseFragment;
import com.example.administrator.hua_young.bean.CodeBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TalkFragement extends BaseFragment implements View.OnClickListener {
    private View view;
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView iv_message, iv_list;
    private String userid;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_find2, null);
        // The user id is read when the view is created, and getHasAddFd uses it on each resume.
        userid = SharedPreferencesUtil.getSharePreStr(getActivity(),"huayoung","userid");
        initView();
        return view;
    }

    /**
     * This page list lives in a field and outlives a single view. It is cleared in initView, so
     * recreating the view does not add four more pages.
     */
    List<Fragment> fragments = new ArrayList<>();

    private void initView() {
        tabLayout = (XTabLayout) view.findViewById(R.id.xTablayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        iv_message = (ImageView) view.findViewById(R.id.iv_message);
        iv_list = (ImageView) view.findViewById(R.id.iv_list);
        iv_message.setOnClickListener(this);
        iv_list.setOnClickListener(this);
        // Titles and fragments are filled in the same order, so title i labels page i. The fourth
        // page is HuiHua_04_Fragement.
        List<String> titles = new ArrayList<>();
        titles.clear();
        fragments.clear();
        titles.add("会话");
        titles.add("好友");
        titles.add("粉丝");
        titles.add("关注");
        fragments.add(new HuiHua_01_Fragement());
        fragments.add(new HuiHua_02_Fragement());
        fragments.add(new HuiHua_03_Fragement());
        fragments.add(new HuiHua_04_Fragement());
        // The child fragment manager is used because the pages are nested inside this fragment,
        // not inside the activity.
        MyFragmentAdapter adatper = new MyFragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adatper);
        // Tab labels are taken from the adapter, which was given the titles list.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View view) {
        // Only the two header icons are registered with this listener. Any other id does nothing.
        switch (view.getId()) {
            case R.id.iv_message:
                Intent messageIntent = new Intent(getActivity(), MessageActivity.class);
                startActivity(messageIntent);
                break;
            case R.id.iv_list:
                Intent intent = new Intent(getActivity(), AddFriendActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Re-checking on every resume updates the icon after returning from another screen, such as
     * AddFriendActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        getHasAddFd();
    }

    private void getHasAddFd() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        HttpClient.postHttp2(getActivity(), "http://203.0.113.1:8080/Young_user/user2/applyforbyid", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                CodeBean codeBean = JSONUtils.parserObject(s, CodeBean.class);
                // For example, a response code of "200" shows addfd1, while "500" or any other
                // code shows addfd. A network error leaves the current background unchanged.
                if (codeBean.getCode().equals("200")) {
                    iv_list.setBackgroundResource(R.mipmap.addfd1);
                } else {
                    iv_list.setBackgroundResource(R.mipmap.addfd);
                }
            }

            @Override
            public void onError(String s) {

            }
        });
    }
}
