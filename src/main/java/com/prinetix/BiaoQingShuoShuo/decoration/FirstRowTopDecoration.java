/*
 * Gives each item in a grid's top row a top offset of the given space. A layout manager that is
 * not a GridLayoutManager counts as one column, so only item 0 gets the space.
 */
package com.prinetix.BiaoQingShuoShuo.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given space above each item of a grid's first row (the first span-count items).
 */
public class FirstRowTopDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public FirstRowTopDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION (-1) fails the first test; with 3 spans, positions 0 to 2 get the space and
        // position 3 onward gets none.
        if (position >= 0 && position < spanCount) {
            outRect.top = space;
        }
    }
}
