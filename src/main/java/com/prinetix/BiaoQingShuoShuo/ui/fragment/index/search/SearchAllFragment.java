/*
 * Shows combined search results for one keyword as a single list of header, user, topic and
 * subject rows, paged by pull-to-refresh and the adapter's load-more. initView builds the adapter
 * and listeners and requests page 1; every response passes through the callback in loadSearchData,
 * which appends rows via addResultItems and decides whether paging has ended. A new keyword
 * arrives through setPendingKeyword and takes effect, once the fragment is visible, through
 * resetAndSearch, which clears the rows and calls onRefresh. The fields page, isRefresh, the three
 * header flags and statsSent are shared by these paths. EventBus handlers, registered in
 * setupViews and unregistered in onDestroy, patch like, comment, follow and album-like state in
 * rows already shown.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.index.search;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.search.SearchAllAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;
import com.prinetix.BiaoQingShuoShuo.entity.HeaderBean;
import com.prinetix.BiaoQingShuoShuo.entity.SearchAllEntity;
import com.prinetix.BiaoQingShuoShuo.entity.SyntheticEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.EmptyUtil;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.loadmore.LoadMoreView;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.prinetix.library.util.ProgressDialogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The swipe layout calls onRefresh on a pull, which restarts the search from page 1.
 */
public class SearchAllFragment extends BaseFragment implements OnRefreshListener {
    /**
     * TitleToggle events whose subtitle equals this value are ignored by the like handler.
     */
    private static final String TAG = "SEARCH_ALL_FRAGMENT";

    /**
     * Set by the generated view binder and nulled on unbind, which is why callbacks check it for
     * null.
     */
    @Bind(R.id.swipe_target)
    RecyclerView swipeTarget;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Keyword of the current search; responses requested for any other keyword are dropped in
     * onNext.
     */
    private String keyword;
    /**
     * Next keyword to search for; it replaces keyword only inside resetAndSearch.
     */
    private String pendingKeyword;
    private SearchAllAdapter adapter;
    /**
     * The same list instance is handed to the adapter; rows are changed here and the adapter is
     * notified afterwards.
     */
    private List<SearchAllEntity> entities;
    private com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration itemDecoration;
    /**
     * Last requested page, starting at 1; loadNextPage raises it before the request and onError
     * lowers it again on failure.
     */
    private int page = 1;
    /**
     * Whether the next request is a refresh; loadSearchData reads it when the request is made, not
     * when the reply arrives.
     */
    private boolean isRefresh = true;
    /**
     * First user uid, topic uid and subject id of a search, passed to the adapter once while
     * statsSent is false.
     */
    private String firstUserUid = null;
    private String firstTopicUid = null;
    private String firstSubjectId = null;
    private boolean statsSent = false;
    /**
     * Keeps the pinned-header decoration from being added more than once to the RecyclerView.
     */
    private boolean needDecoration = true;
    /**
     * Each header row is added only while its flag is true; addResultItems clears it and onRefresh
     * sets it again.
     */
    private boolean showUserHeader = true;
    private boolean showTopicHeader = true;
    private boolean showSubjectHeader = true;

    /**
     * Searches at once only if the keyword differs and the fragment is visible; otherwise
     * setUserVisibleHint applies it when the fragment becomes visible.
     */
    public void setPendingKeyword(String pendingKeyword) {
        this.pendingKeyword = pendingKeyword;
        if (!this.keyword.equals(this.pendingKeyword) && getUserVisibleHint()) {
            resetAndSearch();
        }
    }

    /**
     * The keyword is stored straight on the field and read by the first load in initView.
     */
    public static SearchAllFragment newInstance(String keyword) {
        SearchAllFragment fragment = new SearchAllFragment();
        fragment.keyword = keyword;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rv_with_refresh;
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        super.initView(inflater);
        setupViews();
        bindListeners();
        loadSearchData(this.keyword, 1);
    }

