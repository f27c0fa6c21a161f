package com.scwang.smart.refresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's RefreshLayout (see SmartRefreshLayout for why): the refresh
 * layout as its listeners get it, to end a refresh or a load-more.
 */
public interface RefreshLayout {

    /**
     * The library's RefreshLayout has many more members, such as autoRefresh and
     * setEnableLoadMore.
     */
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMoreWithNoMoreData();
}
