/*
 * Builds each wheel entry as a single-line centred TextView, reusing convertView when it already
 * is one. The entry in the wheel's middle row is drawn darker and larger than the rest.
 */
package com.prinetix.BiaoQingShuoShuo.widget.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Text wheel adapter: each entry as one centred line, the entry in the middle row dark and
 * larger, the others grey.
 */
public class WheelAdapter extends WheelAdapter2<String> {

    private final Context context;

    public WheelAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View createItemView(int position, View convertView, ViewGroup parent) {
        // position is already the entry index, because WheelAdapter2.getView removes the blank
        // rows. It therefore compares directly with currentPosition and indexes list.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setText(list.get(position));
        boolean current = position == currentPosition;
        textView.setTextColor(current ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, current ? 18 : 16);
        return textView;
    }
}
