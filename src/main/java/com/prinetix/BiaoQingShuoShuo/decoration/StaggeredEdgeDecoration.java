package com.prinetix.BiaoQingShuoShuo.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The staggered feed's spacing when a header row sits above it: the same side gaps as
 * StaggeredSpacingDecoration, but the space goes below each cell, so the first row starts right
 * under the header.
 */
public class StaggeredEdgeDecoration extends StaggeredSpacingDecoration {

    public StaggeredEdgeDecoration(int space) {
        super(space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (setSideOffsets(outRect, view, parent)) {
            outRect.bottom = space;
        }
    }
}
