/*
 * Hosts a three-tab pager for friends, fans and follows. Each tab is backed by a fragment and
 * titled through MyFragmentAdapter2. The filter icon works only on the first tab, where it opens a
 * PopWinView_fd dialog. The activity listens to that dialog's rows itself, so one onClick handles
 * both its own icons and the dialog's "sort by distance" and "cancel" rows. Sorting is not done
 * here: the activity sends a broadcast with the action "fd_fenlei", and the distance row closes
 * the dialog after sending it.
 */
package com.example.administrator.hua_young.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidkun.xtablayout.XTabLayout;
import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.adapter.MyFragmentAdapter2;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.fragment.*;
import com.example.administrator.hua_young.view.PopWinView_fd;

import java.util.ArrayList;
import java.util.List;

public class FriendSActivity extends BaseActivity implements View.OnClickListener
{
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled in the same order as the local titles list, so title i labels fragment i in the
     * adapter.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private ImageView iv_choose, iv_list, iv_back;
    private PopWinView_fd popWinView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        initView();
    }

    private void initView() {
        tabLayout = (XTabLayout) findViewById(R.id.xTablayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        iv_choose= (ImageView) findViewById(R.id.iv_choose);
        iv_list= (ImageView) findViewById(R.id.iv_list);
        iv_back= (ImageView) findViewById(R.id.iv_back);
        List<String> titles = new ArrayList<String>();
        titles.clear();
        // Clearing keeps the fragments list from holding duplicates if initView ran again. As
        // shown, it runs once from onCreate.
        fragments.clear();
        titles.add("好友");
        titles.add("粉丝");
        titles.add("关注");

        fragments.add(new HuiHua_02_Fragement());
        fragments.add(new HuiHua_03_Fragement());
        fragments.add(new HuiHua_04_Fragement());

        FragmentManager fragmentManager = getSupportFragmentManager();
        MyFragmentAdapter2 adatper = new MyFragmentAdapter2(fragmentManager, fragments, titles);
        viewPager.setAdapter(adatper);
        // With only three pages, a limit of 3 keeps every fragment alive, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        //将TabLayout和ViewPager关联起来
        tabLayout.setupWithViewPager(viewPager);
        iv_choose.setOnClickListener(this);
        iv_list.setOnClickListener(this);
        // Back has its own listener rather than a case in onClick.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_choose:
                //只有第一页弹出筛选框
                int currentItem = viewPager.getCurrentItem();
                // Only index 0 (the first tab) opens the dialog. On tabs 1 and 2 the filter icon
                // does nothing.
                switch (currentItem) {
                    case 0:
                        showPop();
                        break;
                }
                break;
            case R.id.iv_list:
                Intent intent1 = new Intent(FriendSActivity.this, AddFriendActivity.class);
                startActivity(intent1);
                break;
            // These ids belong to the dialog's rows. They reach this switch only after showPop has
            // registered the activity as their listener, so popWinView is set when they fire.
            case R.id.rl_cancle://取消按钮
                popWinView.dismiss();
                break;
            case R.id.rl_juli://按距离排序
                // Any receiver registered for the "fd_fenlei" action gets "juli" and index "0".
                // The dialog is closed after the broadcast is sent.
                Intent intent= new Intent();
                intent.putExtra("juli", "距离");
                intent.putExtra("index", "0");
                intent.setAction("fd_fenlei");
                sendBroadcast(intent);
                popWinView.dismiss();
                break;
        }

    }

    private void showPop() {
        // A new dialog is built on each open and replaces the field, so the handlers above always
        // close the most recent one.
        popWinView = new PopWinView_fd(this, R.style.Dialog);
        popWinView.show();
        RelativeLayout rl_juli = (RelativeLayout) popWinView.findViewById(R.id.rl_juli);
        RelativeLayout rl_cancle = (RelativeLayout) popWinView.findViewById(R.id.rl_cancle);
        rl_juli.setOnClickListener(this);
        rl_cancle.setOnClickListener(this);
    }
}
