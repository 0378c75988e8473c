/*
 * Places the content child shifted down or up by an offset, with the header just above it and the
 * footer just below it. A pull sets that offset from the finger's travel. While a refresh or load
 * runs, currentOffset pins it at the header height or at minus the footer height. The pull
 * direction is chosen once per gesture, from the first move past the touch slop that the target
 * cannot scroll. On release, the layout either starts the refresh or load through
 * setRefreshing/setLoadingMore or returns the offset to 0. While a refresh or load runs, touches
 * are left to the children.
 */
package com.prinetix.library.swipetoLayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinetix.library.LoadingLayout;

/**
 * Wraps a scrolling child with id swipe_target. Pulling it down while it is at its top starts a
 * refresh (OnRefreshListener), pulling it up while it is at its end starts loading the next page
 * (OnLoadMoreListener). The header that shows the state is built here, and so is the footer
 * unless the layout gives a LoadingLayout child for it; the screen ends a refresh or load with
 * setRefreshing(false) / setLoadingMore(false).
 */
public class SwipeToLoadLayout extends ViewGroup {

    /**
     * The target moves half as far as the finger. For example, 200 px past the touch slop gives an
     * offset of 100 px.
     */
    private static final float DRAG_RATE = 0.5f;

    private final TextView header;
    private final TextView defaultFooter;
    private final int touchSlop;
    private View target;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;

    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragMode;
    private float downY;
    /** Offset of the target while it is pulled: positive down, negative up. */
    private int dragOffset;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = makeLabel(context);
        defaultFooter = makeLabel(context);
        // The header and the built footer are added first, so they are children 0 and 1, ahead of
        // any child from the layout file.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(defaultFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // This runs before the first measure, while the measured heights are still 0. The
        // dragOffset > 0 and < 0 tests keep the second text from showing then.
        showHeaderState();
        showFooterState();
    }

    private static TextView makeLabel(Context context) {
        TextView label = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        label.setPadding(0, padding, 0, padding);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.GRAY);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return label;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /**
     * true shows the header and calls the refresh listener (when refresh is enabled and no refresh
     * or load is running); false ends the refresh.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // Refresh and load exclude each other, and a repeated true is ignored, so the listener
            // is called once per refresh.
            if (this.refreshing || loadingMore || !refreshEnabled) {
                return;
            }
            // The state, header text and layout request are all in place before onRefresh runs. A
            // listener that calls setRefreshing(false) right away therefore finds refreshing
            // already true and can end it.
            this.refreshing = true;
            dragOffset = 0;
            showHeaderState();
            requestLayout();
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else if (this.refreshing) {
            this.refreshing = false;
            dragOffset = 0;
            showHeaderState();
            requestLayout();
        }
    }

    /**
     * true shows the footer and calls the load-more listener (when loading more is enabled and no
     * refresh or load is running); false ends the load.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (this.loadingMore || refreshing || !loadMoreEnabled) {
                return;
            }
            this.loadingMore = true;
            dragOffset = 0;
            showFooterState();
            requestLayout();
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        } else if (this.loadingMore) {
            this.loadingMore = false;
            dragOffset = 0;
            showFooterState();
            requestLayout();
        }
    }

    private void showHeaderState() {
        if (refreshing) {
            header.setText("正在刷新...");
        } else if (dragOffset >= header.getMeasuredHeight() && dragOffset > 0) {
            header.setText("松开刷新");
        } else {
            header.setText("下拉刷新");
        }
    }

    private void showFooterState() {
        if (loadingMore) {
            defaultFooter.setText("正在加载...");
        } else if (-dragOffset >= defaultFooter.getMeasuredHeight() && dragOffset < 0) {
            defaultFooter.setText("松开加载更多");
        } else {
            defaultFooter.setText("上拉加载更多");
        }
    }

    /**
     * The layout's LoadingLayout child, or else the footer built here.
     */
    private View getFooter() {
        // The first LoadingLayout child wins. The built footer is only a fallback.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof LoadingLayout) {
                return getChildAt(i);
            }
        }
        return defaultFooter;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof LoadingLayout) {
            // Once hidden, the built footer is skipped by onMeasure. onLayout only places
            // getFooter(), which is now the LoadingLayout.
            defaultFooter.setVisibility(GONE);
        }
    }

    /**
     * The child with id swipe_target, or else the first child that is not the header or footer.
     */
    private View getTarget() {
        // The target is cached, but looked up again once the cached view is no longer a direct
        // child.
        if (target == null || target.getParent() != this) {
            target = null;
            // getIdentifier returns 0 when the app has no swipe_target id, and the lookup then
            // falls back to the first other child. findViewById also searches grandchildren, hence
            // the parent check.
            int id = getResources().getIdentifier("swipe_target", "id", getContext().getPackageName());
            View byId = id == 0 ? null : findViewById(id);
            if (byId != null && byId.getParent() == this) {
                target = byId;
            } else {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child != header && child != defaultFooter && !(child instanceof LoadingLayout)) {
                        target = child;
                        break;
                    }
                }
            }
        }
        return target;
    }

    /**
     * While a refresh or load runs, the offset is pinned so the header or footer stays fully in
     * view. Otherwise it follows the pull.
     */
    private int currentOffset() {
        if (refreshing) {
            return header.getMeasuredHeight();
        }
        if (loadingMore) {
            return -getFooter().getMeasuredHeight();
        }
        return dragOffset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View footer = getFooter();
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            // The header and footer add to the width only. The height comes from the other
            // children, so the header and footer lie outside the measured area.
            if (child != header && child != footer) {
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
        }
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(maxWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(maxHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getMeasuredWidth() - getPaddingRight();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        int offset = currentOffset();
        View content = getTarget();
        View footer = getFooter();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header || child == footer || child == defaultFooter) {
                continue;
            }
            // Only the target moves with the offset; any other content child stays at the top.
            int childTop = top + (child == content ? offset : 0);
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
        // The header's bottom edge follows the target's top. At offset 0 it lies wholly above the
        // top padding, and at an offset equal to its height it is fully shown.
        header.layout(left, top + offset - header.getMeasuredHeight(), right, top + offset);
        if (footer.getVisibility() != GONE) {
            // This mirrors the header. With the offset at minus the footer height, as while
            // loading, the footer spans bottom - height to bottom.
            footer.layout(left, bottom + offset, right, bottom + offset + footer.getMeasuredHeight());
        }
    }

    /**
     * Starts a pull when the finger has moved past the touch slop in a direction the target
     * cannot scroll any further.
     */
    private void startDragIfPulled(float dy) {
        View content = getTarget();
        if (content == null) {
            return;
        }
        // canScrollVertically(-1) returning false means the target is at its top. Once a direction
        // is chosen, it holds until the next down or up.
        if (dy > touchSlop && refreshEnabled && !content.canScrollVertically(-1)) {
            dragMode = 1;
        } else if (dy < -touchSlop && loadMoreEnabled && !content.canScrollVertically(1)) {
            dragMode = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = 0;
                // downY is recorded here because, after this returns true, the rest of the gesture
                // goes to onTouchEvent, which measures dy from it.
                dragOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 0) {
                    startDragIfPulled(ev.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = 0;
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child once a pull has started.
        return dragMode != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = 0;
                dragOffset = 0;
                // Taking the down when no child did keeps the later moves coming here, so a pull
                // still works over empty space.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dragMode == 0) {
                    startDragIfPulled(dy);
                }
                if (dragMode == 1) {
                    // The slop is subtracted so the offset starts at 0 when the pull begins. With
                    // a slop of 16 and dy of 216, the offset is 100. It is clamped at 0, so moving
                    // back above downY does not pull the other way.
                    dragOffset = (int) (Math.max(0, dy - touchSlop) * DRAG_RATE);
                    showHeaderState();
                    requestLayout();
                } else if (dragMode == -1) {
                    // Mirror for pulling up: the offset is 0 or negative.
                    dragOffset = (int) (Math.min(0, dy + touchSlop) * DRAG_RATE);
                    showFooterState();
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
                release();
                return true;
            // A cancelled gesture never starts a refresh or load. The offset returns to 0 and both
            // texts reset.
            case MotionEvent.ACTION_CANCEL:
                dragMode = 0;
                dragOffset = 0;
                showHeaderState();
                showFooterState();
                requestLayout();
                return true;
            default:
                return true;
        }
    }

    /**
     * A pull released past the header (footer) height starts the refresh (load); a shorter one
     * springs back.
     */
    private void release() {
        int mode = dragMode;
        int offset = dragOffset;
        // Cleared before setRefreshing or setLoadingMore runs, so the state texts and the next
        // layout see no pull left over. A short pull just ends here with offset 0.
        dragMode = 0;
        dragOffset = 0;
        // The threshold is the full header height. A 60 px header needs 120 px of finger travel
        // past the slop at DRAG_RATE 0.5.
        if (mode == 1 && offset > 0 && offset >= header.getMeasuredHeight()) {
            setRefreshing(true);
        } else if (mode == -1 && offset < 0 && -offset >= getFooter().getMeasuredHeight()) {
            setLoadingMore(true);
        }
        showHeaderState();
        showFooterState();
        requestLayout();
    }
}
