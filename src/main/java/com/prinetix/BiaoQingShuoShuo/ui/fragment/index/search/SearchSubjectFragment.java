/*
 * Shows paged search results for one keyword in a two-column staggered grid, with pull-to-refresh
 * from the SwipeToLoadLayout and further pages from the adapter's load-more footer. onRefresh and
 * loadMore set page and isRefresh, then loadSubjects requests that page, and its callback replaces
 * or extends records, the list shared with the adapter. A keyword from setPendingKeyword is
 * searched at once when the fragment is visible, or else when setUserVisibleHint later reports it
 * visible, and responses for a replaced keyword are dropped.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.index.search;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.search.SearchSubjectAdapter2;
import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;
import com.prinetix.BiaoQingShuoShuo.decoration.StaggeredSpacingDecoration;
import com.prinetix.BiaoQingShuoShuo.entity.SearchSubjectEntity;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.EmptyUtil;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.widget.loadmore.CustomLoadMoreView;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchSubjectFragment extends BaseFragment
        implements OnRefreshListener {

    private static final String FRAGMENT_TAG = "SEARCH_SUBJECT_FRAGMENT";

    //当前关键词
    private String keyword;
    //等待搜索的关键词
    private String pendingKeyword;

    /**
     * Set by the view binder when the view is bound and reset to null on unbind, which is why the
     * callbacks below check it before use.
     */
    @Bind(R.id.swipe_target)

    RecyclerView swipeTarget;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Last page requested, counted from 1; loadMore raises it before asking, and onError lowers it
     * again when a load-more fails.
     */
    private int page = 1;
    /**
     * Whether the latest request is a refresh; it starts true, so the first load from initView
     * replaces the list.
     */
    private boolean isRefresh = true;

    private List<SearchSubjectEntity.RecordsBean> records;
    private SearchSubjectAdapter2 adapter;

    public static SearchSubjectFragment newInstance(String keyword) {
        SearchSubjectFragment fragment = new SearchSubjectFragment();
        fragment.keyword = keyword;
        return fragment;
    }

    /**
     * keyword must be non-null here. The reload runs at once only when the fragment is visible and
     * the keyword has changed; otherwise the value waits for setUserVisibleHint(true), and a
     * repeated keyword sends no request.
     */
    public void setPendingKeyword(String pendingKeyword) {
        this.pendingKeyword = pendingKeyword;
        if (!keyword.equals(this.pendingKeyword) && getUserVisibleHint()) {
            resetAndReload();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rv_with_search;
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        super.initView(inflater);

        setupList();
        setupListeners();

        loadSubjects(keyword, 1);
    }

    private void setupList() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Column width is half the screen minus DimenUtil.dip2px(3f), the same amount the
        // decoration uses as spacing; on a 1080 px screen where that returns 9, each image gets
        // 540 - 9 = 531 px.
        int imageWidth = dm.widthPixels / 2 - DimenUtil.dip2px(3f);

        records = new ArrayList<>();
        adapter = new SearchSubjectAdapter2(getActivity(), imageWidth, records);
        adapter.setEmptyView(EmptyUtil.getEmptyView(EmptyUtil.SEARCH));
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Paging comes only from the adapter's load-more footer, so the swipe layout is left with
        // pull-to-refresh alone.
        swipeToLoadLayout.setLoadMoreEnabled(false);

        swipeTarget.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        swipeTarget.addItemDecoration(new StaggeredSpacingDecoration(DimenUtil.dip2px(3F)));
        swipeTarget.setAdapter(adapter);

        if (swipeTarget != null) {
            swipeTarget.setVisibility(View.GONE);
        }
    }

    private void setupListeners() {
        swipeToLoadLayout.setOnRefreshListener(this);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Waits 300 ms before calling loadMore, posted through the view so it runs on the
                // main thread; it is skipped once the view has been unbound.
                if (swipeTarget != null) swipeTarget.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMore();
                    }
                }, 300);
            }
        }, swipeTarget);

        if (swipeTarget != null) swipeTarget.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Calls FrescoLoad.pause() while the grid is dragged or settling, and
                // FrescoLoad.resume() once it stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    FrescoLoad.resume();
                } else {
                    FrescoLoad.pause();
                }
            }
        });

    }

    /**
     * Asks HttpMethods.searchSubjects for one page; the keyword argument travels with the request
     * so that onNext can compare it with the field.
     */
    private void loadSubjects(final String keyword, int page) {
        // Taken now, so a page that arrives after a later refresh is not taken for a refresh.
        final boolean refresh = isRefresh;
        HttpMethods.getInstance()
                .searchSubjects(new ResponseSubscriber<>(new ResponseCallback<SearchSubjectEntity>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onNext(SearchSubjectEntity data) {
                        // A response for a keyword that resetAndReload has since replaced is
                        // dropped and does not touch the new list.
                        if (!TextUtils.equals(keyword, SearchSubjectFragment.this.keyword)) return;
                        handleResult(data);
                    }

                    private void handleResult(SearchSubjectEntity data) {
                        if (data != null && data.getRecords() != null) {
                            // A refresh replaces the list; a load-more page only appends to it.
                            if (refresh) {
                                records.clear();
                                if (adapter != null) adapter.notifyDataSetChanged();
                            }

                            records.addAll(data.getRecords());
                            if (adapter != null) adapter.notifyDataSetChanged();
                            // With a total of 25 and 10 per page, pages 1 and 2 leave 10 and 20
                            // below 25 and call loadMoreComplete, while page 3 reaches 25 and ends
                            // paging; when a refresh alone reaches the total, loadMoreEnd(true)
                            // hides the end footer.
                            if (records.size() >= data.getTotal()) {
                                if (refresh) {
                                    if (adapter != null) adapter.loadMoreEnd(true);
                                } else {
                                    if (adapter != null) adapter.loadMoreEnd();
                                }
                            } else {
                                if (adapter != null) adapter.loadMoreComplete();
                            }
                        } else {
                            // Null data or null records ends paging and leaves the list as it is.
                            if (adapter != null) adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if (swipeToLoadLayout != null) {
                            swipeToLoadLayout.setRefreshing(false);
                        }
                        if (swipeTarget != null) {
                            swipeTarget.setVisibility(View.VISIBLE);
                        }
                        // NODATA ends paging. Any other error marks the footer as failed, and
                        // after a load-more the page steps back, so a failed page 3 leaves page at
                        // 2 and the next loadMore asks for 3 again.
                        if (ApiRequestCode.NODATA.equals(message)) {
                            adapter.loadMoreEnd();
                        } else {
                            if (!isRefresh) SearchSubjectFragment.this.page--;
                            if (adapter != null) adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Runs after a successful response: it stops the refresh spinner and shows
                        // the list that setupList or resetAndReload hid.
                        if (swipeToLoadLayout != null) {
                            swipeToLoadLayout.setRefreshing(false);
                        }
                        if (swipeTarget != null) {
                            swipeTarget.setVisibility(View.VISIBLE);
                        }
                    }
                }, context, false), keyword, page);
    }

    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        loadSubjects(keyword, page);
    }

    public void loadMore() {
        page++;
        isRefresh = false;
        loadSubjects(keyword, page);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Applies a waiting keyword once the fragment becomes visible, but only if it differs from
        // the current keyword.
        if (pendingKeyword != null && isVisibleToUser) {
            if (!keyword.equals(pendingKeyword)) {
                resetAndReload();
            }
        }
    }


    /**
     * keyword is swapped before onRefresh so the new request uses it; the list is cleared and
     * hidden until that request completes.
     */
    private void resetAndReload() {
        if (swipeTarget != null) {
            swipeTarget.setVisibility(View.GONE);
        }
        keyword = pendingKeyword;
        if (records != null) {
            records.clear();
        }
        if (adapter != null && swipeTarget != null) {
            adapter.notifyDataSetChanged();
            // Installs again the same delayed loadMore listener as setupListeners, on the same
            // RecyclerView, before the new search starts.
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    if (swipeTarget != null) swipeTarget.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    }, 300);
                }
            }, swipeTarget);
        }

        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
