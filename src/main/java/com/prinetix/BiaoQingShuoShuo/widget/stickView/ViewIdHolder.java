package com.prinetix.BiaoQingShuoShuo.widget.stickView;

/**
 * A view of the sticker layout that carries an id of its own, so its records can find it again.
 */
public interface ViewIdHolder {
    long getViewId();

    void setViewId(long id);
}
