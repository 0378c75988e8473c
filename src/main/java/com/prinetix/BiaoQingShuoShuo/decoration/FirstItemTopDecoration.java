package com.prinetix.BiaoQingShuoShuo.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given space above the first item of a list only.
 */
public class FirstItemTopDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public FirstItemTopDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
