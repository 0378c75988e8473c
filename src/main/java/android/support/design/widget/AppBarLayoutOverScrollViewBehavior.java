package android.support.design.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * The topic page's app bar behaviour (the app's own class; it lives in this package because the
 * layout names it here): when the bar is fully open and the content is pulled further down, the
 * bar stretches and its header image (the view tagged "overScroll") grows with it; on release it
 * springs back. Each change of the stretch is reported to the SpringOffsetCallback in pixels.
 * setPreHeadHeight tells the bar's open height (else its first laid-out height is used).
 */
public class AppBarLayoutOverScrollViewBehavior extends AppBarLayout.Behavior {

    private static final String OVER_SCROLL_TAG = "overScroll";
    private static final float DRAG_RATE = 0.5f;
    private static final long SPRING_BACK_DURATION = 200;

    public interface SpringOffsetCallback {
        void springCallback(int offset);
    }

    private View headerView;
    private int preHeadHeight;
    private int offset;
    private ValueAnimator springBack;
    private SpringOffsetCallback springOffsetCallback;

    public AppBarLayoutOverScrollViewBehavior() {
    }

    public AppBarLayoutOverScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpringOffsetCallback(SpringOffsetCallback callback) {
        this.springOffsetCallback = callback;
    }

    public void setPreHeadHeight(int height) {
        this.preHeadHeight = height;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        boolean handled = super.onLayoutChild(parent, abl, layoutDirection);
        if (headerView == null) {
            headerView = abl.findViewWithTag(OVER_SCROLL_TAG);
        }
        if (preHeadHeight == 0) {
            preHeadHeight = abl.getHeight();
        }
        if (offset > 0) {
            apply(abl, offset);
        }
        return handled;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild,
                                       View target, int nestedScrollAxes, int type) {
        if (springBack != null) {
            springBack.cancel();
        }
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                  int dx, int dy, int[] consumed, int type) {
        boolean pullingOpenBar = dy < 0 && child.getBottom() >= preHeadHeight;
        boolean pushingBack = dy > 0 && offset > 0;
        if (preHeadHeight > 0 && type == ViewCompat.TYPE_TOUCH && (pullingOpenBar || pushingBack)) {
            int next = Math.max(0, Math.min(preHeadHeight / 2, offset - Math.round(dy * DRAG_RATE)));
            apply(child, next);
            consumed[1] = dy;
            return;
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, final AppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        if (offset > 0 && type == ViewCompat.TYPE_TOUCH) {
            springBack = ValueAnimator.ofInt(offset, 0).setDuration(SPRING_BACK_DURATION);
            springBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    apply(abl, (int) animation.getAnimatedValue());
                }
            });
            springBack.start();
        }
    }

    /** Stretches the open bar by stretch pixels and grows the header image to fill it. */
    private void apply(AppBarLayout abl, int stretch) {
        offset = stretch;
        abl.setBottom(abl.getTop() + preHeadHeight + stretch);
        if (headerView != null && headerView.getHeight() > 0) {
            float scale = 1f + (float) stretch / headerView.getHeight();
            headerView.setPivotX(headerView.getWidth() / 2f);
            headerView.setPivotY(0);
            headerView.setScaleX(scale);
            headerView.setScaleY(scale);
        }
        if (springOffsetCallback != null) {
            springOffsetCallback.springCallback(stretch);
        }
    }
}
