/*
 * Stand-in for PinnedSectionItemDecoration (com.oushangfeng.pinnedsectionitemdecoration), which no
 * registry serves. Written from the app's call sites; only the members the app calls.
 */
package com.oushangfeng.pinnedsectionitemdecoration.callback;

import android.view.View;

/** An OnHeaderClickListener that ignores taps; override onHeaderClick. */
public abstract class OnHeaderClickAdapter implements OnHeaderClickListener {

    @Override
    public void onHeaderClick(View view, int id, int position) {
    }
}
