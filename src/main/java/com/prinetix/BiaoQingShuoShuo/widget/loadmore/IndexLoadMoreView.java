package com.prinetix.BiaoQingShuoShuo.widget.loadmore;

/**
 * The footer of the home "follow" feed: the same footer as CustomLoadMoreView under the name that
 * screen uses.
 */
public class IndexLoadMoreView extends CustomLoadMoreView {
}
