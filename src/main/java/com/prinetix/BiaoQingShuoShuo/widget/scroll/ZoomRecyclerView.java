/*
 * Enlarges a header's zoom view and grows the header item while the list is pulled down at its
 * top, then animates both back on release. onViewAdded finds the header and zoom view inside a
 * RecyclerView nested in item 0 and records the base sizes, unless a zoom view was set first.
 * onTouchEvent fills any still-zero header height or base size at the start of each pull. Each
 * downward move then calls setZoom and grows the header by a quarter of the pull. ACTION_UP or
 * ACTION_CANCEL calls zoomBack, which reverses both over 300 ms. sZoomPending is static, so all
 * instances share it.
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
 * <p>
 * 继承RecycleView重写onTouchEvent方法产生缩放效果
 */

public class ZoomRecyclerView extends RecyclerView {
    /**
     * 第一个子ItemView
     */
    private View headerView;
    /**
     * 对应ItemView的高度
     */
    private int headerHeight;
    /**
     * 缩放的View
     * 1、未手动设置时，取头部ItemView中的第一个子View
     * 2、也可以通过{@link #setZoomView(View)}手动设置
     */
    private View zoomView;

    /**
     * Recorded on the first move of a pull at the top; later moves of the pull are measured from
     * it.
     */
    private float touchStartY = 0; // 开始下拉时的Y坐标
    /**
     * Growth from the last move, used by zoomBack as the start of the height animation.
     */
    private int pullOffset = 0; // 头部ItemView增加的高度
    /**
     * Base size that setZoom scales from; filled by onViewAdded, or at the start of the first pull
     * while still 0.
     */
    private int zoomBaseWidth = 0; //缓存，用来记录缩放控制
    private int zoomBaseHeight = 0; //缓存，用来记录缩放控制

    private boolean zooming = false; // 是否在缩放

    /**
     * Multiplies the finger's distance into the pull value passed to setZoom.
     */
    private float scaleRatio = 1.5f; // 缩放系数
    /**
     * setZoom ignores offsets for which (base width + offset) / base width exceeds this.
     */
    private float maxScaleTimes = 4; // 缩放最大为初始值的4倍
    // 是否继续下拉标志位
    private static boolean sZoomPending = false;
    public ZoomRecyclerView(Context context) {
        super(context);
    }

