package com.prinetix.BiaoQingShuoShuo.widget.loadmore;

import com.prinetix.BiaoQingShuoShuo.R;

/**
 * The app's load-more footer for the adapter library: layout view_load_more, whose three children
 * (loading, failed - tap to retry, no more) the adapter shows one at a time.
 */
public class CustomLoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {

    public CustomLoadMoreView() {
    }

    /** listName only labels the list at the call site: every list gets the same footer. */
    public CustomLoadMoreView(String listName) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_end;
    }
}