    private void setupViews() {
        entities = new ArrayList<>();
        adapter = new SearchAllAdapter(getActivity(), entities);
        // The adapter shows this view when the list has no rows.
        adapter.setEmptyView(EmptyUtil.getEmptyView(EmptyUtil.SEARCH));
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new LoadMoreView());
        // Paging is driven only by the adapter's load-more footer, not by the swipe layout's own
        // load-more.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeTarget.setLayoutManager(new LinearLayoutManager(context));
        // The builder is given 3, the view type addResultItems uses for header rows.
        itemDecoration = new com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration.Builder(3).enableDivider(false).disableHeaderClick(false).create();
        if (needDecoration) {
            swipeTarget.addItemDecoration(itemDecoration);
            needDecoration = false;
        }
        swipeTarget.setAdapter(adapter);
        // The list stays hidden until the first response finishes or fails; onCompleted and
        // onError make it visible.
        if (swipeTarget != null) {
            swipeTarget.setVisibility(View.GONE);
        }
        // EventBus rejects registering the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void bindListeners() {
        swipeToLoadLayout.setOnRefreshListener(this);
        // The next page is requested 300 ms after the footer asks for it, and only while the list
        // view still exists.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (SearchAllFragment.this.swipeTarget != null) {
                    SearchAllFragment.this.swipeTarget.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SearchAllFragment.this.loadNextPage();
                        }
                    }, 300);
                }
            }
        }, swipeTarget);

        // Follow taps need a logged-in user; the button is disabled before the request so repeated
        // taps cannot send duplicates, and onError enables it again.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_follow:
                        if (UserInfoUtil.checkAndLogin(SearchAllFragment.this.getActivity())) {
                            view.setEnabled(false);
                            // position indexes entities directly and the followed id is the author
                            // of that row's subject.
                            SearchAllFragment.this.followUser(SearchAllFragment.this.entities.get(position).getSubject().getUser().getId(), "Y", view);
                            break;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        if (swipeTarget != null) {
            // Fresco image loading is paused while the list moves and resumed once it is idle, so
            // scrolling is not slowed by decoding.
            swipeTarget.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        FrescoLoad.resume();
                    } else {
                        FrescoLoad.pause();
                    }
                }
            });
        }
    }

    /**
     * keyword and pageNumber are captured by the callback so a late reply can be checked against
     * the current search and page.
     */
    private void loadSearchData(String keyword, int pageNumber) {
        // Taken now, so a page that arrives after a later refresh is not taken for a refresh.
        final boolean refresh = isRefresh;
        HttpMethods.getInstance().searchSynthetic(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onNext(Object response) {
                // Example: a search for "a" is still in flight when "b" replaces it; the "a" reply
                // arrives, keyword is now "b", and it is dropped.
                if (!TextUtils.equals(keyword, SearchAllFragment.this.keyword)) return;
                handleSearchResult((SyntheticEntity) response);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
                // Stops the refresh spinner and reveals the list that setupViews and
                // resetAndSearch hid.
                if (SearchAllFragment.this.swipeToLoadLayout != null) {
                    SearchAllFragment.this.swipeToLoadLayout.setRefreshing(false);
                }
                if (SearchAllFragment.this.swipeTarget != null) {
                    SearchAllFragment.this.swipeTarget.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (SearchAllFragment.this.swipeToLoadLayout != null) {
                    SearchAllFragment.this.swipeToLoadLayout.setRefreshing(false);
                }
                if (SearchAllFragment.this.swipeTarget != null) {
                    SearchAllFragment.this.swipeTarget.setVisibility(View.VISIBLE);
                }
                // NODATA ends paging; any other error keeps the footer retryable.
                if (ApiRequestCode.NODATA.equals(errorMsg)) {
                    SearchAllFragment.this.adapter.loadMoreEnd();
                } else if (SearchAllFragment.this.adapter != null) {
                    // Example: page went from 2 to 3 and request 3 fails, so page returns to 2 and
                    // the next load-more asks for 3 again. If a newer request has already moved
                    // page to 4, nothing is rolled back.
                    if (pageNumber > 1 && SearchAllFragment.this.page == pageNumber) {
                        SearchAllFragment.this.page--;
                    }
                    SearchAllFragment.this.adapter.loadMoreFail();
                }
            }

            // A refresh (page 1) clears the list before appending. Paging stops once the subject
            // rows reach the subjects total; header, user and topic rows are not counted.
            public void handleSearchResult(SyntheticEntity entity) {
                if (entity != null) {
                    if (refresh) {
                        SearchAllFragment.this.entities.clear();
                        if (SearchAllFragment.this.adapter != null) {
                            SearchAllFragment.this.adapter.notifyDataSetChanged();
                        }
                    }
                    SearchAllFragment.this.addResultItems(entity);
                    if (SearchAllFragment.this.adapter != null) {
                        SearchAllFragment.this.adapter.notifyDataSetChanged();
                    }
                    // Example: total 25 and 10 subjects per page; after page 1 there are 10
                    // subject rows, 10 < 25 so loadMoreComplete; after page 3 there are 25, so
                    // paging ends.
                    int subjectRows = 0;
                    for (SearchAllEntity row : SearchAllFragment.this.entities) {
                        subjectRows += row.getSubject() != null ? 1 : 0;
                    }
                    if (subjectRows >= entity.getSubjects().getTotal()) {
                        // On a refresh loadMoreEnd gets true, which asks BaseQuickAdapter to hide
                        // the end-of-list footer when everything fits on the first page.
                        if (refresh) {
                            if (SearchAllFragment.this.adapter != null) {
                                SearchAllFragment.this.adapter.loadMoreEnd(true);
                            }
                        } else if (SearchAllFragment.this.adapter != null) {
                            SearchAllFragment.this.adapter.loadMoreEnd();
                        }
                    } else if (SearchAllFragment.this.adapter != null) {
                        SearchAllFragment.this.adapter.loadMoreComplete();
                    }
                } else if (SearchAllFragment.this.adapter != null) {
                    SearchAllFragment.this.adapter.loadMoreEnd();
                }
            }
        }, context, false), keyword, pageNumber);
    }

    /**
     * followFlag "Y" follows; any other value unfollows. On success the button fades out or is
     * deselected, and a HintToggle is posted so rows in other lists can update the follow state.
     */
    private void followUser(String userId, String followFlag, View view) {
        HttpMethods.getInstance().userFollowing(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onNext(Object response) {
                handleFollowResult((String) response);
            }

            @Override
            public void onStart() {
            }

            public void handleFollowResult(String response) {
                if ("Y".equals(followFlag)) {
                    view.setBackground(SearchAllFragment.this.getActivity().getResources().getDrawable(R.mipmap.btn_guanzhu_n));
                    // Fades the button from fully opaque to transparent over 500 ms at linear
                    // speed, once.
                    final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0f, 0.0f});
                    animator.setDuration(500);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.setRepeatCount(0);
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The button is hidden only after the fade ends, then the follow
                            // change is broadcast.
                            view.setVisibility(View.GONE);
                            EventPoster.postHintToggle(userId, true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    animator.start();
                    ToastUtil.show("关注成功");
                    return;
                }
                view.setSelected(false);
                ToastUtil.show("已取消关注");
                EventPoster.postHintToggle(userId, false);
            }

            @Override
            public void onError(String errorMsg) {
                // Undoes the disable made by the click handler so the user can try again.
                view.setEnabled(true);
                if ("Y".equals(followFlag)) {
                    ToastUtil.show("关注失败");
                } else {
                    ToastUtil.show("取消关注失败");
                }
            }

            @Override
            public void onCompleted() {
                EventPoster.postSelectionState(true);
            }
        }, this.context, false), userId, followFlag);
    }

    /**
     * Row types: 3 header, 0 user, 1 topic, 2 subject. Each header is added once per search
     * because its flag is reset only in onRefresh. Users and topics are capped at 3 per page,
     * for example 5 users yields 3 rows. All subject records are kept.
     */
    private void addResultItems(SyntheticEntity entity) {
        if (entity.getUser() != null) {
            // A header is added only when this page has at least one user and no user header has
            // been added since the last refresh.
            if (this.showUserHeader && entity.getUser().size() != 0) {
                SearchAllEntity userHeader = new SearchAllEntity(3);
                userHeader.setHeaderBean(new HeaderBean("相关用户"));
                this.entities.add(userHeader);
                this.showUserHeader = false;
            }
            for (int i = 0; i < (entity.getUser().size() > 3 ? 3 : entity.getUser().size()); i++) {
                SearchAllEntity tuUnionEntity = new SearchAllEntity(0);
                tuUnionEntity.setUser(entity.getUser().get(i));
                this.entities.add(tuUnionEntity);
                // Always reads element 0, not element i; a null uid leaves the earlier value in
                // place.
                if (entity.getUser().get(0).getUid() != null) {
                    this.firstUserUid = entity.getUser().get(0).getUid();
                }
            }
        }

        if (entity.getTopics() != null) {
            if (this.showTopicHeader && entity.getTopics().size() != 0) {
                SearchAllEntity topicHeader = new SearchAllEntity(3);
                topicHeader.setHeaderBean(new HeaderBean("相关专题"));
                this.entities.add(topicHeader);
                this.showTopicHeader = false;
            }
            for (int i = 0; i < (entity.getTopics().size() > 3 ? 3 : entity.getTopics().size()); i++) {
                SearchAllEntity tpUnionEntity = new SearchAllEntity(1);
                tpUnionEntity.setTopic(entity.getTopics().get(i));
                this.entities.add(tpUnionEntity);
                if (entity.getTopics().get(0).getUid() != null) {
                    this.firstTopicUid = entity.getTopics().get(0).getUid();
                }
            }
        }

        if (entity.getSubjects().getRecords() != null) {
            if (this.showSubjectHeader && entity.getSubjects().getRecords().size() != 0) {
                SearchAllEntity subjectHeader = new SearchAllEntity(3);
                subjectHeader.setHeaderBean(new HeaderBean("相关表情"));
                this.entities.add(subjectHeader);
                this.showSubjectHeader = false;
            }
            for (SyntheticEntity.SubjectsBean.RecordsBean item : entity.getSubjects().getRecords()) {
                SearchAllEntity subUnionEntity = new SearchAllEntity(2);
                subUnionEntity.setSubject(item);
                this.entities.add(subUnionEntity);
                // Overwritten on every page, but only the value present while statsSent is false
                // reaches the adapter.
                this.firstSubjectId = entity.getSubjects().getRecords().get(0).getId();
            }
        }

        // The first user, topic and subject ids go to the adapter once per search. resetAndSearch
        // clears statsSent, onRefresh does not.
        if (!this.statsSent) {
            this.adapter.setUserTopicSubjectIds(this.firstUserUid, this.firstTopicUid, this.firstSubjectId);
            this.statsSent = true;
        }
    }

    @Override
    public void onRefresh() {
        this.page = 1;
        this.isRefresh = true;
        this.showUserHeader = true;
        this.showTopicHeader = true;
        this.showSubjectHeader = true;
        loadSearchData(this.keyword, this.page);
    }

    /**
     * Raises page before the request; onError lowers it again if this page fails.
     */
    public void loadNextPage() {
        this.page++;
        this.isRefresh = false;
        loadSearchData(this.keyword, this.page);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.pendingKeyword != null && isVisibleToUser && !this.keyword.equals(this.pendingKeyword)) {
            resetAndSearch();
        }
    }

    /**
     * Order matters: hide the list, adopt the pending keyword and reset statsSent before
     * onRefresh. Otherwise the old keyword or stale ids would be used for the new first page.
     */
    private void resetAndSearch() {
        if (this.swipeTarget != null) {
            this.swipeTarget.setVisibility(View.GONE);
        }
        this.keyword = this.pendingKeyword;
        this.statsSent = false;
        if (this.entities != null) {
            this.entities.clear();
        }
        // Only possible once initView has created the adapter and list; before that,
        // resetAndSearch still changes the keyword and requests page 1.
        if (this.adapter != null && this.swipeTarget != null) {
            this.adapter.notifyDataSetChanged();
            this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    if (SearchAllFragment.this.swipeTarget != null) {
                        SearchAllFragment.this.swipeTarget.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SearchAllFragment.this.loadNextPage();
                            }
                        }, 300);
                    }
                }
            }, swipeTarget);
        }
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.TitleToggle event) {
        if (!event.getSubtitle().equals(TAG)) {
            for (int i = 0; i < this.entities.size(); i++) {
                SyntheticEntity.SubjectsBean.RecordsBean subjectsBean = this.entities.get(i).getSubject();
                if (subjectsBean != null && subjectsBean.getUser() != null) {
                    int likeCounts = subjectsBean.getLikedNum();
                    if (this.entities.get(i).getSubject().isIsLiked() != event.getEnabled() && event.getTitle().equals(subjectsBean.getId())) {
                        this.entities.get(i).getSubject().setIsLiked(event.getEnabled());
                        if (event.getEnabled()) {
                            this.entities.get(i).getSubject().setLikedNum(likeCounts + 1);
                        } else {
                            this.entities.get(i).getSubject().setLikedNum(likeCounts - 1);
                        }
                        this.adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.NamedVisibility event) {
        for (int i = 0; i < this.entities.size(); i++) {
            SyntheticEntity.SubjectsBean.RecordsBean subjectsBean = this.entities.get(i).getSubject();
            if (subjectsBean != null && subjectsBean.getUser() != null && event.getName().equals(subjectsBean.getId())) {
                if (event.getEnabled()) {
                    this.entities.get(i).getSubject().setCommentNum(this.entities.get(i).getSubject().getCommentNum() + 1);
                } else {
                    this.entities.get(i).getSubject().setCommentNum(this.entities.get(i).getSubject().getCommentNum() - 1);
                }
                this.adapter.notifyItemChanged(i);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.HintToggle event) {
        boolean isRefresh = false;
        for (SearchAllEntity row : this.entities) {
            if (!(row.getSubject() == null || row.getSubject().getUser() == null || !row.getSubject().getUser().getId().equals(event.getLabel()))) {
                row.getSubject().getUser().setIsFollow(event.getEnabled());
                isRefresh = true;
            }
        }
        for (SearchAllEntity row : this.entities) {
            if (!(row.getUser() == null || !row.getUser().getUid().equals(event.getLabel()))) {
                row.getUser().setIsFollow(event.getEnabled());
                isRefresh = true;
            }
        }
        if (isRefresh) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.NamedFlag event) {
        if (this.entities != null) {
            for (int i = 0; i < this.entities.size(); i++) {
                SearchAllEntity row = this.entities.get(i);
                if (!(row.getSubject() == null || row.getSubject().getAlbums() == null)) {
                    List<SyntheticEntity.SubjectsBean.RecordsBean.AlbumsBean> cellAlbumsBeans = row.getSubject().getAlbums();
                    if (cellAlbumsBeans != null) {
                        for (SyntheticEntity.SubjectsBean.RecordsBean.AlbumsBean subCell : cellAlbumsBeans) {
                            if (subCell.getId().equals(event.getName())) {
                                subCell.setIsLiked(event.getEnabled());
                                this.adapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any progress dialog left open when the fragment leaves the foreground.
        ProgressDialogUtils.Cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this fragment after it is destroyed; the check matches the
        // registration guard in setupViews.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
