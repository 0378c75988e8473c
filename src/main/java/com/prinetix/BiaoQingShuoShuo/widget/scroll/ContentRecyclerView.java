/*
 * Stretches the header of a list when the user pulls down while the list is at its top, and
 * springs it back on release. onViewAdded finds the header, zoom view and content view inside a
 * RecyclerView nested in item 0, unless a zoom view was set first. onTouchEvent captures the base
 * sizes lazily; each downward move widens the zoom view through setZoom, moves the content view
 * down and grows the header by a quarter of the pull. On ACTION_UP or ACTION_CANCEL, zoomBack
 * animates all three back over 300 ms. sZoomPending is static, so all instances share it.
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
 * 继承RecycleView重写onTouchEvent方法产生缩放效果，并且保持内容View跟随缩放View独立下拉
 * 关键方法：
 * 1.{@link #onViewAdded(View)} 监听view添加到父容器，查找头部View、缩放View和内容View。
 * 2.{@link #onTouchEvent(MotionEvent)} 触摸回调函数，设置触摸计算缩放。
 * 3.{@link #zoomBack()} 触摸抬起 ，动画复原。
 */

public class ContentRecyclerView extends RecyclerView {
    /**
     * 第一个子ItemView
     */
    private View headerView;
    /**
     * 对应ItemView的高度
     */
    private int headerHeight;
    // 是否继续下拉标志位
    private static boolean sZoomPending = false;
    // 未使用的标志位
    private static boolean sLocked = false;
    /**
     * 头部ItemView中的第一个子View，即被缩放的View
     */
    private View zoomView;
    /**
     * 头部ItemView中的第二个子View，下拉时跟随下移
     */
    private View contentView;

    /**
     * Recorded on the first move of a pull at the top; later moves of that pull are measured from
     * it.
     */
    private float touchStartY = 0; // 开始下拉时的Y坐标
    private float lastTouchY = 0; // 未使用
    /**
     * Header growth from the last move, which zoomBack uses as the start of the height animation.
     */
    private int pullOffset = 0; // 头部ItemView增加的高度
    /**
     * Read from the zoom view's last measurement at the first touch where both sizes are positive,
     * and not refreshed after that; setZoom scales relative to it.
     */
    private int zoomBaseWidth = 0; //缓存，用来记录缩放控制
    private int zoomBaseHeight = 0; //缓存，用来记录缩放控制
    private boolean zooming = false; // 是否在缩放
    private static boolean sAnimating = false; // 未使用
    /**
     * Multiplies the finger's distance into the pull value passed to setZoom.
     */
    private float scaleRatio = 1.5f; // 缩放系数
    /**
     * setZoom stops changing the size once (base width + offset) / base width exceeds this.
     */
    private float maxScaleTimes = 4; // 缩放最大为初始值的4倍
    private float replyRatio = 0.2f; // 回弹系数
    public ContentRecyclerView(Context context) {
        super(context);
    }

