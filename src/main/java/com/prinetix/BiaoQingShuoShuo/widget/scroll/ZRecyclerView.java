/*
 * Grows the header item of a list by a quarter of a downward pull made while the list is at its
 * top, and animates it back to its measured height on release. onViewAdded finds the header as
 * item 0 of a RecyclerView nested in item 0, takes the zoom view from it unless one was set, and
 * records the base sizes and headerHeight. onTouchEvent uses the first move at the top to record
 * the start point, sets the header height on later downward moves and calls zoomBack on ACTION_UP
 * or ACTION_CANCEL. setZoom only checks zoomView, so the zoom view's own layout is left as it is.
 */
package com.prinetix.BiaoQingShuoShuo.widget.scroll;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * 继承RecycleView重写onTouchEvent方法处理头部下拉效果
 */

public class ZRecyclerView extends RecyclerView {
    // 头部Item View
    private View headerView;
    /**
     * Natural height measured in onViewAdded; pulls add to it and zoomBack returns to it.
     */
    private int headerHeight;

    /**
     * Can be set before children are added; onViewAdded then keeps it but still locates the header
     * and records base sizes.
     */
    private View zoomView;

    private float touchStartY = 0; // 开始下拉时的Y坐标
    private int pullOffset = 0; // 头部ItemView增加的高度
    private int zoomBaseWidth = 0; //缓存，用来记录缩放控制
    private int zoomBaseHeight = 0; //缓存，用来记录缩放控制

    private boolean zooming = false; // 是否在缩放

    /**
     * At 1.0 the pull equals the finger's distance from the start point.
     */
    private float scaleRatio = 1.0f; // 缩放系数
    private float maxScaleTimes = 1; // 缩放最大为初始值的1倍
    private static boolean sZoomPending = false;
    public ZRecyclerView(Context context) {
        super(context);
    }

    public ZRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ZRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr); }

    //设置需要缩放的view
    public void setZoomView(View zoomView)
    {
        this.zoomView = zoomView;
    }

    //设置下拉距离的缩放系数
    public void setmScaleRatio(float scaleRatio)
    {
        this.scaleRatio = scaleRatio;
    }

    //设置最大缩放倍数
    public void setmScaleTimes(int maxScaleTimes) {
        this.maxScaleTimes = maxScaleTimes;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        //记得这里除空
        if (headerView == null) {
            // 取第一个Item
            headerView = getLayoutManager().findViewByPosition(0);
            // The first child of item 0 is cast to RecyclerView without a check, so it must be
            // one.
            if (headerView != null && headerView instanceof ViewGroup) {
                // 再找到这个Item的第一个子View(内层RecyclerView)
                headerView = ((ViewGroup) headerView).getChildAt(0);
                {
                    // 再找到这个View的第一个组件的第一个item的对应的View
                    headerView = ((RecyclerView) headerView).getLayoutManager().findViewByPosition(0);
                    // If the inner list has not laid out its item 0 yet, headerView is null and
                    // the lookup runs again on a later child add.
                    if (headerView != null) {
                        // 如果没有手动设置zoomView，取这个View的第一个子容器(zoom view)
                        if (zoomView == null)
                            zoomView = ((ViewGroup) headerView).getChildAt(0);
                        // 对头部View进行测量
                        int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                        int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                        // The zoom view's size is read from its last measurement, before the
                        // header is measured below. This applies whether or not zoomView was set manually.
                        zoomBaseWidth = zoomView.getMeasuredWidth();
                        zoomBaseHeight = zoomView.getMeasuredHeight();
                        // Zero-size UNSPECIFIED specs give the header its natural height.
                        headerView.measure(width, height);
                        //记录最初高度值：
                        headerHeight = headerView.getMeasuredHeight();
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        // Without a zoom view, every event goes straight to super.
        if (zoomView == null) {
            ret = super.onTouchEvent(event);
        } else {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 列表已滑到顶部时才处理下拉
                        if (!canScrollVertically(-1)) {
                            sZoomPending = true;
                            // A pull takes at least two moves: the first at the top only records
                            // the start and lets super handle the event, and later ones resize the
                            // header.
                            if (zooming) {

                                // 当前y值 -触摸Y坐标 * 缩放系数=下拉距离
                                int pullY = (int) ((event.getY() - touchStartY) * scaleRatio);
                                // 只处理向下拉的情况
                                if (pullY >= 0) {
                                    // 头部ItemView增加的高度，取下拉距离的四分之一
                                    this.pullOffset = (int) (pullY - pullY * 0.75);
                                    zooming = true;
                                    // 设置高度值，实现ItemView的高度增加
                                    headerView.getLayoutParams().height = (headerHeight+ pullOffset);
                                    // 告知父容器需要重定位所有子项
                                    headerView.requestLayout();
                                    // Returning before super keeps the list from scrolling while
                                    // the header grows.
                                    return ret;
                                }
                            } else {
                                // 只有顶滑状态时，才记录下拉的起点
                                if (getScrollY() == 0) {
                                    touchStartY = event.getY();
                                    // Resetting pullOffset stops zoomBack from replaying the
                                    // previous pull when this one never goes down.
                                    pullOffset = 0;
                                    zooming = true;
                                }
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // UP and CANCEL clear both flags, then the event still goes to super.
                        if (zooming) {
                            // Only a release that follows a recorded start springs back.
                            zoomBack();
                        }
                        zooming = false;
                        sZoomPending = false;
                        break;
                }
                ret = super.onTouchEvent(event);
            }
        return ret;
    }

    private void setZoom(float offset)
    {
        // 如果没有指定缩放View则什么都不做
        if (zoomView == null)
        {
            return;
        }
    }

    private void zoomBack()
    {
        if ( zoomView != null )
        {
                // Drives setZoom from the zoom view's extra width down to 0 over 300 ms.
                ValueAnimator valueAnimator = ObjectAnimator.ofFloat(zoomView.getMeasuredWidth() - zoomBaseWidth, 0).setDuration(300);
                valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation)
                    {
                        setZoom((float) animation.getAnimatedValue());
                    }
                });
                valueAnimator.start();
                // 回弹高度值，实现ItemView高度增加的回弹
                if (pullOffset > 0)
                {
                    // Animates from headerHeight + pullOffset back to headerHeight; a pull of 80
                    // springs back 20 pixels.
                    ValueAnimator animator = ValueAnimator.ofInt(headerHeight + pullOffset, headerHeight);
                    // 监听
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                    {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation)
                        {
                            headerView.getLayoutParams().height = (int)animation.getAnimatedValue();
                            headerView.requestLayout();
                        }
                    });
                    animator.setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.start();
                }
            }

    }
    /**
     * 获取当前RecyclerView滚动的距离
     */
    public  int  getScrollYDistance() {
        // Needs a LinearLayoutManager. The result is the first visible position times that item's
        // height minus its top; position 3, height 200 and top -50 give 650.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) {
            return 0;
        }
        final int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

}
