/*
 * Stand-in for XTabLayout (com.androidkun:XTabLayout, not served by any registry): the app only
 * inflates it and calls setupWithViewPager, so it is the design library's TabLayout under this name.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class XTabLayout extends TabLayout {
    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
