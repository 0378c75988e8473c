package com.prinetix.BiaoQingShuoShuo.ui.kiwi;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.draviria.ui.FilterAdjuster;
import com.draviria.ui.OnViewEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Common part of the camera screen's adjust sheets: a title line and one item_beauty_adjuster
 * row (seek bar, title, "n%") per setting, 0 to 100. Dragging a bar sends its value to the event
 * listener as onAdjustFaceBeauty(type, value); values shown by the code send nothing.
 */
abstract class BeautyAdjusterSheet extends LinearLayout {
    protected OnViewEventListener eventListener;
    private final List<FilterAdjuster> adjusters = new ArrayList<>();
    private final List<TextView> valueViews = new ArrayList<>();
    private final TextView levelView;

    BeautyAdjusterSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#E6FFFFFF"));
        levelView = new TextView(context);
        levelView.setTextColor(Color.parseColor("#333333"));
        levelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        levelView.setPadding(padding, padding, padding, 0);
        addView(levelView);
    }

    public void setOnEventListener(OnViewEventListener listener) {
        this.eventListener = listener;
    }

    /** Adds the row of one setting; rows are shown in the order added. */
    protected void addAdjuster(String title, int type) {
        final FilterAdjuster adjuster = new FilterAdjuster(title, type, 0, 100, 0, 0);
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_beauty_adjuster, this, false);
        SeekBar seekBar = (SeekBar) row.findViewById(R.id.adjuster_seekbar);
        TextView titleView = (TextView) row.findViewById(R.id.adjuster_title);
        final TextView valueView = (TextView) row.findViewById(R.id.adjuster_value);
        titleView.setText(adjuster.getTitle());
        seekBar.setMax(100);
        seekBar.setProgress(adjuster.getCurrentValue());
        valueView.setText(adjuster.getCurrentValue() + "%");
        adjuster.setSeekBar(seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                valueView.setText(progress + "%");
                if (fromUser && eventListener != null) {
                    onAdjusted();
                    eventListener.onAdjustFaceBeauty(adjuster.getType(), adjuster.getValue(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        adjusters.add(adjuster);
        valueViews.add(valueView);
        addView(row);
    }

    /** Shows the title line and one value per row, in row order, without sending them. */
    protected void showValues(String title, float... values) {
        levelView.setText(title);
        for (int i = 0; i < adjusters.size() && i < values.length; i++) {
            int progress = Math.max(0, Math.min(100, Math.round(values[i])));
            ((SeekBar) adjusters.get(i).getSeekBar()).setProgress(progress);
            valueViews.get(i).setText(progress + "%");
        }
    }

    /** Called before a dragged value is sent. */
    protected void onAdjusted() {
    }
}
