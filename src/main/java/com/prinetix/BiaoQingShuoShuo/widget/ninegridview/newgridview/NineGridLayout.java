package com.prinetix.BiaoQingShuoShuo.widget.ninegridview.newgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.prinetix.BiaoQingShuoShuo.widget.ninegridview.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A post's picture grid. One picture is shown at its own proportions (loadImage sizes the cell
 * with setImageViewSize; returning true, or an unknown picture size, gives it a square cell
 * instead); four pictures make a 2 x 2 grid; any other number rows of three, at most nine unless
 * setIsShowAll(true). Subclasses load each cell's picture and open the preview when a cell is
 * tapped.
 */
public abstract class NineGridLayout extends ViewGroup {

    private static final int MAX_COUNT = 9;

    private final int gap;
    private final List<ImageInfo> images = new ArrayList<>();
    private boolean showAll;
    private int columns = 3;

    public NineGridLayout(Context context) {
        this(context, null);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (3 * getResources().getDisplayMetrics().density);
    }

    /**
     * Loads the only picture into v; size is the width it may take, width and height the
     * picture's own. Returns true to have the cell laid out as a square instead.
     */
    protected abstract boolean loadImage(ZSimpleDraweeView v, String url, int size, int width, int height);

    /** Loads a picture of a grid of count pictures into v. */
    protected abstract void loadGridImage(ZSimpleDraweeView v, String url, int count);

    protected abstract void openPreview(int position, String url, List<ImageInfo> imageInfo, ZSimpleDraweeView v);

    public void setIsShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setUrlList(List<ImageInfo> list) {
        setImages(list);
    }

    public void setImageList(List<ImageInfo> list) {
        setImages(list);
    }

    public void setImageInfoList(List<ImageInfo> list) {
        setImages(list);
    }

    public void setImages(List<ImageInfo> list) {
        images.clear();
        if (list != null) {
            images.addAll(list);
        }
        int count = showAll ? images.size() : Math.min(images.size(), MAX_COUNT);
        columns = count == 4 ? 2 : 3;
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            ZSimpleDraweeView cell;
            if (i < getChildCount()) {
                cell = (ZSimpleDraweeView) getChildAt(i);
            } else {
                cell = new ZSimpleDraweeView(getContext());
                addView(cell);
            }
            cell.setLayoutParams(new LayoutParams(0, 0));
            final int position = i;
            final ImageInfo info = images.get(i);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPreview(position, info.getBigImageUrl(), images, (ZSimpleDraweeView) v);
                }
            });
            bind(cell, info, count);
        }
        requestLayout();
    }

    private void bind(ZSimpleDraweeView cell, ImageInfo info, int count) {
        if (count == 1 && info.getPicWidth() > 0 && info.getPicHeight() > 0
                && !loadImage(cell, info.getThumbnailUrl(), availableWidth(), info.getPicWidth(), info.getPicHeight())) {
            return;
        }
        loadGridImage(cell, info.getThumbnailUrl(), count);
    }

    /** Sets the size of a cell (used for the single picture). */
    protected void setImageViewSize(View view, int width, int height) {
        view.setLayoutParams(new LayoutParams(width, height));
        requestLayout();
    }

    private int availableWidth() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return width - getPaddingLeft() - getPaddingRight();
    }

    private int cellSize(int width) {
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - 2 * gap) / 3);
    }

    /** A single picture keeps the size loadImage gave it; everything else gets square cells. */
    private boolean hasOwnSize(View child) {
        LayoutParams lp = child.getLayoutParams();
        return getChildCount() == 1 && lp != null && lp.width > 0 && lp.height > 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels : MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int height;
        if (count == 1 && hasOwnSize(getChildAt(0))) {
            LayoutParams lp = getChildAt(0).getLayoutParams();
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
            height = lp.height;
        } else {
            int cell = cellSize(width);
            int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(spec, spec);
            }
            int rows = (count + columns - 1) / columns;
            height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        }
        setMeasuredDimension(width, height + (count == 0 ? 0 : getPaddingTop() + getPaddingBottom()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % columns) * (child.getMeasuredWidth() + gap);
            int top = getPaddingTop() + (i / columns) * (child.getMeasuredHeight() + gap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
