package com.prinetix.BiaoQingShuoShuo.widget.loadmore;

/**
 * The footer of the list screens (notifications, fans, forwards, profile tabs): the same footer as
 * CustomLoadMoreView under the name those screens use.
 */
public class LoadMoreView extends CustomLoadMoreView {

    public LoadMoreView() {
        super();
    }

    public LoadMoreView(String listName) {
        super(listName);
    }
}
