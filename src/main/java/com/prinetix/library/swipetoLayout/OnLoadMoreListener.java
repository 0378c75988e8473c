package com.prinetix.library.swipetoLayout;

/**
 * Called by SwipeToLoadLayout when loading the next page starts.
 */
public interface OnLoadMoreListener {

    void onLoadMore();
}
