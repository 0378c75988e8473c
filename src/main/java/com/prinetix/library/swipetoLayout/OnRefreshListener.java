package com.prinetix.library.swipetoLayout;

/**
 * Called by SwipeToLoadLayout when a refresh starts.
 */
public interface OnRefreshListener {

    void onRefresh();
}