    public ZoomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr); }

    /**
     * 1、对应{@link #zoomView}
     * 2、需要手动设置这个View的参数
     */

    public void setZoomView(View zoomView)
    {
        // When set before children are added, onViewAdded keeps headerView as the inner list and
        // leaves headerHeight and the base size at 0 until the first pull.
        this.zoomView = zoomView;
    }


    /**
     * 设置ZoomView的缩放率
     */
    public void setmScaleRatio(float scaleRatio)
    {
        this.scaleRatio = scaleRatio;
    }

    /**
     * 设置ZoomView的最大缩放倍数
     */
    public void setmScaleTimes(int maxScaleTimes) {
        this.maxScaleTimes = maxScaleTimes;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    //向父View添加一个子View,这里默认添加的第一个view是Item1
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        //记得这里除空
        if (headerView == null) {
            // The lookup runs only while headerView is null. Item 0's first child is cast to
            // RecyclerView, and its item 0 becomes the header. With a manually set zoomView,
            // headerView stays the inner list and headerHeight stays 0 until the first pull.
            headerView = getLayoutManager().findViewByPosition(0);
            if (headerView != null && headerView instanceof ViewGroup) {
                // 我们拿到第一个Item的ViewGroup(完整View)，再找到这个View的第一个组件(内层RecyclerView)
                headerView = ((ViewGroup) headerView).getChildAt(0);
                // 如果没有手动设置zoomView
                if (zoomView == null) {
                    // 再找到这个View的第一个组件的第一个item的对应的View
                    headerView = ((RecyclerView) headerView).getLayoutManager().findViewByPosition(0);
                    // Null until the inner list lays out item 0; in that case the lookup repeats
                    // on a later child add.
                    if (headerView != null) {
                        // 在再一个View的第一个子容器(zoom view)
                        zoomView = ((ViewGroup) headerView).getChildAt(0);
                        // 对头部View进行测量
                        int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                        int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                        // The base size comes from the zoom view's last measurement, before the
                        // header is measured. It stays 0 when zoomView was set manually, until the
                        // first pull records it.
                        zoomBaseWidth = zoomView.getMeasuredWidth();
                        zoomBaseHeight = zoomView.getMeasuredHeight();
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
        if (zoomView == null) {
            ret = super.onTouchEvent(event);
        } else {
                // getAction is not masked, so a second finger's pointer events match no case and
                // go straight to super.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 列表已滑到顶部时才处理下拉缩放
                        if (!canScrollVertically(-1)) {
                            sZoomPending = true;
                            // The start point and any missing base values are set only on the
                            // first move of a pull, and only when the view is not scrolled.
                            if (!zooming) {
                                // 只有顶滑状态时，才记录下拉的起点
                                if (getScrollY() != 0) {
                                    break;
                                }
                                touchStartY = event.getY();
                                // Falls back to the laid-out height when onViewAdded did not
                                // measure the header.
                                if (headerHeight == 0) {
                                    headerHeight = headerView.getHeight();
                                }
                                // Uses the zoom view's laid-out size when onViewAdded recorded
                                // none.
                                if (zoomBaseWidth == 0) {
                                    zoomBaseWidth = zoomView.getWidth();
                                    zoomBaseHeight = zoomView.getHeight();
                                }
                            }
                            // 当前y值 -触摸Y坐标 * 缩放系数=下拉距离
                            int pullY = (int) ((event.getY() - touchStartY) * scaleRatio);
                            // 只处理向下拉的情况
                            if (pullY >= 0) {
                                // 头部ItemView增加的高度，取下拉距离的四分之一
                                this.pullOffset = (int) (pullY - pullY * 0.75);
                                zooming = true;
                                // 缩放展示
                                setZoom(pullY);
                                // 设置高度值，实现ItemView的高度增加
                                headerView.getLayoutParams().height = (headerHeight+ pullOffset);
                                // 告知父容器需要重定位所有子项
                                headerView.requestLayout();
                                // Returning before super keeps the list from scrolling while the
                                // header stretches.
                                return ret;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Clearing zooming makes the next pull record a new start point; zoomBack
                        // runs only if a move at the top set sZoomPending.
                        zooming = false;
                        if (sZoomPending) {
                            // 执行回弹
                            zoomBack();
                        }
                        sZoomPending = false;
                        break;
                }
                // Every event except a handled pull move reaches super, including ACTION_DOWN.
                ret = super.onTouchEvent(event);
            }
        return ret;
    }

    /**
     * 设置缩放效果
     */
    private void setZoom(float offset)
    {
        // 如果没有指定缩放View则什么都不做
        if (zoomView == null)
        {
            return;
        }
        // 如果超出最大范围，不再进行调整
        if ((zoomBaseWidth + offset) / (zoomBaseWidth * 1.0) > maxScaleTimes)
        {
            return;
        }
        // 获取缩放View的布局属性
        ViewGroup.LayoutParams params = zoomView.getLayoutParams();
        // The zoom view's LayoutParams must be MarginLayoutParams, or the cast throws.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)params;
        //设置X轴的缩放,Y轴的缩放
        params.width = (int)(zoomBaseWidth + offset);  // 缩放X轴方向上
        // Height grows in proportion to the width, so the aspect ratio is kept.
        params.height = (int) (zoomBaseHeight * ((zoomBaseWidth + offset) / zoomBaseWidth)); //Y轴方向上
        //对布局的margin也做出改变,使缩放View保持水平居中
        int leftMargin = -(params.width - zoomBaseWidth) / 2;
        p.setMargins(leftMargin,leftMargin,leftMargin,0);
        //将新的布局参数赋给缩放子View
        zoomView.setLayoutParams(params);
    }

    /**
     * 动画复原
     */
    private void zoomBack()
    {
        if ( zoomView != null )
        {
                // Animates from the current extra width down to 0, calling setZoom each frame to
                // shrink the view back along the path it grew.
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
                    // Runs only when a pull grew the header, animating from headerHeight +
                    // pullOffset back to headerHeight.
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
