/*
 * Feeds a ViewPager from two parallel lists. Position i uses fragments.get(i) as the page and
 * titles.get(i) as its tab label, and the page count comes from the fragment list alone.
 */
package com.example.administrator.hua_young.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标签页的适配器:每页一个Fragment,标题给TabLayout
 */
public class MyFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public MyFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as fragments, or a tab past its end throws
        // IndexOutOfBoundsException.
        return titles.get(position);
    }
}
