/*
 * Holds one adjustable filter parameter with a title, type code, start-to-end range, current and
 * default values and an attached View. It converts between range values and 0 to 100 percentages.
 */
package com.draviria.ui;

import android.view.View;

public class FilterAdjuster {
    private String title;
    private float start;
    private float end;
    private float currentValue;
    private float defaultvalue;
    private int type;

    private View seekBar;

    public FilterAdjuster(String title, int type, float start, float end, float currentValue, float defaultvalue){
        this.title = title;
        this.type  = type;
        this.start = start;
        this.end   = end;
        this.currentValue = currentValue;
        this.defaultvalue = defaultvalue;
    }

    public float getDefaultvalue() {
        return defaultvalue;
    }

    /**
     * Percent from start toward end, truncated toward zero. Reversed ranges work too: start 1, end
     * -1, current 0 gives 50.
     */
    public int getCurrentValue(){
        if(end > start) {
            return (int)((currentValue - start) * 100 / (end - start));
        }else {
            return (int)((start - currentValue) * 100 / (start - end));
        }
    }

    public String getTitle(){
        return title;
    }

    public void setSeekBar(View seekBar) {
        this.seekBar = seekBar;
    }

    public View getSeekBar() {
        return seekBar;
    }

    public int getType() {
        return type;
    }

    /**
     * Inverse of getCurrentValue: start 0, end 2, percent 25 gives 0.5.
     */
    public float getValue(int percent){
        return start + (end - start) * percent /100f;
    }
}
