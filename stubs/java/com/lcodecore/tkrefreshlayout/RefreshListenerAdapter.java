/*
 * Stand-in for TwinklingRefreshLayout's listener base class (the library is not served by any
 * registry): callers override the two callbacks they need and may call super.
 */
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
