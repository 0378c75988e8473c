/*
 * Stand-in for PinnedSectionItemDecoration (com.oushangfeng.pinnedsectionitemdecoration), which no
 * registry serves. Written from the app's call sites; only the members the app calls.
 */
package com.oushangfeng.pinnedsectionitemdecoration.callback;

import android.view.View;

/** Told of a tap on the pinned header: the view tapped, its id and the header's adapter position. */
public interface OnHeaderClickListener {
    void onHeaderClick(View view, int id, int position);
}
