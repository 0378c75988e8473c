/*
 * Builds a horizontal bar of four TextViews in code rather than from a layout. The constructor
 * reads the title from android:text, creates each text through makeText, and adds them left to
 * right: back text, title, secondary right text, right text. Every text registers the bar itself
 * as its click listener, so onClick tells them apart by identity and forwards to whichever
 * Delegate setDelegate last stored.
 */
package com.prinetix.library.widget.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title bar in one row: a back text on the left, the title (android:text of the layout) in the
 * middle, and two right texts, shown once they have text. Taps go to the Delegate.
 */
public class BGATitleBar extends LinearLayout implements View.OnClickListener {

    /**
     * Kept as fields so onClick can compare the clicked view against each one by reference.
     */
    private final TextView leftCtv;
    private final TextView titleCtv;
    private final TextView rightSecondaryCtv;
    private final TextView rightCtv;
    private Delegate delegate;

    public BGATitleBar(Context context) {
        this(context, null);
    }

    public BGATitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        CharSequence title = null;
        if (attrs != null) {
            // Asks only for android.R.attr.text, so the title sits at index 0; the array is
            // recycled right after reading.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            title = a.getText(0);
            a.recycle();
        }

        leftCtv = makeText(context, "返回");
        titleCtv = makeText(context, title);
        titleCtv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        rightSecondaryCtv = makeText(context, null);
        rightCtv = makeText(context, null);
        rightSecondaryCtv.setVisibility(GONE);
        rightCtv.setVisibility(GONE);

        addView(leftCtv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 lets the title take all the space the wrap-content texts leave,
        // which keeps the right texts at the far end.
        addView(titleCtv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Added before rightCtv, so the secondary text sits to its left.
        addView(rightSecondaryCtv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(rightCtv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView makeText(Context context, CharSequence text) {
        TextView view = new TextView(context);
        // 12 dp is converted with the display density; at density 2 this gives 24 px on every
        // side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setText(text);
        view.setOnClickListener(this);
        return view;
    }

    public BGATitleBar setDelegate(Delegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Taps made before a delegate is set are dropped.
        if (delegate == null) {
            return;
        }
        if (v == leftCtv) {
            delegate.onClickLeftCtv();
        } else if (v == titleCtv) {
            delegate.onClickTitleCtv();
        } else if (v == rightCtv) {
            delegate.onClickRightCtv();
        } else if (v == rightSecondaryCtv) {
            delegate.onClickRightSecondaryCtv();
        }
    }

    /**
     * Taps on the title bar's texts.
     */
    public interface Delegate {
        void onClickLeftCtv();

        void onClickTitleCtv();

        void onClickRightCtv();

        void onClickRightSecondaryCtv();
    }
}
