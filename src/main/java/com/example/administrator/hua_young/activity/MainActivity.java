/*
 * Hosts five tab pages in one container and switches between them from the bottom radio group. The
 * two arrays pair each radio id with its fragment by index. onCheckedChanged maps the checked id
 * to a fragment, and showFragment hides the current page and shows or adds the new one. So each
 * page is created once and keeps its state while it is hidden.
 */
package com.example.administrator.hua_young.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.fragment.BusinessFragement;
import com.example.administrator.hua_young.fragment.FindFragement;
import com.example.administrator.hua_young.fragment.HomeFragement;
import com.example.administrator.hua_young.fragment.HomeFragement2;
import com.example.administrator.hua_young.fragment.TalkFragement;

/**
 * 功能:主页,底部五个标签:首页、商家、发现、消息、我的
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Must match fragments in length and order, because index i here belongs to index i there.
     */
    private final int[] tabIds = {R.id.rb_home, R.id.rb_business, R.id.rb_find, R.id.rb_talk, R.id.rb_me};
    /**
     * All five instances are built together with the activity and are reused on every switch.
     */
    private final Fragment[] fragments = {new HomeFragement(), new BusinessFragement(), new FindFragement(), new TalkFragement(), new HomeFragement2()};
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RadioGroup rg_tab = findViewById(R.id.rg_tab);
        rg_tab.setOnCheckedChangeListener(this);
        // Checking the first id fires onCheckedChanged, which shows the first page, so the
        // listener must be set before this call.
        rg_tab.check(tabIds[0]);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == checkedId) {
                showFragment(fragments[i]);
            }
        }
    }

    private void showFragment(Fragment fragment) {
        // Selecting the tab that is already visible does nothing, so no empty transaction is
        // committed.
        if (fragment == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        // A fragment is added only on its first visit; later visits just show it again with its
        // existing views.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_content, fragment);
        }
        // commitNow applies the change at once, so current matches what is on screen before the
        // next switch.
        transaction.commitNow();
        current = fragment;
    }
}
