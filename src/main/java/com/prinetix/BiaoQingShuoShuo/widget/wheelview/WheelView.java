package com.prinetix.BiaoQingShuoShuo.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;

/**
 * A picker wheel: a list of WHEEL_SIZE rows whose middle row is the chosen entry. Scrolling snaps
 * an entry into the middle row. A wheel can be joined to another one with a map from its entries
 * to the other wheel's entries (year to months, province to cities): when its entry changes, the
 * joined wheel shows the entries mapped to it.
 */
public class WheelView extends ListView {

    /** The look of the middle row: Holo draws a line above and below it. */
    public enum Skin {
        Holo
    }

    private static final int WHEEL_SIZE = 5;
    private static final int BLANK_ROWS = WHEEL_SIZE / 2;

    private final int rowHeight;
    private final Paint linePaint = new Paint();
    private WheelAdapter2 wheelAdapter;
    private List data;
    private int currentPosition;
    private Skin skin;
    private WheelView joinedWheel;
    private HashMap<String, List<String>> joinedData;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) (40 * getResources().getDisplayMetrics().density + 0.5f);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    snap();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight * WHEEL_SIZE, MeasureSpec.EXACTLY));
    }

    public void setWheelAdapter(WheelAdapter2 adapter) {
        wheelAdapter = adapter;
        applyData();
        setAdapter(adapter);
        super.setSelection(currentPosition);
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setWheelData(List data) {
        this.data = data;
        applyData();
        int position = currentPosition;
        // New entries: the joined wheel must follow even when the index stays the same.
        currentPosition = -1;
        setCurrent(position);
    }

    /** Puts the entry at position into the middle row. */
    @Override
    public void setSelection(int position) {
        setCurrent(position);
    }

    /** The entry in the middle row. */
    public int getSelection() {
        return currentPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void join(WheelView wheel) {
        joinedWheel = wheel;
    }

    public void joinDatas(HashMap<String, List<String>> map) {
        joinedData = map;
        updateJoinedWheel();
    }

    @SuppressWarnings("unchecked")
    private void applyData() {
        if (wheelAdapter != null) {
            wheelAdapter.setWheelData(data, BLANK_ROWS, rowHeight);
        }
    }

    private void setCurrent(int position) {
        int size = data == null ? 0 : data.size();
        int clamped = Math.max(0, Math.min(position, size - 1));
        boolean changed = clamped != currentPosition;
        currentPosition = clamped;
        if (wheelAdapter != null) {
            wheelAdapter.setCurrentPosition(clamped);
        }
        // With BLANK_ROWS blank rows first, the row of entry i at the top puts entry i in the middle.
        super.setSelection(clamped);
        if (changed) {
            updateJoinedWheel();
        }
    }

    /** After a scroll, brings the entry nearest to the middle row into it. */
    private void snap() {
        View first = getChildAt(0);
        if (first == null) {
            return;
        }
        int position = getFirstVisiblePosition();
        int top = first.getTop();
        if (-top > rowHeight / 2) {
            position++;
            top += rowHeight;
        }
        if (top != 0) {
            smoothScrollBy(top, 100);
        }
        setCurrent(position);
    }

    private void updateJoinedWheel() {
        if (joinedWheel == null || joinedData == null || data == null || currentPosition >= data.size()) {
            return;
        }
        List<String> entries = joinedData.get(String.valueOf(data.get(currentPosition)));
        if (entries != null) {
            joinedWheel.setWheelData(entries);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (skin == Skin.Holo) {
            int top = rowHeight * BLANK_ROWS;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + rowHeight, getWidth(), top + rowHeight, linePaint);
        }
    }
}
