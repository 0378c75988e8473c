/*
 * Shows one tab of a follow feed: a two-column staggered grid of subjects, and a horizontal strip
 * of recommended users with a follow-all button that is attached as a grid header when the feed is
 * empty or its newest item is judged old. lazyLoad starts work only for a logged-in user: it
 * fetches recommended users and requests page 1 twice, once from the forced cache and once from
 * the network, both filling the shared subjectList. Pull-to-refresh resets page to 1 and sets
 * isRefresh, while the adapter's load-more callback advances page and clears it; a failed
 * load-more steps page back. EventBus login and selection events restart loading, scroll the
 * strip, or show a login prompt.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.index;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.FollowInterestedAdapter;
import com.prinetix.BiaoQingShuoShuo.adapter.IndexSubjectAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;
import com.prinetix.BiaoQingShuoShuo.decoration.EdgeSpacingDecoration;
import com.prinetix.BiaoQingShuoShuo.decoration.StaggeredEdgeDecoration;
import com.prinetix.BiaoQingShuoShuo.decoration.StaggeredSpacingDecoration;
import com.prinetix.BiaoQingShuoShuo.entity.SubjectEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.RecommendUserEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.DateUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.utils.HistoryLoginUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.loadmore.IndexLoadMoreView;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnRefreshListener so the swipe layout calls onRefresh on pull-down; the listener is
 * set in initListeners.
 */
public class FollowIndexPageFragment extends BaseFragment implements OnRefreshListener {

    /**
     * Tab type sent with every subject request; lazyLoad copies the index_pager_type argument into
     * it only while it is empty.
     */
    private String pagerType = "2";
    /**
     * Text on SelectionState events asking the recommended-user strip to scroll to an index.
     */
    private static final String PAGE_TAG = "INDEX_PAGE_FRAGMENT";
    /**
     * Text on the event posted after following everyone; this fragment's own SelectionState
     * handler drops events carrying it.
     */
    private static final String ALL_FOLLOW_TAG = "ALL_FOLLOW";
    @Bind(R.id.swipe_target)
    RecyclerView mRv;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeLayout;
    /**
     * 1-based page of the subject feed last requested; a failed load-more moves it back by one.
     */
    private int page = 1;
    /**
     * True while the next subject response should replace subjectList rather than append to it.
     */
    private boolean isRefresh = true;
    /**
     * Set only by loadNextPage, so error handlers can tell a failed load-more from a failed
     * refresh.
     */
    private boolean isLoadingMore = false;
    private IndexSubjectAdapter subjectAdapter;
    /**
     * Backing list shared with subjectAdapter; it is only assigned in initViews, and every later
     * change is made in place followed by an adapter notify.
     */
    private List<SubjectEntity.BaseSubject> subjectList;

    private FollowInterestedAdapter followAdapter;
    private LinearLayoutManager followLayoutManager;
    private RecyclerView followRecyclerView;
    private TextView followMoreButton;
    /**
     * Header holding the recommended-user strip and the follow-all button, inflated once and
     * re-added to the grid whenever the feed is empty or judged old.
     */
    private View emptyHeaderView;
    private EdgeSpacingDecoration spacingDecoration;
    /**
     * topDecoration goes on for a refresh whose content is recent, gridDecoration when the newest
     * item is judged old. Both are removed before either is added, so at most one is attached.
     */
    private StaggeredSpacingDecoration topDecoration;
    private StaggeredEdgeDecoration gridDecoration;
    /**
     * Mirrors whether emptyHeaderView is the grid's header; onRefresh refetches recommended users
     * only while it is.
     */
    private boolean isEmptyShown = false;
    /**
     * Shared with followAdapter; a page-1 response replaces its content, later pages append.
     */
    private ArrayList<RecommendUserEntity.DataBean.RecordsBean> userList;

