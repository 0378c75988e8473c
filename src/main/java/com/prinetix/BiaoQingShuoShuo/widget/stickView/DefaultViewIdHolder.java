package com.prinetix.BiaoQingShuoShuo.widget.stickView;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds a view id, starting from one that no other holder of this process has.
 */
public class DefaultViewIdHolder implements ViewIdHolder {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private long viewId = NEXT_ID.getAndIncrement();

    @Override
    public long getViewId() {
        return viewId;
    }

    @Override
    public void setViewId(long id) {
        viewId = id;
    }
}
