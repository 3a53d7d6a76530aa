/*
 * Stand-in for TwinklingRefreshLayout (pull to refresh / load more; not served by any registry).
 * Pulling down hands on to the support library's SwipeRefreshLayout: when the finger lets go and
 * its spinner starts, onRefresh is called. Pulling up when the list inside cannot scroll further
 * down calls onLoadMore once, until the caller says finishLoadmore().
 */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Unlike the real TwinklingRefreshLayout, a RelativeLayout with its own header and footer, this
 * extends SwipeRefreshLayout.
 */
public class TwinklingRefreshLayout extends SwipeRefreshLayout {
    private RefreshListenerAdapter listener;
    private boolean loading;
    private float downY;
    private final int slop;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void finishRefreshing() {
        setRefreshing(false);
    }

    public void finishLoadmore() {
        loading = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean wasRefreshing = isRefreshing();
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            View list = getChildAt(getChildCount() - 1);   // the spinner is child 0
            if (!wasRefreshing && isRefreshing()) {
                listener.onRefresh(this);
            } else if (downY - ev.getY() > slop && !loading && !list.canScrollVertically(1)) {
                loading = true;
                listener.onLoadMore(this);
            }
        }
        return handled;
    }
}
