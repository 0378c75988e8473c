/*
 * Lays out its children as square cells, three to a row with a 3dp gap, for up to nine children;
 * any children past nine are measured but laid out with zero size. onMeasure and onLayout both get
 * the cell size from the width through cellSize, so the measured height and the placed cells
 * agree.
 */
package com.prinetix.BiaoQingShuoShuo.widget.ninegridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A grid of up to getMaxSize() picture cells: its children laid out as square cells, three to a
 * row, with a small gap; children past the maximum are not shown.
 */
public class NineView extends ViewGroup {

    private static final int MAX_SIZE = 9;
    private static final int COLUMNS = 3;

    private final int gap;

    public NineView(Context context) {
        this(context, null);
    }

    public NineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (3 * getResources().getDisplayMetrics().density);
    }

    public int getMaxSize() {
        return MAX_SIZE;
    }

    private int cellSize(int width) {
        // For a 1080px width, no padding and density 3 (gap 9): (1080 - 18) / 3 = 354.
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - (COLUMNS - 1) * gap) / COLUMNS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int count = Math.min(getChildCount(), MAX_SIZE);
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Rows are rounded up: seven children give 3 rows, and a height of 3*354 + 2*9 = 1080.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i >= MAX_SIZE) {
                // A zero-size layout keeps children past the maximum from showing.
                child.layout(0, 0, 0, 0);
                continue;
            }
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
