package com.prinetix.BiaoQingShuoShuo.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Spacing of a StaggeredGridLayoutManager feed: every cell gets the space above it, and the side
 * spacing is shared out so that the gap between two columns equals the gap at the screen edges.
 * Full-span rows (headers, the load-more footer) get none.
 */
public class StaggeredSpacingDecoration extends RecyclerView.ItemDecoration {

    protected final int space;

    public StaggeredSpacingDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!setSideOffsets(outRect, view, parent)) {
            return;
        }
        outRect.top = space;
    }

    /**
     * Sets left and right for a cell of the grid; false for full-span rows and other layouts.
     * With 2 columns the left column gets space and space/2, the right one space/2 and space.
     */
    protected boolean setSideOffsets(Rect outRect, View view, RecyclerView parent) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (!(lp instanceof StaggeredGridLayoutManager.LayoutParams)
                || !(parent.getLayoutManager() instanceof StaggeredGridLayoutManager)) {
            return false;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
        if (params.isFullSpan() || params.getSpanIndex() < 0) {
            return false;
        }
        int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int column = params.getSpanIndex();
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        return true;
    }
}