    /**
     * Stores the tab type under index_pager_type for lazyLoad to read later.
     */
    public static FollowIndexPageFragment newInstance(String pagerType) {
        FollowIndexPageFragment fragment = new FollowIndexPageFragment();
        Bundle args = new Bundle();
        args.putString("index_pager_type", pagerType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rv_with_index;
    }

    @Subscribe
    @Override
    protected void initView(LayoutInflater inflater) {
        super.initView(inflater);
        initViews();
        initListeners();
        if (!EventBus.getDefault().isRegistered( this)) {
            EventBus.getDefault().register( this);
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        page = 1;
        if (UserInfoUtil.checkNativeUserOnline(context)) {
            // A first page of recommended users replaces userList, so requests that overlap (the
            // login events and this one) do not list a user twice.
            requestRecommendUsers(1);
            if (TextUtils.isEmpty(pagerType)) {
                pagerType = getArguments().getString("index_pager_type");
            }
            // Cached content is requested before the network page, so stored subjects can fill the
            // grid while the network call is still pending.
            loadCachedSubjectList(page,pagerType);
            loadSubjectList(page, pagerType);
        } else {
            showLoginTip();
        }
    }

    /**
     * Creates both adapters over empty lists owned by this fragment and inflates the user-strip
     * header, which is not attached to the grid here. Must run before initListeners and any
     * request, since handlers use these fields.
     */
    private void initViews() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Each grid column gets half the screen width less 3dp; with widthPixels 1080 and 3dp at
        // 9px, itemWidth is 540 - 9 = 531.
        int itemWidth = (outMetrics.widthPixels / 2) - DimenUtil.dip2px(3.0F);

        // Paging is driven by the adapter's load-more footer, not by the swipe layout.
        mSwipeLayout.setLoadMoreEnabled(false);
        userList = new ArrayList<>();
        followAdapter = new FollowInterestedAdapter(userList);

        // Inflated with no parent so it can later be handed to the adapter as a header.
        emptyHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_rv_follow, null);
        followMoreButton = (TextView) emptyHeaderView.findViewById(R.id.tv_follow_more);

        followRecyclerView = (RecyclerView) emptyHeaderView.findViewById(R.id.rv);
        followLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false);
        followRecyclerView.setLayoutManager(followLayoutManager);
        followRecyclerView.setAdapter(followAdapter);
        spacingDecoration = new EdgeSpacingDecoration(DimenUtil.dip2px(14.0F));
        followRecyclerView.addItemDecoration(spacingDecoration);

