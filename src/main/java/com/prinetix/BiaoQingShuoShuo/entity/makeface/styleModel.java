package com.prinetix.BiaoQingShuoShuo.entity.makeface;

import java.io.Serializable;

/**
 * The colours of a text style: a plain textColor, or a gradient from startColor to endColor
 * when textColor is empty; the stroke colour; strokeSize and textSize are ratios of the
 * stroke and text thickness, and the alphas run 0 to 1.
 */
public class styleModel implements Serializable {

    private String startColor;
    private String endColor;
    private String textColor;
    private String strokeColor;
    private Double strokeSize;
    private Double textSize;
    private double miaobianAlpha;
    private double textAlpha;

    public String getStartColor() {
        return startColor;
    }

    public String getEndColor() {
        return endColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }

    public Double getStrokeSize() {
        return strokeSize;
    }

    public Double getTextSize() {
        return textSize;
    }

    public void setMiaobianAlpha(double miaobianAlpha) {
        this.miaobianAlpha = miaobianAlpha;
    }

    public void setTextAlpha(double textAlpha) {
        this.textAlpha = textAlpha;
    }

    /**
     * Takes a double, so both a float ratio and a Double can be passed.
     */
    public void setStrokeSize(double strokeSize) {
        this.strokeSize = strokeSize;
    }

    /**
     * Sets the text thickness ratio, read back by getTextSize.
     */
    public void setTextColorSize(double textSize) {
        this.textSize = textSize;
    }
}
