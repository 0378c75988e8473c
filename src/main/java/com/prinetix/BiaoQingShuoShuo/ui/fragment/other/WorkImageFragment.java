/*
 * Shows another user's works in a three-column grid, fetched in pages of 15 through HttpMethods.
 * newInstance stores the user id in the arguments, and initView reads it back, builds the list and
 * wires the listeners; lazyLoad then requests the current page. When the adapter reaches the end
 * of the list, it calls loadMore after a 300 ms delay, which raises page and sets loadingMore
 * before requesting again. The response callback reads loadingMore to either replace or append
 * records. It also adds an empty-state footer when there is no data and ends load-more once the
 * server total is reached.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.other;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.personal.WorkImageAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;
import com.prinetix.BiaoQingShuoShuo.decoration.GridSpacing3Decoration;
import com.prinetix.BiaoQingShuoShuo.entity.MyWorksEntity;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.utils.HidingScrollListener;
import com.prinetix.BiaoQingShuoShuo.widget.loadmore.CustomLoadMoreView;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：其他用户的作品列表
 */
public class WorkImageFragment extends BaseFragment implements OnRefreshListener {
    /**
     * Page number of the first request; resets return page to it, and failure rollback never moves
     * page below it.
     */
    private static int firstPage = 1;

    /**
     * Last requested page; loadMore raises it before the request and onError lowers it again.
     */
    private int page = firstPage;
    @Bind(R.id.swipe_target)
    RecyclerView mRv;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeLayout;

    /**
     * Tells the response callback to append (true) or replace the list (false); it is set by
     * loadMore, and onRefresh, onCompleted and onError clear it.
     */
    private boolean loadingMore = false;
    private WorkImageAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so edits here become visible once the
     * adapter is notified.
     */
    private List<MyWorksEntity.RecordsBean> records;
    private String userId;
    private GridLayoutManager layoutManager;
    /**
     * Keeps the spacing decoration from being added more than once, since each addItemDecoration
     * call stacks another one.
     */
    private boolean needDecoration = true;

    public WorkImageFragment() {
    }

    /**
     * The id goes both into the field and into the arguments so that initView can restore it from
     * the Bundle when the fragment is recreated from its arguments.
     */
    public static WorkImageFragment newInstance(String userId) {
        WorkImageFragment fragment = new WorkImageFragment();
        fragment.userId = userId;
        Bundle args = new Bundle();
        args.putString("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rv_with_refresh;
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        super.initView(inflater);
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
        }
        setupViews();
        setupListeners();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // On the first load page is still firstPage, so this fetches page 1.
        loadWorks(page, userId);
    }

    private void setupViews() {
        records = new ArrayList<>();
        adapter = new WorkImageAdapter(records);
        // Paging is driven by the adapter's load-more at the list end, while the swipe layout's
        // own refresh and load-more gestures are switched off just below.
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        mSwipeLayout.setLoadMoreEnabled(false);
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // Three items per row, matching the GridSpacing3Decoration added once data arrives.
        layoutManager = new GridLayoutManager(context, 3);
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(adapter);
    }

