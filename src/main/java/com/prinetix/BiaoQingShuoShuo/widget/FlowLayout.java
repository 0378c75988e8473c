/*
 * Lays out children left to right and wraps to a new row when the next child, margins included,
 * would pass the available width. onMeasure walks the children once to find the widest row and the
 * sum of row heights for wrap_content sizes. onLayout repeats the same row split on the measured
 * sizes, stores each row's views in mAllViews and its height in mLineHeights, then places the rows
 * top to bottom. Children need MarginLayoutParams, which the two generateLayoutParams overrides
 * provide.
 */
package com.prinetix.BiaoQingShuoShuo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义流式布局
 */
public class FlowLayout extends ViewGroup {
    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //    存储所有的view，按照行记录
    private List<List<View>> mAllViews = new ArrayList<>();
    //记录所有的行高
    private List<Integer> mLineHeights = new ArrayList<>();

    /**
     * 计算所有子view的高度宽度
     * 确定自己的宽高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);

        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        //wrap_content
        int width = 0;
        int height = 0;
        //记录每一行的宽度和高度
        int lineWidth = 0;
        int lineHeight = 0;
        int cCount = getChildCount();
        //遍历子view
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // measureChild does not subtract margins from the child's spec; the margins are added
            // to the child's size on the next lines instead.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // Example with sizeWidth 300 and children 120 px wide: 120 + 120 = 240 fits, the third
            // makes 360 > 300, so row one closes at width 240 and a new row starts at 120.
            int childHeight = child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
            //换行时候
            if (lineWidth + childWidth > sizeWidth) {
                //获取最大宽度
                width = Math.max(width, lineWidth);
                //新行的宽度
                lineWidth = childWidth;
                //累加行高
                height += lineHeight;
                //新行的高度
                lineHeight = childHeight;
            } else {
                //未换行累加
                lineWidth += childWidth;
                //取最大高度
                lineHeight = Math.max(lineHeight, childHeight);
            }
            //最后一个子view
            if (i == cCount - 1) {
                // The last child closes the final row. With no children the loop never runs, so
                // the content size stays 0 x 0.
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }
        // Only EXACTLY takes the parent's size; AT_MOST and UNSPECIFIED both report the computed
        // content size.
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : width, (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height);

    }

    /**
     * @param changed 当前view的大小发生变化时候为true
     * @param l       当前view的左边相对父view的距离
     * @param t       当前view的上边相对父view的距离
     * @param r       当前view的右边相对父view的距离
     * @param b       当前view的下边相对父view的距离
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are rebuilt from scratch on each layout pass, so old rows are dropped first.
        mAllViews.clear();
        mLineHeights.clear();

        //当前viewgroup的宽度
        int width = getWidth();
        // The split here compares against getWidth(), the final width, rather than the measure
        // spec size, and reads sizes from the last measure pass.
        int lineWidth = 0;
        int lineHeight = 0;
        List<View> lineViews = new ArrayList<>();
        int cCount = getChildCount();

        //遍历所有子view
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            //如果需要换行
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width) {
                //记录lineHeight
                mLineHeights.add(lineHeight);
                //记录当前行的view
                mAllViews.add(lineViews);
                //重置行的偏移
                lineWidth = 0;
                //重置行高
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                //重新开启新行的view
                lineViews = new ArrayList<>();
            }
            // After a wrap lineWidth was reset to 0, so the new row starts with exactly this
            // child's width and margins.
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            lineViews.add(child);
        }
        //处理最后一行
        mLineHeights.add(lineHeight);
        // The row still open after the loop is stored here. If the first child is wider than the
        // layout, the wrap branch first stores an empty row of height 0.
        mAllViews.add(lineViews);

        //设置子view的位置，从自身的左上角开始
        int left = 0;
        // Padding is not read; the first row starts at the layout's own top-left corner.
        int top = 0;

        //所有的行数
        int lineNums = mAllViews.size();
        for (int i = 0; i < lineNums; i++) {
            //每一行的view
            lineViews = mAllViews.get(i);
            //当前行的高度
            lineHeight = mLineHeights.get(i);

            //遍历该行所有view，设置它的layout
            for (int j = 0; j < lineViews.size(); j++) {
                //开始左端设置marginleft
                if (j == 0) {
                    // left is reset before the GONE check, so a line that begins with a gone child
                    // still starts at the left edge.
                    left = 0;
                }
                View child = lineViews.get(j);
                // Gone children still count in the row split above, but they are not positioned
                // and do not advance left.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);
                // left moves by the child's width plus both margins, matching the width used when
                // the rows were split.
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // Each row is as tall as its tallest child including vertical margins, and the next
            // row starts directly below.
            top += lineHeight;
        }

    }

    /**
     * 与当前ViewGroup对应的LayoutParams
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Lets XML margins on children be read, since both layout passes cast to
        // MarginLayoutParams.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
