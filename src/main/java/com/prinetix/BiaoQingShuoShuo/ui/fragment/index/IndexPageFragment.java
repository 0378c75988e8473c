/*
 * Shows a two-column staggered feed of subjects for one pager type, with pull-to-refresh and
 * paging through the adapter's load-more footer. lazyLoad reads the type from the arguments and
 * requests page 1 twice, once through a forced-cache HttpMethods instance and once through the
 * normal one, and both responses fill the shared subjects list that the adapter displays.
 * onRefresh and loadNextPage set the page, refreshing and loadingMore fields before calling
 * loadSubjects. The response handlers read those fields to decide whether to clear the list and
 * how to end the footer. initView must run before lazyLoad, because the handlers use the list and
 * adapter made in initRecyclerViews without a null check on the list.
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

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.FollowInterestedAdapter;
import com.prinetix.BiaoQingShuoShuo.adapter.IndexSubjectAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;
import com.prinetix.BiaoQingShuoShuo.decoration.EdgeSpacingDecoration;
import com.prinetix.BiaoQingShuoShuo.decoration.StaggeredSpacingDecoration;
import com.prinetix.BiaoQingShuoShuo.entity.SubjectEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.RecommendUserEntity;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.EmptyUtil;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.widget.loadmore.CustomLoadMoreView;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IndexPageFragment extends BaseFragment implements OnRefreshListener {
    private static final String TAG = "INDEX_PAGE_FRAGMENT";


    @Bind(R.id.swipe_target)
    RecyclerView mRv;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeLayout;
    /**
     * Cleared at the end of initRecyclerViews, so the spacing decoration is added only on that
     * method's first run for this instance.
     */
    private boolean firstLoad = true;
    /**
     * Backing list shared by the adapter and both response handlers; a refresh clears and refills
     * it, while later pages append to it.
     */
    private List<SubjectEntity.BaseSubject> subjects;
    private IndexSubjectAdapter subjectAdapter;
    /**
     * Page number for the next request; set to 1 on load and refresh, raised in loadNextPage, and
     * lowered by one when a load-more request fails.
     */
    private int page = 1;
    /**
     * True from creation and after onRefresh, false once a next page is requested; tells the
     * handlers whether a response replaces the list or extends it.
     */
    private boolean refreshing = true;
    /**
     * True only while a next-page request is running; onCompleted and onError clear it.
     */
    private boolean loadingMore = false;
    private String pagerType;
    private View headerView;
    private RecyclerView headerRecyclerView;
    private ArrayList<RecommendUserEntity.DataBean.RecordsBean> recommendUsers;
    private FollowInterestedAdapter followAdapter;

    /**
     * Item counts from the loaded topics and records; their sum bounds the range shuffled after a
     * refresh, and topicCount is added to the server total when checking for the end of paging.
     */
    private int topicCount = 0;
    private int recordCount = 0;

    /**
     * Stores the type under index_pager_type, the key lazyLoad reads it from.
     */
    public static IndexPageFragment newInstance(String type) {
        IndexPageFragment fragment = new IndexPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("index_pager_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rv_with_index;
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        super.initView(inflater);
        initRecyclerViews();
        initListeners();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Always starts from the first page; pagerType comes from the arguments only when it is
        // not already set.
        page = 1;
        if (TextUtils.isEmpty(pagerType)){
            pagerType = getArguments().getString("index_pager_type");
        }
        // While refreshing is true, each handler clears the list before adding, so whichever of
        // these two responses arrives last decides what is shown.
        loadCachedSubjects(page, pagerType);
        loadSubjects(page, pagerType);
    }

    private void initRecyclerViews() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each column gets half the screen width less 3 dp; for example, on a 1080-pixel-wide
        // screen where 3 dp is 9 px, items are 531 px wide.
        int itemWidth = dm.widthPixels / 2 - DimenUtil.dip2px(3);

        // The swipe layout only refreshes; paging comes from the adapter's load-more footer
        // instead.
        mSwipeLayout.setLoadMoreEnabled(false);
        recommendUsers = new ArrayList<>();
        followAdapter = new FollowInterestedAdapter(recommendUsers);
        // Builds a horizontal list of recommended users backed by recommendUsers, spaced 5 dp
        // apart with EdgeSpacingDecoration.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_rv_follow, null); //加载头布局
        headerRecyclerView = (RecyclerView) headerView.findViewById(R.id.rv);
        headerRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        headerRecyclerView.setAdapter(followAdapter);
        headerRecyclerView.addItemDecoration(new EdgeSpacingDecoration(DimenUtil.dip2px(5)));


        subjects = new ArrayList<>();
        subjectAdapter = new IndexSubjectAdapter(getActivity(), itemWidth, subjects);
        // Turns on the load-more footer, drawn by CustomLoadMoreView; initListeners attaches the
        // listener that fires it.
        subjectAdapter.setEnableLoadMore(true);
        subjectAdapter.setLoadMoreView(new CustomLoadMoreView());


        mRv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Only the first call adds the spacing decoration, so running this again on the same
        // RecyclerView does not add a second set of gaps.
        if (firstLoad) {
            mRv.addItemDecoration(new StaggeredSpacingDecoration(DimenUtil.dip2px(3)));
        }
        mRv.setAdapter(subjectAdapter);
        firstLoad = false;
    }

    private void initListeners() {
        mSwipeLayout.setOnRefreshListener(this);

        if (subjectAdapter != null) {
            subjectAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    if (mRv != null) {
                        // Waits 300 ms on the RecyclerView's message queue before requesting the
                        // next page.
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
            // Calls FrescoLoad.pause while the list is dragged or settling and FrescoLoad.resume
            // once it is idle.
            mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
     * 加载各专题内容
     */
    private void loadSubjects(int page, String pagerType) {
        // Taken now, so a page that arrives after a later refresh is not taken for a refresh.
        final boolean refresh = refreshing;
        HttpMethods.getInstance().getSubjectList(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onNext(Object t) {
                handleSubjects((SubjectEntity) t);
            }

            public void handleSubjects(SubjectEntity entity) {
                // A response with no subject block ends paging: a refresh hides the footer with
                // loadMoreEnd(true) and shows the index empty view, while a later page shows the
                // plain end footer.
                if (entity == null || entity.getSubject() == null) {
                    if (refresh) {
                        if (subjectAdapter != null) {
                            subjectAdapter.loadMoreEnd(true);
                        }
                        if (subjectAdapter != null) {
                            subjectAdapter.setEmptyView(EmptyUtil.getEmptyView(EmptyUtil.INDEX_EMPTY));
                        }
                    } else {
                        if (subjectAdapter != null) {
                            subjectAdapter.loadMoreEnd();
                        }
                    }
                    return;
                }

                // A refresh replaces the list, so both counters restart at zero and the adapter is
                // notified before the new items go in.
                if (refresh) {
                    subjects.clear();
                    topicCount = 0;
                    recordCount = 0;
                    if (subjectAdapter != null) {
                        subjectAdapter.notifyDataSetChanged();
                    }
                }
                // Topics are added before records; topicCount grows across pages, while
                // recordCount keeps only the latest page's record count.
                if (entity.getTopic() != null) {
                    subjects.addAll(entity.getTopic());
                    topicCount += entity.getTopic().size();
                }
                if (entity.getSubject().getRecords() != null) {
                    subjects.addAll(entity.getSubject().getRecords());
                    recordCount = entity.getSubject().getRecords().size();
                }
                if (subjectAdapter != null) {
                    subjectAdapter.notifyDataSetChanged();
                }
                if (subjectAdapter != null) {
                    subjectAdapter.removeAllHeaderView();
                }

                // On a refresh, shuffles indices 0 to topicCount + recordCount - 2 in place, since
                // subList is a view of subjects; for example, with 2 topics and 10 records,
                // indices 0 to 10 are mixed and index 11 keeps its place.
                if (refresh && topicCount + recordCount > 0) {
                    Collections.shuffle(subjects.subList(0, topicCount + recordCount - 1));
                }

                // topicCount counts every topic loaded since the refresh, so paging ends once the
                // list holds at least total + topicCount items. For example, with total 20 and 2
                // topics, it ends at 22 items.
                if (subjects.size() >= entity.getSubject().getTotal() + topicCount) {
                    // A refresh hides the end footer and a later page shows it; otherwise
                    // loadMoreComplete lets the footer fire again on the next scroll to the end.
                    if (refresh) {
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

            @Override
            public void onError(String message) {
                // Stops the spinner, then ends paging when the message equals
                // ApiRequestCode.NODATA, or otherwise marks the load done so scrolling to the end
                // can try again.
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
                if (ApiRequestCode.NODATA.equals(message)) {//没有更多数据
                    if (subjectAdapter != null) {
                        subjectAdapter.loadMoreEnd();
                    }
                } else {
                    if (subjectAdapter != null) {
                        subjectAdapter.loadMoreComplete();
                    }
                }
                // The parameter page shadows the field, hence the qualified name; a failed next
                // page steps back, so a failure on page 3 leaves page at 2 and the next
                // loadNextPage asks for 3 again.
                if (loadingMore && IndexPageFragment.this.page > 0) {
                    IndexPageFragment.this.page--;
                }
                loadingMore = false;
                // A 500 message with an empty list shows the reload view; items already shown
                // stay.
                if ("500".equals(message) && subjects.size() == 0) {
                    showReloadView();
                }
            }

            @Override
            public void onCompleted() {
                // Clears the load-more flag and stops the spinner once the request ends.
                loadingMore = false;
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onStart() {

            }
        }, getContext(), false), page, pagerType);
    }

    /**
     * Requests the same page through HttpMethods.getInstanceForceCache and merges the result into
     * the same list. Unlike loadSubjects, it reads refreshing when the response arrives, sets
     * topicCount to the latest topic count instead of adding to it, and ignores an empty response.
     */
    private void loadCachedSubjects(int page, String pagerType) {
        HttpMethods.getInstanceForceCache().getSubjectList(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onNext(Object t) {
                handleCachedSubjects((SubjectEntity) t);
            }

            public void handleCachedSubjects(SubjectEntity entity) {
                if (entity == null || entity.getSubject() == null) {
                    return;
                }
                if (refreshing) {
                    subjects.clear();
                    topicCount = 0;
                    recordCount = 0;
                    if (subjectAdapter != null) {
                        subjectAdapter.notifyDataSetChanged();
                    }
                }

                if (entity.getTopic() != null) {
                    subjects.addAll(entity.getTopic());
                    topicCount = entity.getTopic().size();
                }
                if (entity.getSubject().getRecords() != null) {
                    subjects.addAll(entity.getSubject().getRecords());
                    recordCount = entity.getSubject().getRecords().size();
                }
                if (subjectAdapter != null) {
                    subjectAdapter.removeAllHeaderView();
                }

                if (refreshing && topicCount + recordCount > 0) {
                    Collections.shuffle(subjects.subList(0, topicCount + recordCount - 1));
                }

                // Uses the plain loadMoreEnd whether or not a refresh is under way.
                if (subjects.size() >= entity.getSubject().getTotal() + topicCount) {
                    if (subjectAdapter != null) {
                        subjectAdapter.loadMoreEnd();
                    }
                } else {
                    if (subjectAdapter != null) {
                        subjectAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(String message) {
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
                if (ApiRequestCode.NODATA.equals(message)) {//没有更多数据
                    if (subjectAdapter != null) {
                        subjectAdapter.loadMoreEnd();
                    }
                } else {
                    if (subjectAdapter != null) {
                        subjectAdapter.loadMoreComplete();
                    }
                }
                // Steps the page back after a failed load-more request, as in loadSubjects.
                if (loadingMore && IndexPageFragment.this.page > 0) {
                    IndexPageFragment.this.page--;
                }
                loadingMore = false;
            }

            @Override
            public void onCompleted() {
                loadingMore = false;
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onStart() {

            }
        }, getContext(), false), page, pagerType);
    }


    @Override
    public void onRefresh() {
        if (mSwipeLayout != null) {
            // Turns pull-to-refresh back on after showReloadView disabled it, then restarts from
            // page 1 as a refresh so the response replaces the list.
            mSwipeLayout.setRefreshEnabled(true);
        }
        page = 1;
        refreshing = true;
        loadingMore = false;
        loadSubjects(page, pagerType);
    }

    /**
     * 加载更多
     */
    private void loadNextPage() {
        // Marks the next response as an appended page, which loadSubjects captures when it starts;
        // from page 1 this requests page 2.
        refreshing = false;
        loadingMore = true;
        page += 1;
        loadSubjects(page, pagerType);
    }

    private void showReloadView() {
        if (mRv != null) {
            mRv.setVisibility(View.VISIBLE);
        }

        // Sets a layout whose reload button runs onRefresh as the adapter's empty view, and turns
        // off pull-to-refresh so the button is the way to retry.
        View reloadView = LayoutInflater.from(context).inflate(R.layout.view_reload, null);
        reloadView.findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        if (subjectAdapter != null) {
            subjectAdapter.setEmptyView(reloadView);
            subjectAdapter.notifyDataSetChanged();
        }
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshEnabled(false);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