    private void setupListeners() {
        mSwipeLayout.setOnRefreshListener(this);

        if (adapter != null)
            adapter.setOnLoadMoreListener(
                    new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            // mRv may already be null after unbind, so the delayed loadMore is
                            // only posted while the view is bound.
                            if (mRv != null)
                                mRv.postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                loadMore();
                                            }
                                        },
                                        300);
                        }
                    },
                    mRv);

        if (mRv != null) {
            mRv.addOnScrollListener(
                    new HidingScrollListener() {
                        @Override
                        public void onHide() {
                        }

                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void appbarExpanded(int offset) {
                            if (offset == 0 && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                            }
                            // Calls FrescoLoad.resume only for an offset of exactly 0, and
                            // FrescoLoad.pause for any other offset.
                            if (offset == 0) {
                                FrescoLoad.resume();
                            } else {
                                FrescoLoad.pause();
                            }
                        }
                    });
        }
    }

    /**
     * Builds a callback that captures pageNum, so each response is handled against the page it
     * asked for, even if page has changed since.
     */
    private void loadWorks(final int pageNum, final String userId) {
        ResponseSubscriber subscriber =
                new ResponseSubscriber(
                        new ResponseCallback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onCompleted() {
                                // Clearing the flag here means the next response replaces the list
                                // unless loadMore sets it again first.
                                loadingMore = false;
                            }

                            @Override
                            public void onNext(Object res) {
                                handleEntity((MyWorksEntity) res);
                            }

                            @Override
                            public void onError(String message) {
                                loadingMore = false;
                                // NODATA ends paging; the empty footer is added only when nothing
                                // is listed and no footer exists, so repeated NODATA replies add
                                // no second footer.
                                if (ApiRequestCode.NODATA.equals(message)) {
                                    if (adapter != null) {
                                        adapter.loadMoreEnd(true);
                                    }
                                    if (records.size() == 0 && adapter.getFooterLayoutCount() == 0) {
                                        //列表为空时显示空布局
                                        @SuppressLint("InflateParams")
                                        View empty = LayoutInflater.from(context).inflate(R.layout.item_empty_work, null);
                                        if (adapter != null) {
                                            adapter.setFooterView(empty);
                                        }
                                    }
                                } else {
                                    // Other failures undo the page increment: if loadMore moved
                                    // page from 2 to 3 and the request fails, page returns to 2,
                                    // so the next loadMore asks for 3 again.
                                    if (pageNum > firstPage) {
                                        page = pageNum - 1;
                                    }
                                    if (adapter != null)
                                        adapter.loadMoreComplete();
                                }
                            }

                            public void handleEntity(MyWorksEntity entity) {
                                // A missing body or missing record list is handled the same way as
                                // a NODATA error.
                                if (entity == null || entity.getRecords() == null) {
                                    //空数据
                                    if (adapter != null) {
                                        adapter.loadMoreEnd(true);
                                    }
                                    if (records.size() == 0 && adapter.getFooterLayoutCount() == 0) {
                                        //列表为空时显示空布局
                                        @SuppressLint("InflateParams")
                                        View empty = LayoutInflater.from(context).inflate(R.layout.item_empty_work, null);
                                        if (adapter != null) {
                                            adapter.setFooterView(empty);
                                        }
                                    }
                                    return;
                                }
                                // A non-paging response replaces the whole list and resets page,
                                // so a reload starts again from the first page.
                                if (!loadingMore) {
                                    page = firstPage;
                                    records.clear();
                                    records.addAll(entity.getRecords());
                                    if (adapter != null)
                                        adapter.notifyDataSetChanged();
                                } else {
                                    // start is the old size: with 15 items listed and 15 new ones,
                                    // the insert is reported at header count + 15 for 15 items.
                                    int start = records.size();
                                    records.addAll(entity.getRecords());
                                    if (adapter != null) {
                                        adapter.notifyItemRangeInserted(adapter.getHeaderLayoutCount() + start, entity.getRecords().size());
                                        adapter.loadMoreComplete();
                                    }
                                }

                                // The decoration is only added once the grid has items and mRv is
                                // bound; otherwise needDecoration stays true and a later response
                                // tries again.
                                if (records.size() != 0 && needDecoration) {
                                    if (mRv != null) {
                                        mRv.addItemDecoration(new GridSpacing3Decoration(DimenUtil.dip2px(2.0F)));
                                        needDecoration = false;
                                    }
                                }

                                // Compares the listed count with the server total: with a total of
                                // 10 and 10 records on page 1, loadMoreEnd(true) is called, while
                                // a later page that reaches the total calls loadMoreEnd() instead.
                                if (records.size() >= entity.getTotal()) {
                                    if (pageNum > 1) {
                                        if (adapter != null)
                                            adapter.loadMoreEnd();
                                    } else {
                                        if (adapter != null) {
                                            adapter.loadMoreEnd(true);
                                        }
                                    }
                                }
                            }
                        },
                        context, false);
        // Requests 15 records per page for the given user.
        HttpMethods.getInstance().getMyWorksList(subscriber, pageNum, userId, 15);
    }

    @Override
    public void onRefresh() {
        // Resets to a full reload: the flag is cleared so the response replaces the list, and page
        // is set back to firstPage.
        loadingMore = false;
        page = firstPage;
        loadWorks(page, userId);
    }

    public void loadMore() {
        // The flag is set before the request so its response is appended; page advances first, so
        // a failure must roll it back.
        loadingMore = true;
        page += 1;
        loadWorks(page, userId);
    }

}
