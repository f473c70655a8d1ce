package com.chanven.lib.cptr.loadmore;

/** Stand-in for CommonPullToRefresh's load-more callback. */
public interface OnLoadMoreListener {
    void loadMore();
}
