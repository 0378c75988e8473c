/*
 * The constructor reads the tb_* attributes once, builds three TextViews in code and places them
 * in the RelativeLayout. The left and right views are pinned to the edges, and the title is
 * centred with 64dp margins on both sides. setSide shows a side's image as a compound drawable
 * beside its text and hides the side when it has neither. The public setters only change these
 * views afterwards, and each of the three listener methods that take two arguments sets both the
 * left and right listeners.
 */
package com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;

/**
 * The screens' title bar: a left action (back), a centred title and a right action, each side an
 * image, a text or both. A layout fills it with the tb_* attributes of attrs_widgets.xml; the
 * screens set the listeners and may change the title, the right image and the action type. The
 * left side shows "返回" when the layout gives it neither image nor text.
 */
public class TitleBarLayout extends RelativeLayout {

    /** LEFT_IMG keeps only the left (back) action: the right action is hidden. */
    public enum ActionType {
        /**
         * This is the only constant, and setActionType acts only on it.
         */
        LEFT_IMG
    }

    private TextView leftView;
    private TextView titleView;
    private TextView rightView;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        CharSequence title = null;
        CharSequence leftText = null;
        CharSequence rightText = null;
        int leftDrawable = 0;
        int rightDrawable = 0;
        if (attrs != null) {
            // The values are copied out before the TypedArray is recycled, and each missing
            // attribute stays null or 0.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarLayout);
            title = a.getText(R.styleable.TitleBarLayout_tb_title);
            leftText = a.getText(R.styleable.TitleBarLayout_tb_leftText);
            rightText = a.getText(R.styleable.TitleBarLayout_tb_rightText);
            leftDrawable = a.getResourceId(R.styleable.TitleBarLayout_tb_leftDrawable, 0);
            rightDrawable = a.getResourceId(R.styleable.TitleBarLayout_tb_rightDrawable, 0);
            a.recycle();
        }
        // Only the left side gets a default text. A right side with no image and no text stays
        // hidden.
        if (leftDrawable == 0 && TextUtils.isEmpty(leftText)) {
            leftText = "返回";
        }

        int side = dp(12);
        leftView = newTextView(15);
        leftView.setPadding(side, 0, side, 0);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftView, leftParams);
        // The left side puts its image at the left of the text, and the right side puts it at the
        // right.
        setSide(leftView, leftText, leftDrawable, true);

        rightView = newTextView(15);
        rightView.setPadding(side, 0, side, 0);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightView, rightParams);
        setSide(rightView, rightText, rightDrawable, false);

        // The title is added last, so it is drawn above the sides wherever they overlap.
        titleView = newTextView(17);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.addRule(CENTER_IN_PARENT);
        // The 64dp margins keep the title clear of the sides, and a longer title is cut with an
        // ellipsis at its end.
        titleParams.leftMargin = dp(64);
        titleParams.rightMargin = dp(64);
        addView(titleView, titleParams);
        titleView.setText(title);
    }

    private TextView newTextView(int sp) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor("#333333"));
        view.setCompoundDrawablePadding(dp(4));
        return view;
    }

    private void setSide(TextView view, CharSequence text, int drawable, boolean left) {
        view.setText(text);
        view.setCompoundDrawablesWithIntrinsicBounds(left ? drawable : 0, 0, left ? 0 : drawable, 0);
        // The side is GONE only when it has neither an image nor text.
        view.setVisibility(drawable == 0 && TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitleTxt(String title) {
        titleView.setText(title);
    }

    /** Shows the image as the right action (a selector keeps its pressed state). */
    public void setRightDrawable(int resId) {
        // The current text is kept and only the image changes. resId 0 removes the image and hides
        // the view if it has no text.
        setSide(rightView, rightView.getText(), resId, false);
    }

    public void setActionType(ActionType type) {
        if (type == ActionType.LEFT_IMG) {
            leftView.setVisibility(VISIBLE);
            // Only LEFT_IMG changes anything, and it shows the left side even if setSide had
            // hidden it.
            rightView.setVisibility(GONE);
        }
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    public void setOnLeftRightClickListener(OnClickListener left, OnClickListener right) {
        setOnLeftClickListener(left);
        setOnRightClickListener(right);
    }

    public void setClickListeners(OnClickListener left, OnClickListener right) {
        // This does the same as setOnLeftRightClickListener.
        setOnLeftRightClickListener(left, right);
    }
}
