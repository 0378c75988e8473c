/*
 * Records a sticker's transform as plain fields that a gesture handler writes and reads. Nothing
 * here computes or checks a value, so the caller must keep the current and start values in step.
 */
package com.prinetix.BiaoQingShuoShuo.entity.makeface;

import android.view.View;

/**
 * The state of a sticker being moved on the sticker layer: its view, the action, and the
 * translation, scale and rotation now and at the start of the gesture.
 */
public class StickerRecordMode {

    /**
     * A strong reference: the view, with its context, stays reachable for as long as this record
     * is kept.
     */
    private View view;
    private int actionType;
    private float translationX;
    private float translationY;
    /**
     * Scale fields start at 0, not 1. A record read before its scale is set would give a view
     * scaleX 0 and hide it.
     */
    private float scaleX;
    private float scaleY;
    private float rotation;
    private float offsetX;
    private float offsetY;
    /**
     * Setters only: of the start-of-gesture values this class hands back none, only the current
     * transform.
     */
    private float lastScaleX;
    private float lastScaleY;
    private float lastRotation;

    public void setView(View view) {
        this.view = view;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public float getTranslationX() {
        return translationX;
    }

    public void setTranslationX(float translationX) {
        this.translationX = translationX;
    }

    public float getTranslationY() {
        return translationY;
    }

    public void setTranslationY(float translationY) {
        this.translationY = translationY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setLastScaleX(float lastScaleX) {
        this.lastScaleX = lastScaleX;
    }

    public void setLastScaleY(float lastScaleY) {
        this.lastScaleY = lastScaleY;
    }

    public void setLastRotation(float lastRotation) {
        this.lastRotation = lastRotation;
    }
}
