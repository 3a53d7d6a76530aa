/*
 * Adds nothing to MyFragmentAdapter and passes the fragment and title lists straight through, so
 * the same parallel-list rules apply.
 */
package com.example.administrator.hua_young.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 好友/粉丝/关注页面的ViewPager适配器,带标签标题
 */
public class MyFragmentAdapter2 extends MyFragmentAdapter {
    public MyFragmentAdapter2(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
