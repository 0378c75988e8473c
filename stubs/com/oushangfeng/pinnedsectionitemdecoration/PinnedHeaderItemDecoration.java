/*
 * Stand-in for PinnedSectionItemDecoration (com.oushangfeng.pinnedsectionitemdecoration), which no
 * registry serves. Written from the app's call sites; only the members the app calls.
 */
package com.oushangfeng.pinnedsectionitemdecoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.oushangfeng.pinnedsectionitemdecoration.callback.OnHeaderClickListener;

/**
 * Keeps a copy of the section header (rows of the given view type) above the first visible row at
 * the top of a vertical list; the next header pushes it up as it arrives. Taps on the pinned copy
 * go to the header click listener (on one of the click ids when tapped there) unless header clicks
 * are disabled. Optionally draws a 1 px divider under each row.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private final int headerType;
    private final boolean dividerEnabled;
    private final boolean headerClickDisabled;
    private final int[] clickIds;
    private final OnHeaderClickListener headerClickListener;

    private final Paint dividerPaint = new Paint();
    private RecyclerView.ViewHolder pinnedHolder;
    private int pinnedPosition = RecyclerView.NO_POSITION;
    private int pinnedTop;
    private RecyclerView attachedTo;

    private PinnedHeaderItemDecoration(Builder builder) {
        headerType = builder.headerType;
        dividerEnabled = builder.enableDivider;
        headerClickDisabled = builder.disableHeaderClick;
        clickIds = builder.clickIds;
        headerClickListener = builder.headerClickListener;
        // This divider is always 1 px in this fixed colour. The real library draws a divider
        // drawable whose resource the builder can set.
        dividerPaint.setColor(Color.parseColor("#E5E5E5"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, dividerEnabled ? 1 : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!dividerEnabled) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, dividerPaint);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        attachTouch(parent);
        RecyclerView.Adapter adapter = parent.getAdapter();
        pinnedPosition = RecyclerView.NO_POSITION;
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        // The first child is taken as the top row, and spans are not considered, which only fits a
        // vertical linear list. The real library also pins headers in grid and staggered layouts.
        int firstPosition = parent.getChildAdapterPosition(parent.getChildAt(0));
        int headerPosition = RecyclerView.NO_POSITION;
        for (int p = Math.min(firstPosition, adapter.getItemCount() - 1); p >= 0; p--) {
            if (adapter.getItemViewType(p) == headerType) {
                headerPosition = p;
                break;
            }
        }
        if (headerPosition == RecyclerView.NO_POSITION) {
            return;
        }
        View header = bindHeader(parent, adapter, headerPosition);
        int headerHeight = header.getHeight();

        // The next header, once it reaches the pinned one, pushes it up.
        int top = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > headerPosition && position != RecyclerView.NO_POSITION
                    && adapter.getItemViewType(position) == headerType) {
                if (child.getTop() < headerHeight) {
                    top = Math.min(0, child.getTop() - headerHeight);
                }
                break;
            }
        }
        pinnedPosition = headerPosition;
        pinnedTop = top;
        c.save();
        c.translate(parent.getPaddingLeft(), top);
        header.draw(c);
        c.restore();
    }

    @SuppressWarnings("unchecked")
    private View bindHeader(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
        if (pinnedHolder == null) {
            pinnedHolder = adapter.createViewHolder(parent, headerType);
        }
        adapter.bindViewHolder(pinnedHolder, position);
        View header = pinnedHolder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    private void attachTouch(RecyclerView parent) {
        if (attachedTo == parent || headerClickDisabled) {
            return;
        }
        attachedTo = parent;
        final GestureDetector detector = new GestureDetector(parent.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        onHeaderTapped(e.getX() - attachedTo.getPaddingLeft(), e.getY() - pinnedTop);
                        return true;
                    }
                });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (!onPinnedHeader(e)) {
                    return false;
                }
                detector.onTouchEvent(e);
                return e.getActionMasked() == MotionEvent.ACTION_UP;
            }
        });
    }

    private boolean onPinnedHeader(MotionEvent e) {
        if (pinnedPosition == RecyclerView.NO_POSITION || pinnedHolder == null) {
            return false;
        }
        View header = pinnedHolder.itemView;
        float y = e.getY() - pinnedTop;
        return y >= 0 && y < header.getHeight();
    }

    private void onHeaderTapped(float x, float y) {
        if (headerClickListener == null || pinnedHolder == null) {
            return;
        }
        View header = pinnedHolder.itemView;
        if (clickIds != null) {
            for (int id : clickIds) {
                View target = header.findViewById(id);
                if (target != null && target.getVisibility() == View.VISIBLE && contains(header, target, x, y)) {
                    headerClickListener.onHeaderClick(target, id, pinnedPosition);
                    return;
                }
            }
        }
        headerClickListener.onHeaderClick(header, header.getId(), pinnedPosition);
    }

    /** Whether (x, y), in the header's coordinates, falls inside the target. */
    private static boolean contains(View header, View target, float x, float y) {
        int left = 0;
        int top = 0;
        for (View v = target; v != header && v != null; v = (View) v.getParent()) {
            left += v.getLeft();
            top += v.getTop();
            if (!(v.getParent() instanceof View)) {
                return false;
            }
        }
        return x >= left && x < left + target.getWidth() && y >= top && y < top + target.getHeight();
    }

    public static class Builder {
        private final int headerType;
        private boolean enableDivider;
        private boolean disableHeaderClick;
        private int[] clickIds;
        private OnHeaderClickListener headerClickListener;

        public Builder(int headerType) {
            this.headerType = headerType;
        }

        public Builder enableDivider(boolean enableDivider) {
            this.enableDivider = enableDivider;
            return this;
        }

        public Builder disableHeaderClick(boolean disableHeaderClick) {
            this.disableHeaderClick = disableHeaderClick;
            return this;
        }

        public Builder setClickIds(int... clickIds) {
            this.clickIds = clickIds;
            return this;
        }

        public Builder setHeaderClickListener(OnHeaderClickListener headerClickListener) {
            this.headerClickListener = headerClickListener;
            return this;
        }

        public PinnedHeaderItemDecoration create() {
            return new PinnedHeaderItemDecoration(this);
        }
    }
}
