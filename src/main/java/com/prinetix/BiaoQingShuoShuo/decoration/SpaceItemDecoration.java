package com.prinetix.BiaoQingShuoShuo.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Even spacing between the cells of an edge-to-edge image grid: the space goes between columns
 * (none at the screen edges) and below every cell. The column count is the GridLayoutManager's
 * span count; rows that span the whole width (headers, footers) get no spacing.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    /** Fixed column count, or 0 to read it from the layout manager. */
    private final int columns;

    public SpaceItemDecoration(int space) {
        this(space, 0);
    }

    protected SpaceItemDecoration(int space, int columns) {
        this.space = space;
        this.columns = columns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = columns;
        int column;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (parent.getLayoutManager() instanceof GridLayoutManager
                && lp instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) lp;
            if (spanCount == 0) {
                spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            }
            if (params.getSpanSize() >= spanCount) {
                return;
            }
            column = params.getSpanIndex() >= 0 ? params.getSpanIndex() : position % spanCount;
        } else if (spanCount > 0) {
            column = position % spanCount;
        } else {
            outRect.bottom = space;
            return;
        }
        // With 3 columns and 6 px: 0|4, 2|2, 4|0, so each gap between cells is 6 px.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.bottom = space;
    }
}
