/*
 * Builds the grid and its listeners once the view exists, then lazyLoad requests the first page.
 * Every later request goes through loadSubjects, where page and isRefresh decide which page is
 * asked for and whether its records replace or extend subjects. The adapter's footer drives
 * loadMore, and each response updates subjects in place before the adapter redraws. The footer
 * state each callback sets decides whether paging goes on, ends or offers a retry.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.discover;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.TopicSubjectAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;
import com.prinetix.BiaoQingShuoShuo.decoration.StaggeredSpacingDecoration;
import com.prinetix.BiaoQingShuoShuo.entity.TopicSubjectListEntity;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.TopicNotHeadActivity;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.EmptyUtil;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.utils.HidingScrollListener;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of TopicNotHeadActivity: the topic's subjects (GET /topic/subjects, t "0" latest or
 * "1" hottest) in a two-column staggered grid, paged by the adapter's footer until the loaded
 * count reaches the total. Scrolling down slides the host's "+" button away, scrolling up
 * brings it back.
 */
public class TopicNotHeadFragment extends BaseFragment implements OnRefreshListener {
    /**
     * Page most recently requested. It starts at 1, moves up in loadMore, steps back when a
     * load-more fails with a retryable error, and resets to 1 in onRefresh.
     */
    private int page = 1;
    /**
     * True while the next response should replace subjects rather than append to it; only loadMore
     * sets it false.
     */
    private boolean isRefresh = true;
    public String topic;
    public String t;
    @Bind(R.id.swipe_target) RecyclerView rv;
    @Bind(R.id.swipeToLoadLayout) SwipeToLoadLayout swipeToLoadLayout;
    private TopicSubjectAdapter adapter;
    /**
     * The same list object the adapter draws from, so the callbacks change it in place and then
     * call notifyDataSetChanged.
     */
    private List<TopicSubjectListEntity.RecordsBean> subjects = new ArrayList<>();

    /**
     * Both values are sent with every request; the topic is also the adapter's source, so a
     * tapped subject opens with its topic.
     */
    public static TopicNotHeadFragment newInstance(String topic, String t) {
        TopicNotHeadFragment fragment = new TopicNotHeadFragment();
        fragment.topic = topic;
        fragment.t = t;
        return fragment;
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_rv_with_emptyview;
    }

    @Override protected void initView(LayoutInflater inflater) {
        super.initView(inflater);
        // initAdapter must run first, because bindListeners attaches listeners to the adapter it
        // creates.
        initAdapter();
        bindListeners();
    }

    @Override protected void lazyLoad() {
        super.lazyLoad();
        loadSubjects(page);
    }

    private void initAdapter() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Column width: half the screen less the 3 dp gap.
        final int imageWidth = dm.widthPixels / 2 - DimenUtil.dip2px(3f);

        swipeToLoadLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // Paging comes only from the adapter footer.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        // Refresh is turned off as well, so this grid offers no pull-to-refresh gesture.
        swipeToLoadLayout.setRefreshEnabled(false);

        // On a 1080-px-wide screen where 3 dp is 9 px, imageWidth is 1080 / 2 - 9 = 531 px.
        adapter = new TopicSubjectAdapter(imageWidth, subjects);
        adapter.setEnableLoadMore(true);
        adapter.setSource(topic);
        rv.setBackgroundColor(getResources().getColor(R.color.white));
        rv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rv.addItemDecoration(new StaggeredSpacingDecoration(DimenUtil.dip2px(3f)));
        rv.setAdapter(adapter);
    }

    private void bindListeners() {
        swipeToLoadLayout.setOnRefreshListener(this);
        // The rv argument ties the footer to this list, and the 300 ms delay puts loadMore on a
        // later pass. The null check covers a view that has already been unbound.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override public void onLoadMoreRequested() {
                if (rv != null)
                    rv.postDelayed(new Runnable() {
                        @Override public void run() {
                            loadMore();
                        }
                    }, 300L);
            }
        }, rv);
        // The host must be TopicNotHeadActivity, which owns the "+" button these calls move.
        rv.addOnScrollListener(new HidingScrollListener() {
            @Override public void onHide() {
                ((TopicNotHeadActivity) getActivity()).hideButton();
            }

            @Override public void onShow() {
                ((TopicNotHeadActivity) getActivity()).showButton();
            }

            @Override public void appbarExpanded(int state) {
                // Images load only while the grid is at rest.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    FrescoLoad.resume();
                } else {
                    FrescoLoad.pause();
                }
            }
        });
    }

    /**
     * The page parameter shadows the field, which is why onError names
     * TopicNotHeadFragment.this.page. isRefresh is read when the response arrives, not when the
     * request is sent.
     */
    private void loadSubjects(int page) {
        HttpMethods.getInstance().getTopicSubjectList(
            new ResponseSubscriber<>(
                new ResponseCallback<TopicSubjectListEntity>() {
                    @Override public void onStart() {}

                    @Override public void onError(String msg) {
                        if (swipeToLoadLayout != null) swipeToLoadLayout.setRefreshing(false);
                        // "405" ends paging, with the empty view when a refresh found nothing;
                        // any other error shows the retry footer.
                        if (ApiRequestCode.NODATA.equals(msg)) {
                            if (isRefresh && subjects.isEmpty()) {
                                adapter.setEmptyView(EmptyUtil.getEmptyView(EmptyUtil.TOPIC_EMPTY));
                            }
                            // true hides the end footer instead of showing it.
                            adapter.loadMoreEnd(true);
                        } else {
                            // Stepping back lets the retry ask for the same page again: a failed
                            // request for page 3 leaves page at 2, and the next loadMore raises it
                            // to 3.
                            if (!isRefresh) TopicNotHeadFragment.this.page--;
                            adapter.loadMoreFail();
                        }
                    }

                    @Override public void onNext(TopicSubjectListEntity entity) {
                        // A missing body or record list ends paging without touching subjects. A
                        // refresh also sets the empty view, while a load-more shows the end
                        // footer.
                        if (entity == null || entity.getRecords() == null) {
                            if (isRefresh) {
                                adapter.loadMoreEnd(true);
                                adapter.setEmptyView(EmptyUtil.getEmptyView(EmptyUtil.TOPIC_EMPTY));
                            } else {
                                adapter.loadMoreEnd();
                            }
                            return;
                        }
                        if (isRefresh) subjects.clear();
                        subjects.addAll(entity.getRecords());
                        if (isRefresh && subjects.isEmpty()) {
                            adapter.setEmptyView(EmptyUtil.getEmptyView(EmptyUtil.TOPIC_EMPTY));
                        }
                        adapter.notifyDataSetChanged();
                        // With a total of 45 and pages of 20, 20 and 5, the first two pages leave
                        // 20 and 40, below 45, and keep the footer. The third reaches 45 and ends
                        // paging.
                        if (subjects.size() >= entity.getTotal()) {
                            adapter.loadMoreEnd(true);
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override public void onCompleted() {
                        // Clears the refresh state after a successful request too, since onError
                        // only does this on failure.
                        if (swipeToLoadLayout != null) swipeToLoadLayout.setRefreshing(false);
                    }
                }, context, false), topic, t, page);
    }

    @Override public void onRefresh() {
        // Resetting both fields makes the response replace subjects with page 1.
        page = 1;
        isRefresh = true;
        loadSubjects(page);
    }

    /**
     * page advances before the request and is stepped back if it fails with a retryable error.
     */
    public void loadMore() {
        page++;
        // With isRefresh false, the response appends, and an error other than NODATA steps page
        // back.
        isRefresh = false;
        loadSubjects(page);
    }
}
