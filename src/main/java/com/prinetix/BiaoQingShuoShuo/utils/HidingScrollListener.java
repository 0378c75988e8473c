/*
 * Turns vertical RecyclerView scrolling into hide and show callbacks: scrolling down while
 * controls are visible hides them past 15 pixels, scrolling up while hidden shows them again, and
 * scroll-state changes go straight to appbarExpanded.
 */
package com.prinetix.BiaoQingShuoShuo.utils;

import android.support.v7.widget.RecyclerView;

public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {
    private static final int HIDE_THRESHOLD = 15;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;
    private int firstVisibleItem;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        super.onScrolled(recyclerView, dx, dy);

        if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
            onHide();
            controlsVisible = false;
            scrolledDistance = 0;
        } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
            onShow();
            controlsVisible = true;
            scrolledDistance = 0;
        }

        // Only movement against the current state accumulates; the threshold is checked before dy
        // is added, so the callback fires on the event after the sum passes 15.
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrolledDistance += dy;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        appbarExpanded(newState);
    }

    public abstract void onHide();

    public abstract void onShow();

    public abstract void appbarExpanded(int newState);
}
