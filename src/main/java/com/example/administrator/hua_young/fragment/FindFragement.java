/*
 * Hosts three tabs in a ViewPager linked to an XTabLayout, each a child fragment with its title. A
 * single image button acts on the current tab: on the first it opens SendDongTaiActivity, and on
 * the second it shows a PopWinView of filter choices. Each choice sends a "fenlei" broadcast
 * carrying an index string from "1" to "3" and closes the popup.
 */
package com.example.administrator.hua_young.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidkun.xtablayout.XTabLayout;
import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.activity.SendDongTaiActivity;
import com.example.administrator.hua_young.adapter.MyFragmentAdapter;
import com.example.administrator.hua_young.base.BaseFragment;
import com.example.administrator.hua_young.view.PopWinView;

import java.util.ArrayList;
import java.util.List;

public class FindFragement extends BaseFragment implements View.OnClickListener {
    private View view;
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView imageView;
    /**
     * Kept as a field and cleared in initView, so a recreated view rebuilds the three fragments
     * instead of adding three more.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    private PopWinView popWinView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated on every onCreateView, unlike FindDTFragment, which caches its view.
        view = View.inflate(getActivity(), R.layout.fragment_find, null);
        initView();
        return view;
    }

    private void initView() {
        tabLayout = (XTabLayout) view.findViewById(R.id.xTablayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        List<String> titles = new ArrayList<>();
        titles.clear();
        fragments.clear();
        titles.add("Young动态");
        titles.add("Young达人");
        titles.add("Young圈");
        fragments.add(new FindDTFragment());
        fragments.add(new FindDaRenFragment());
        fragments.add(new FindQuanFragment());
        // Uses the child fragment manager because the pages are nested inside this fragment.
        MyFragmentAdapter adatper = new MyFragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adatper);
        tabLayout.setupWithViewPager(viewPager);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView:
                int currentItem = viewPager.getCurrentItem();
                // Index 0 is the first tab and 1 the second; any other index, such as the third
                // tab at 2, does nothing.
                switch (currentItem) {
                    case 0:
                        Intent intent = new Intent(getActivity(), SendDongTaiActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        showPop();
                        break;
                }
                break;
            // These cases handle clicks on the popup rows, which showPop wires to this same
            // listener.
            case R.id.rl_all:
                Intent intent=new Intent();
                // Only the "all" choice also carries a "choose" extra; the man and women choices
                // send the index alone.
                intent.putExtra("choose","全部");
                intent.putExtra("index","1");
                intent.setAction("fenlei");
                getActivity().sendBroadcast(intent);
                // popWinView is set by showPop, which must have run before any popup row can be
                // clicked.
                popWinView.dismiss();
                break;
            case R.id.rl_man :
                Intent intents=new Intent();
                intents.putExtra("index","2");
                intents.setAction("fenlei");
                getActivity().sendBroadcast(intents);
                popWinView.dismiss();
                break;
            case R.id.rl_women :
                Intent intenti=new Intent();
                intenti.putExtra("index","3");
                intenti.setAction("fenlei");
                getActivity().sendBroadcast(intenti);
                popWinView.dismiss();
                break;
            case R.id.rl_cancel:
                popWinView.dismiss();
                break;
        }
    }

    private void showPop() {
        // A new popup is built on each call. Its rows are looked up after show() and given this
        // fragment as listener, so onClick handles them.
        popWinView = new PopWinView(getActivity(), R.style.Dialog);
        popWinView.show();
        RelativeLayout rl_all = popWinView.findViewById(R.id.rl_all);
        RelativeLayout rl_man = popWinView.findViewById(R.id.rl_man);
        RelativeLayout rl_women = popWinView.findViewById(R.id.rl_women);
        RelativeLayout rl_cancel = popWinView.findViewById(R.id.rl_cancel);
        rl_all.setOnClickListener(this);
        rl_cancel.setOnClickListener(this);
        rl_man.setOnClickListener(this);
        rl_women.setOnClickListener(this);
    }
}