    public ContentRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr); }

    /**
     * 1、对应{@link #zoomView}
     * 2、需要手动设置这个View的参数
     */

    public void setZoomView(View zoomView)
    {
        // Setting a zoom view before children are added makes onViewAdded stop at the inner list.
        // contentView is then not looked up, and headerHeight comes from the laid-out height at
        // the first touch.
        this.zoomView = zoomView;
    }

    /**
     * 对应{@link #contentView}
     */
    public void setContentView(View contentView)
    {
        this.contentView = contentView;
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

    /**
     * 设置回弹系数
     */
    public void setmReplyRatio(float replyRatio)
    {
        this.replyRatio = replyRatio;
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
            // onViewAdded runs for every child, but the lookup happens only while headerView is
            // null. Item 0's first child is cast to RecyclerView, and that inner list's item 0
            // becomes the header. If zoomView was set beforehand, headerView stays the inner list
            // and headerHeight is taken from its laid-out height at the first touch.
            headerView = getLayoutManager().findViewByPosition(0);
            // findViewByPosition returns null until item 0 is laid out; headerView then stays null
            // and the lookup is retried on the next child added.
            if (headerView != null && headerView instanceof ViewGroup) {
                // 我们拿到第一个Item的ViewGroup(完整View)，再找到这个View的第一个组件(内层RecyclerView)
                headerView = ((ViewGroup) headerView).getChildAt(0);
                // 如果没有手动设置zoomView
                if (zoomView == null) {
                    // 再找到这个View的第一个组件的第一个item的对应的View
                    headerView = ((RecyclerView) headerView).getLayoutManager().findViewByPosition(0);
                    if (headerView != null) {
                        // 这个View的第一个子容器(zoom view)
                        zoomView = ((ViewGroup) headerView).getChildAt(0);
                        // 这个View的第二个子容器作为内容View
                        contentView = ((ViewGroup) headerView).getChildAt(1);
                        // 对头部View进行测量
                        int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                        int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                        headerView.measure(width, height);
                        headerHeight = headerView.getMeasuredHeight();
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        // 如果没有填充zoomView则交给父类处理
        if (zoomView == null) {
            ret = super.onTouchEvent(event);
        } else {
            // Re-read on each event until both are positive, since the zoom view may not have been
            // measured yet.
            if (zoomBaseWidth <= 0 || zoomBaseHeight <= 0) {
                zoomBaseWidth = zoomView.getMeasuredWidth();
                zoomBaseHeight = zoomView.getMeasuredHeight();
            }
            if (headerHeight <= 0 && headerView != null) {
                headerHeight = headerView.getHeight();
            }
            if (zoomView!= null && zoomBaseWidth > 0 && zoomBaseHeight > 0) {
                // getAction is not masked, so a second finger's pointer events match no case and
                // go straight to super.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 列表已滑到顶部时才处理下拉缩放
                        if (!canScrollVertically(-1)) {
                            sZoomPending = true;
                            if (!zooming) {
                                // 只有顶滑状态时，才记录下拉的起点
                                if (getScrollY() != 0) {
                                    break;
                                }
                                touchStartY = event.getY();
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
                                // Content View 下移
                                if (contentView != null) {
                                    // zoomBack later animates translationY to 0, returning the
                                    // content view to its laid-out place.
                                    contentView.setY(pullOffset);
                                }

                                // 设置高度值，实现ItemView的高度增加
                                headerView.getLayoutParams().height = (headerHeight+ pullOffset);
                                // 告知父容器需要重定位所有子项
                                headerView.requestLayout();
                                // Returning before super.onTouchEvent keeps the list from
                                // scrolling while the header stretches.
                                return ret;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Clearing zooming makes the next pull record a new start point;
                        // springback runs only if a move at the top set sZoomPending.
                        zooming = false;
                        if (sZoomPending) {
                            // 执行回弹
                            zoomBack();
                        }
                        sZoomPending = false;
                        break;
                }
                ret = super.onTouchEvent(event);
            } else {
                // While the zoom view has no measured size, pulls are not handled and every event
                // goes to super.
                ret = super.onTouchEvent(event);
            }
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
        if ((float) ((zoomBaseWidth + offset) / (zoomBaseWidth * 1.0)) > maxScaleTimes)
        {
            return;
        }
        ViewGroup.LayoutParams params = zoomView.getLayoutParams();
        // The zoom view's LayoutParams must be MarginLayoutParams, or this cast throws.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)params;

        params.width = (int)(zoomBaseWidth + offset);  // 缩放X轴方向上
        // Height grows by the same ratio as the width, keeping the zoom view's aspect ratio.
        params.height = (int) (zoomBaseHeight * ((zoomBaseWidth + offset) / zoomBaseWidth)); //Y轴方向上
        // Negative margins of half the extra width on the left, right and top keep the enlarged
        // view centred; a width of 1200 on a base of 1080 gives -60.
        int leftMargin = -(params.width - zoomBaseWidth) / 2;
        p.setMargins(leftMargin,leftMargin,leftMargin,0);
        zoomView.setLayoutParams(params);
    }

    private void zoomBack()
    {
        if ( zoomView != null )
        {
            // Animates the offset from the zoom view's current extra width down to 0, calling
            // setZoom each frame so it shrinks along the path it grew.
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
            // Content View 回弹动画
            if (contentView != null)
            {
                contentView.animate().translationY(0)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .setDuration(300)
                        .start();
            }
            // 回弹高度值，实现ItemView高度增加的回弹
            if (pullOffset > 0)
            {
                // Runs only if a pull grew the header, animating from headerHeight + pullOffset
                // back to headerHeight over 300 ms.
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
