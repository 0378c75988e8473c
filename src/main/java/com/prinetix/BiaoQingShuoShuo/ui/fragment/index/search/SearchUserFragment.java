package com.prinetix.BiaoQingShuoShuo.ui.fragment.index.search;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.search.SearchUserAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;
import com.prinetix.BiaoQingShuoShuo.entity.SearchUserEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.EmptyUtil;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.widget.loadmore.CustomLoadMoreView;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "用户" tab of the search results: users matching the keyword (GET /search/users) in a
 * single-column list, paged by the adapter's load-more footer. Follow and unfollow happen in
 * SearchUserAdapter; the HintToggle event they post keeps every row of that user in step.
 */
public class SearchUserFragment extends BaseFragment implements OnRefreshListener {

    //当前关键词
    private String keyword;
    //等待搜索的关键词
    private String pendingKeyword;

    @Bind(R.id.swipe_target)
    RecyclerView swipeTarget;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    private int page = 1;
    private boolean isRefresh = true;

    private List<SearchUserEntity.RecordsBean> records;
    private SearchUserAdapter adapter;

    /**
     * The keyword must not be null, because keyword.equals is later called on it.
     */
    public static SearchUserFragment newInstance(String keyword) {
        SearchUserFragment fragment = new SearchUserFragment();
        fragment.keyword = keyword;
        return fragment;
    }

    /**
     * A changed keyword reloads now while the page is visible; otherwise setUserVisibleHint(true)
     * reloads later.
     */
    public void setPendingKeyword(String pendingKeyword) {
        this.pendingKeyword = pendingKeyword;
        if (!keyword.equals(this.pendingKeyword) && getUserVisibleHint()) {
            resetAndReload();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rv_with_refresh;
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        super.initView(inflater);
        setupList();
        setupListeners();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The first page loads with isRefresh still true, so it replaces rather than appends.
        loadUsers(keyword, 1);
    }

    private void setupList() {
        records = new ArrayList<>();
        adapter = new SearchUserAdapter(getActivity(), records);
        adapter.setEmptyView(EmptyUtil.getEmptyView(EmptyUtil.SEARCHUSER));
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // The adapter footer pages the list, so the layout's pull-up loading stays off.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeTarget.setLayoutManager(new LinearLayoutManager(context));
        swipeTarget.setAdapter(adapter);
        // Hidden until the first request finishes or fails.
        swipeTarget.setVisibility(View.GONE);
    }

    private void setupListeners() {
        swipeToLoadLayout.setOnRefreshListener(this);
        setLoadMoreListener();
        swipeTarget.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loads pause while the list scrolls and resume when it stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    FrescoLoad.resume();
                } else {
                    FrescoLoad.pause();
                }
            }
        });
    }

    private void setLoadMoreListener() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is asked for 300 ms after the footer's request; swipeTarget is
                // null after unbind.
                if (swipeTarget != null) swipeTarget.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMore();
                    }
                }, 300);
            }
        }, swipeTarget);
    }

    private void loadUsers(final String keyword, final int page) {
        HttpMethods.getInstance().searchUser(new ResponseSubscriber<>(new ResponseCallback<SearchUserEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(SearchUserEntity data) {
                if (adapter == null || !keyword.equals(SearchUserFragment.this.keyword)) {
                    return;
                }
                SearchUserFragment.this.page = page;
                // A null body or record list ends paging.
                if (data == null || data.getRecords() == null) {
                    adapter.loadMoreEnd();
                    return;
                }
                if (isRefresh) {
                    records.clear();
                }
                records.addAll(data.getRecords());
                adapter.notifyDataSetChanged();
                // Paging ends when the held users reach the total; on a refresh the end footer
                // stays hidden.
                if (records.size() >= data.getTotal()) {
                    adapter.loadMoreEnd(isRefresh);
                } else {
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(String message) {
                showList();
                if (adapter == null || !keyword.equals(SearchUserFragment.this.keyword)) {
                    return;
                }
                // "405" means no more users: a refresh that finds none leaves the list empty so
                // the empty view shows.
                if (ApiRequestCode.NODATA.equals(message)) {
                    if (isRefresh) {
                        records.clear();
                        adapter.notifyDataSetChanged();
                    }
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onCompleted() {
                showList();
            }
        }, context, false), keyword, page);
    }

    private void showList() {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeTarget != null) {
            swipeTarget.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Back to page 1, with the next response replacing the list.
        page = 1;
        isRefresh = true;
        loadUsers(keyword, page);
    }

    public void loadMore() {
        isRefresh = false;
        loadUsers(keyword, page + 1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (pendingKeyword != null && isVisibleToUser && !keyword.equals(pendingKeyword)) {
            resetAndReload();
        }
    }

    /**
     * Takes the pending keyword, clears the old users and searches again from page 1.
     */
    private void resetAndReload() {
        keyword = pendingKeyword;
        if (records != null) {
            records.clear();
        }
        if (adapter != null && swipeTarget != null) {
            swipeTarget.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            setLoadMoreListener();
        }
        onRefresh();
    }

    /**
     * A follow or unfollow anywhere updates the rows of that user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.HintToggle event) {
        if (records == null || adapter == null) {
            return;
        }
        boolean changed = false;
        for (SearchUserEntity.RecordsBean record : records) {
            if (record.getUid() != null && record.getUid().equals(event.getUserId())) {
                record.setIsFollow(event.getIsFollow());
                changed = true;
            }
        }
        if (changed) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