        subjectList = new ArrayList<>();
        subjectAdapter = new IndexSubjectAdapter(getActivity(), itemWidth, subjectList);
        subjectAdapter.setEnableLoadMore(true);
        subjectAdapter.setLoadMoreView(new IndexLoadMoreView());
        // Two vertical staggered columns; no decoration is attached yet, the response handlers add
        // one once data arrives.
        mRv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        topDecoration = new StaggeredSpacingDecoration(DimenUtil.dip2px(3.0F));
        gridDecoration = new StaggeredEdgeDecoration(DimenUtil.dip2px(3.0F));
        mRv.setAdapter(subjectAdapter);
    }

    /**
     * Needs initViews first, because the load-more listener binds subjectAdapter to mRv and the
     * click listener needs followMoreButton.
     */
    private void initListeners() {
        mSwipeLayout.setOnRefreshListener(this);
        if (subjectAdapter != null) {
            subjectAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    if (mRv != null) {
                        // The 300 ms post defers loadNextPage out of the adapter's callback onto a
                        // later pass of the main thread.
                        mRv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadNextPage();
                            }
                        }, 300);
                    }
                }
            }, mRv);
        }
        if (mRv != null) {
            mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Image loading pauses while the grid scrolls and resumes once scrolling
                    // stops.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        FrescoLoad.resume();
                    } else {
                        FrescoLoad.pause();
                    }
                }
            });
        }

        if (followMoreButton != null) {
            followMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followAllRecommendUsers();
                }
            });
        }
    }

    /**
     * Empties both lists and removes headers, then shows a tip whose button opens the login
     * dialog. Pull-to-refresh stays off until an Enabled or SelectionState event, or onRefresh,
     * turns it back on.
     */
    private void showLoginTip() {
        View tipView = LayoutInflater.from(context).inflate(R.layout.view_unlogin_tip, null);
        tipView.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryLoginUtil.showWhichLoginDialog(getActivity());
            }
        });
        subjectList.clear();
        userList.clear();
        if (subjectAdapter != null) {
            subjectAdapter.removeAllHeaderView();
        }
        // The header was just removed, so the flag drops with it.
        isEmptyShown = false;
        if (subjectAdapter != null) {
            subjectAdapter.setEmptyView(tipView);
            subjectAdapter.notifyDataSetChanged();
        }
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshEnabled(false);
        }
    }

    /**
     * Used by the network error handler only after a 500 message while the list is empty. Its
     * button runs a full refresh and also refetches recommended users.
     */
    private void showReloadTip() {
        if (mRv != null) {
            mRv.setVisibility(View.VISIBLE);
        }
        View tipView = LayoutInflater.from(context).inflate(R.layout.view_reload, null);
        tipView.findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
                requestRecommendUsers(1);
            }
        });
        if (subjectAdapter != null) {
            subjectAdapter.setEmptyView(tipView);
            subjectAdapter.notifyDataSetChanged();
        }
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshEnabled(false);
        }
    }

    // 获取推荐用户列表
    private void requestRecommendUsers(int page) {
        // Asks for 20 users per page; errors and completion both stop the refresh spinner.
        HttpMethods.getInstance().getRecommendUser(new ResponseSubscriber<>(new ResponseCallback() {

            @Override
            public void onNext(Object o) {
                handleRecommendUsers((RecommendUserEntity) o);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String message) {
                // An error only stops the spinner; userList keeps whatever it held.
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onCompleted() {
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
            }

            private void handleRecommendUsers(RecommendUserEntity entity) {
                if (entity.getCode() == Integer.valueOf(ApiRequestCode.SUCCESS)) {
                    // page here is this method's parameter, not the fragment's subject page field,
                    // so page 1 replaces the strip and any other page appends.
                    if (page == 1) {
                        userList.clear();
                    }
                    userList.addAll(entity.getData().getRecords());
                    followAdapter.notifyDataSetChanged();
                }
            }

        }, getContext(), false), page, 20);
    }

    // 关注所有推荐列表用户
    private void followAllRecommendUsers() {
        // Nothing is sent while the strip is empty.
        if (userList == null || userList.size() == 0) {
            return;
        }
        // Builds a comma list of users not yet followed, each id prefixed by a comma with the
        // first cut off below. For ids 7 (followed), 9 and 12, sb becomes ",9,12" and uids "9,12".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < userList.size(); i++) {
            if (!userList.get(i).isIsFollow()) {
                sb.append(",").append(userList.get(i).getUid());
            }
        }

        // Returns when every listed user is already followed.
        if (sb.length() == 0) {
            return;
        }

        String uids = sb.substring(1);

        HttpMethods.getInstance().userAllFollow(new ResponseSubscriber<>(new ResponseCallback() {

            @Override
            public void onNext(Object o) {
                handleFollowResult((String) o);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onCompleted() {
                // On completion every listed user is marked followed, including ones that already
                // were, and the ALL_FOLLOW_TAG event is posted before the strip redraws.
                for (int i = 0; i < userList.size(); i++) {
                    userList.get(i).setIsFollow(true);
                }
                EventPoster.postSelectionStateFull(true, ALL_FOLLOW_TAG, 0, true);
                followAdapter.notifyDataSetChanged();
            }

            private void handleFollowResult(String result) {

            }
        }, getContext(), false), uids);
    }

    /**
     * Sends the network request for one page; a response goes to handleSubjectList with the flag
     * captured here, and failures are sorted by message text.
     */
    private void loadSubjectList(int page, String pagerType) {
        // Taken now, so a page that arrives after a later refresh is not taken for a refresh.
        final boolean refresh = isRefresh;
        HttpMethods.getInstance().getSubjectList(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object o) {
                handleSubjectList((SubjectEntity) o, refresh);
            }

            @Override
            public void onError(String message) {
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
                // A 403 message hands the activity to checkAndLogin; the list is left as it is.
                if ("403".equals(message)) {
                    if (UserInfoUtil.checkAndLogin(getActivity())) {
                    }
                } else if (ApiRequestCode.NODATA.equals(message)) {
                    // No data: the list empties, both decorations come off and the
                    // recommended-user header takes the grid's place.
                    subjectList.clear();
                    if (subjectAdapter != null) {
                        subjectAdapter.notifyDataSetChanged();
                        subjectAdapter.removeAllHeaderView();
                    }
                    isEmptyShown = false;
                    if (topDecoration != null && mRv != null) {
                        mRv.removeItemDecoration(topDecoration);
                        mRv.removeItemDecoration(gridDecoration);
                    }
                    if (subjectAdapter != null) {
                        subjectAdapter.addHeaderView(emptyHeaderView);
                    }
                    isEmptyShown = true;
                } else {
                    if (subjectAdapter != null) {
                        subjectAdapter.loadMoreComplete();
                    }
                    // A failed load-more gives its page number back, so the next attempt asks for
                    // the same page: page 3 fails, page returns to 2, and loadNextPage asks for 3
                    // again.
                    if (isLoadingMore) {
                        if (FollowIndexPageFragment.this.page > 0) {
                            FollowIndexPageFragment.this.page--;
                        }
                    }
                    isLoadingMore = false;
                    // The reload tip appears only for a 500 message with nothing shown; items
                    // already loaded stay visible.
                    if ("500".equals(message) && subjectList.size() == 0) {
                        showReloadTip();
                    }
                }
            }

            @Override
            public void onCompleted() {
                // Clears the load-more flag after success too, so a later error is not counted as
                // a failed load-more.
                isLoadingMore = false;
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }

            }
        }, getContext(), false), page, pagerType);
    }

    /**
     * Same request through the forced-cache client with matching error handling, except that it
     * never shows the reload tip. Its handler reads the isRefresh field when the response arrives,
     * and has no recency check or listener rebinding.
     */
    private void loadCachedSubjectList(int page, String pagerType) {
        HttpMethods.getInstanceForceCache().getSubjectList(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object o) {
                handleSubjectList((SubjectEntity) o);
            }

            @Override
            public void onError(String message) {
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
                if ("403".equals(message)) {
                    if (UserInfoUtil.checkAndLogin(getActivity())) {
                    }
                } else if (ApiRequestCode.NODATA.equals(message)) {
                    subjectList.clear();
                    subjectAdapter.notifyDataSetChanged();
                    subjectAdapter.removeAllHeaderView();
                    isEmptyShown = false;
                    if (topDecoration != null && mRv != null) {
                        mRv.removeItemDecoration(topDecoration);
                        mRv.removeItemDecoration(gridDecoration);
                    }
                    subjectAdapter.addHeaderView(emptyHeaderView);
                    isEmptyShown = true;
                } else {
                    if (subjectAdapter != null) {
                        subjectAdapter.loadMoreComplete();
                    }
                    if (isLoadingMore) {
                        if (FollowIndexPageFragment.this.page > 0) {
                            FollowIndexPageFragment.this.page--;
                        }
                    }
                    isLoadingMore = false;
                }
            }

            @Override
            public void onCompleted() {
                isLoadingMore = false;
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }

            }

            // Topics go in before subject records; an empty result shows the user header, and on
            // refresh topDecoration is put back on.
            private void handleSubjectList(SubjectEntity entity) {
                if (entity != null && entity.getSubject() != null) {
                    if (isRefresh) {
                        subjectList.clear();
                        if (subjectAdapter != null) {
                            subjectAdapter.notifyDataSetChanged();
                        }
                    }
                    if (entity.getTopic() != null) {
                        subjectList.addAll(entity.getTopic());
                    }
                    if (entity.getSubject().getRecords() != null) {
                        subjectList.addAll(entity.getSubject().getRecords());
                    }
                    if (subjectAdapter != null) {
                        subjectAdapter.removeAllHeaderView();
                    }
                    isEmptyShown = false;
                    if (subjectList.size() == 0) {
                        if (topDecoration != null && mRv != null) {
                            mRv.removeItemDecoration(topDecoration);
                            mRv.removeItemDecoration(gridDecoration);
                        }
                        if (subjectAdapter != null) {
                            subjectAdapter.addHeaderView(emptyHeaderView);
                        }
                        isEmptyShown = true;
                    }
                    if (isRefresh && topDecoration != null && mRv != null) {
                        mRv.removeItemDecoration(topDecoration);
                        mRv.removeItemDecoration(gridDecoration);
                        mRv.addItemDecoration(topDecoration);
                    }
                    // subjectList.size() counts topics as well as records; once it reaches total,
                    // for example 40 of 40, load-more ends, otherwise the footer is set ready for
                    // the next page.
                    if (subjectList.size() >= entity.getSubject().getTotal()) {
                        if (subjectAdapter != null) {
                            subjectAdapter.loadMoreEnd();
                        }
                    } else {
                        if (subjectAdapter != null) {
                            subjectAdapter.loadMoreComplete();
                        }
                    }
                } else {
                    // A null entity or subject is treated as no data: the list empties and the
                    // user header is shown.
                    subjectList.clear();
                    if (subjectAdapter != null) {
                        subjectAdapter.notifyDataSetChanged();
                    }
                    if (subjectAdapter != null) {
                        subjectAdapter.removeAllHeaderView();
                    }
                    isEmptyShown = false;
                    if (topDecoration != null && mRv != null) {
                        mRv.removeItemDecoration(topDecoration);
                        mRv.removeItemDecoration(gridDecoration);
                    }
                    if (subjectAdapter != null) {
                        subjectAdapter.addHeaderView(emptyHeaderView);
                    }
                    isEmptyShown = true;
                }
            }
        }, getContext(), false), page, pagerType);
    }

    /**
     * Handles network pages. On refresh it replaces the list; otherwise it appends. Topics come
     * before subject records. isRefresh is the flag as it stood when the request went out.
     */
    private void handleSubjectList(SubjectEntity entity, boolean isRefresh) {
        // A response with a subject block fills the list; anything else falls to the no-data
        // branch at the end.
        if (entity != null && entity.getSubject() != null) {
            if (isRefresh) {
                subjectList.clear();
                if (subjectAdapter != null) {
                    subjectAdapter.notifyDataSetChanged();
                }
            }
            if (entity.getTopic() != null) {
                subjectList.addAll(entity.getTopic());
            }
            if (entity.getSubject().getRecords() != null) {
                subjectList.addAll(entity.getSubject().getRecords());
            }
            if (subjectAdapter != null) {
                // Notified after both adds, before headers and decorations change.
                subjectAdapter.notifyDataSetChanged();
            }
            // Stays true unless a refresh returns items; then it takes judgePublishTime's verdict
            // on the first item's createTime.
            boolean isRecent = true;
            if (isRefresh && subjectList.size() != 0) {
                isRecent = DateUtils.judgePublishTime(
                        ((SubjectEntity.SubjectBean.RecordsBean) subjectList.get(0)).getCreateTime());
            }
            if (isRefresh) {
                if (subjectAdapter != null) {
                    subjectAdapter.removeAllHeaderView();
                }
                isEmptyShown = false;
                if (subjectAdapter != null) {
                    // Each successful refresh sets the same delayed loadNextPage listener as
                    // initListeners again.
                    subjectAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            if (mRv != null) {
                                mRv.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadNextPage();
                                    }
                                }, 300);
                            }
                        }
                    }, mRv);
                }
            }
            // An empty page shows the user header but still calls loadMoreComplete rather than
            // loadMoreEnd.
            if (subjectList.size() == 0) {
                if (topDecoration != null && mRv != null) {
                    mRv.removeItemDecoration(topDecoration);
                    mRv.removeItemDecoration(gridDecoration);
                }
                if (subjectAdapter != null) {
                    subjectAdapter.addHeaderView(emptyHeaderView);
                }
                isEmptyShown = true;
                subjectList.clear();
                if (subjectAdapter != null) {
                    subjectAdapter.loadMoreComplete();
                }
            } else {
                if (isRefresh && topDecoration != null && mRv != null) {
                    mRv.removeItemDecoration(topDecoration);
                    mRv.removeItemDecoration(gridDecoration);
                    mRv.addItemDecoration(topDecoration);
                }
                // When the newest item is judged old, gridDecoration replaces topDecoration and
                // the recommended-user header sits above the stale items.
                if (isRefresh && !isRecent) {
                    if (topDecoration != null && mRv != null) {
                        mRv.removeItemDecoration(topDecoration);
                        mRv.removeItemDecoration(gridDecoration);
                        mRv.addItemDecoration(gridDecoration);
                    }
                    if (subjectAdapter != null) {
                        subjectAdapter.addHeaderView(emptyHeaderView);
                    }
                    isEmptyShown = true;
                }
                // With every item loaded, a refresh passes true to loadMoreEnd and a later page
                // calls it with no argument.
                if (subjectList.size() >= entity.getSubject().getTotal()) {
                    if (isRefresh) {
                        if (subjectAdapter != null) {
                            subjectAdapter.loadMoreEnd(true);
                        }
                    } else {
                        if (subjectAdapter != null) {
                            subjectAdapter.loadMoreEnd();
                        }
                    }
                } else {
                    if (subjectAdapter != null) {
                        subjectAdapter.loadMoreComplete();
                    }
                }
            }
        } else {
            // Same no-data handling as the error path: list emptied, decorations removed, user
            // header shown.
            subjectList.clear();
            if (subjectAdapter != null) {
                subjectAdapter.notifyDataSetChanged();
            }
            if (subjectAdapter != null) {
                subjectAdapter.removeAllHeaderView();
            }
            isEmptyShown = false;
            if (topDecoration != null && mRv != null) {
                mRv.removeItemDecoration(topDecoration);
                mRv.removeItemDecoration(gridDecoration);
            }
            if (subjectAdapter != null) {
                subjectAdapter.addHeaderView(emptyHeaderView);
            }
            isEmptyShown = true;
        }
    }

    @Override
    public void onRefresh() {
        if (mSwipeLayout != null) {
            // Also reached from the reload tip, whose grid had refresh turned off.
            mSwipeLayout.setRefreshEnabled(true);
        }
        page = 1;
        isRefresh = true;
        isLoadingMore = false;
        if (userList != null) {
            userList.clear();
        }
        if (isEmptyShown) {
            requestRecommendUsers(1);
        }
        loadSubjectList(page, pagerType);
    }

    /**
     * 加载更多数据
     */
    private void loadNextPage() {
        // Clearing isRefresh before the request makes its response append; page advances now and
        // error handlers step it back on failure.
        isRefresh = false;
        isLoadingMore = true;
        page++;
        loadSubjectList(page, pagerType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.Enabled event) {
        if (event.getValue()) {
            // topDecoration is created in initViews, so this skips loading until the views exist.
            if (topDecoration != null && mRv != null) {
                if (userList.size() == 0) {
                    requestRecommendUsers(1);
                }
                page = 1;
                isRefresh = true;
                isLoadingMore = false;
                loadSubjectList(page, pagerType);
            }
            if (mSwipeLayout != null) {
                mSwipeLayout.setRefreshEnabled(true);
            }
        } else {
            showLoginTip();
        }
    }

    // 接收关注该界面时，滑到相应位置的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.SelectionState event) {
        // Events tagged ALL_FOLLOW_TAG come from this fragment's own follow-all and are dropped.
        if (!TextUtils.isEmpty(event.getText()) && event.getText().equals(ALL_FOLLOW_TAG)) {
            return;
        }
        // PAGE_TAG with selected set scrolls the user strip so the event's index sits at the start
        // edge; any other text, or none, is handled like the Enabled event using getEnabled.
        if (!TextUtils.isEmpty(event.getText()) && event.getText().equals(PAGE_TAG)) {
            if (event.getSelected()) {
                followLayoutManager.scrollToPositionWithOffset(event.getIndex(), 0);
            }
        } else {
            if (event.getEnabled()) {
                if (topDecoration != null && mRv != null) {
                    if (userList.size() == 0) {
                        requestRecommendUsers(1);
                    }
                    page = 1;
                    isRefresh = true;
                    isLoadingMore = false;
                    loadSubjectList(page, pagerType);
                }
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshEnabled(true);
                }
            } else {
                showLoginTip();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus so events stop reaching the fragment after it is destroyed.
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
