package com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.scale;

/**
 * The content of a DIY layer, as its ScaleView places it and ContainerView exports it: where it
 * first sits in its parent, how long one play-through lasts and whether its last draw showed a new
 * frame. The layer views name these members three ways (GifMovieView getCenteredX/getCenteredY/
 * start/isFrameChanged, TextStyleView and TextViewEx getContentX/getContentY/release/isStyleText,
 * LayerImageView getOffsetX/getOffsetY/reset/isVisible); the names after the first are the same
 * members, and each default hands on to the next name, so every layer answers under the first.
 */
public interface GifPlayable {

    /**
     * Left edge of the content when it first sits in a parent of the given width.
     */
    default int getCenteredX(int parentWidth) {
        return getContentX(parentWidth);
    }

    /**
     * Top edge of the content when it first sits in a parent of the given height.
     */
    default int getCenteredY(int parentHeight) {
        return getContentY(parentHeight);
    }

    /**
     * Length of one play-through in ms, 0 for still content.
     */
    int getDuration();

    /**
     * Goes back to the first frame, before the content is played or exported.
     */
    default void start() {
        reset();
    }

    /**
     * Whether the last draw showed another frame than the draw before.
     */
    default boolean isFrameChanged() {
        return isVisible();
    }

    default int getContentX(int parentWidth) {
        return getOffsetX(parentWidth);
    }

    default int getContentY(int parentHeight) {
        return getOffsetY(parentHeight);
    }

    default int getOffsetX(int parentWidth) {
        return 0;
    }

    default int getOffsetY(int parentHeight) {
        return 0;
    }

    default void reset() {
        release();
    }

    default void release() {
    }

    default boolean isVisible() {
        return isStyleText();
    }

    default boolean isStyleText() {
        return false;
    }
}
