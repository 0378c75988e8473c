package com.prinetix.BiaoQingShuoShuo.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of a horizontal row of items: the space before every item and after the last one, so
 * the row has the same gap at both edges as between its items.
 */
public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public EdgeSpacingDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        outRect.left = space;
        if (position == state.getItemCount() - 1) {
            outRect.right = space;
        }
    }
}
