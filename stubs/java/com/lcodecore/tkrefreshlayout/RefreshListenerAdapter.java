/* Stand-in for TwinklingRefreshLayout's listener (see TwinklingRefreshLayout): both callbacks do nothing unless overridden. */
package com.lcodecore.tkrefreshlayout;

public class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
