/*
 * Shows the subjects for one topic id and keyword as a two-column staggered grid, fetched page by
 * page through loadSubjects. lazyLoad asks for the first page, the adapter's load-more listener
 * calls loadMore, and onRefresh resets to page 1. Each response is merged into the shared subjects
 * list that the adapter draws from. Paging ends when the list reaches the total the server
 * reports, or on a null, record-less or NODATA response. Scroll events drive buttons on the host,
 * which must be a TopicActivity, and likeSubject keeps one subject's liked flag and count in step
 * with the server.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.discover;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.TopicSubjectAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;
import com.prinetix.BiaoQingShuoShuo.decoration.StaggeredSpacingDecoration;
import com.prinetix.BiaoQingShuoShuo.entity.TopicSubjectListEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.TopicActivity;
import com.prinetix.BiaoQingShuoShuo.utils.CountConvertUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.EmptyUtil;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.utils.HidingScrollListener;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class TopicFragment extends BaseFragment implements OnRefreshListener {
    /**
     * Passed to EventPoster.postTitleToggle in likeSubject to tag the like events sent from here.
     */
    @SuppressWarnings("unused") private static final String TAG = "TOPIC_FRAGMENT";
    private int page = 1;
    private boolean isRefresh = true;
    private boolean isLoadingMore = false;
    /**
     * Set only through newInstance. Both values are sent with every subject request, and topicId
     * is also handed to the adapter as its source.
     */
    public String topicId;
    public String keyword;
    @Bind(R.id.swipe_target) RecyclerView rv;
    @Bind(R.id.swipeToLoadLayout) SwipeToLoadLayout swipeToLoadLayout;
    @Bind(R.id.layout_container) FrameLayout layoutContainer;
    private TopicSubjectAdapter adapter;
    private List<TopicSubjectListEntity.RecordsBean> subjects = new ArrayList<>();
    /**
     * Reusable output buffer for findFirstCompletelyVisibleItemPositions, sized 2 to match the two
     * spans set on layoutManager.
     */
    private int[] visiblePositions = { 0, 1 };
    private StaggeredGridLayoutManager layoutManager;
    /**
     * likeSubject treats isLiked as the current state of the subject at likedIndex in subjects. It
     * flips the flag on success and restores the view from it on failure.
     */
    private boolean isLiked = false;
    private int likedIndex = 0;
    private ResponseCallback<TopicSubjectListEntity> callback;

    public static TopicFragment newInstance(String topicId, String keyword) {
        TopicFragment topicFragment = new TopicFragment();
        topicFragment.topicId = topicId;
        topicFragment.keyword = keyword;
        return topicFragment;
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_rv_with_emptyview;
    }

    @Override protected void initView(LayoutInflater inflater) {
        super.initView(inflater);
        initAdapter();
        bindListeners();
    }

    @Override protected void lazyLoad() {
        super.lazyLoad();
        loadSubjects(topicId, keyword, page);
    }

    private void initAdapter() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Half the screen width minus 3dp, which matches the 3dp spacing decoration. For a 1080 px
        // wide screen, if dip2px(3f) returns 9, this gives 540 - 9 = 531.
        final int imageWidth = dm.widthPixels / 2 - DimenUtil.dip2px(3f);

        swipeToLoadLayout.setBackgroundColor(getResources().getColor(R.color.white));
        swipeToLoadLayout.setLoadMoreEnabled(false);
        // Both the layout's pull-to-refresh and its load-more are off, so pages arrive only
        // through the adapter's load-more listener.
        swipeToLoadLayout.setRefreshEnabled(false);

        adapter = new TopicSubjectAdapter(imageWidth, subjects);
        adapter.setEnableLoadMore(true);
        adapter.setSource(topicId);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv.setBackgroundColor(getResources().getColor(R.color.white));
        rv.setLayoutManager(layoutManager);
        rv.addItemDecoration(new StaggeredSpacingDecoration(DimenUtil.dip2px(3f)));
        rv.setAdapter(adapter);
    }

    private void bindListeners() {
        swipeToLoadLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            // Defers loadMore by 300 ms and skips it if rv has already been unbound.
            @Override public void onLoadMoreRequested() {
                if (rv != null)
                    rv.postDelayed(new Runnable() {
                        @Override public void run() {
                            loadMore();
                        }
                    }, 300L);
            }
        }, rv);
        // The casts assume the host activity is a TopicActivity; any other host throws
        // ClassCastException on the first hide or show.
        rv.addOnScrollListener(new HidingScrollListener() {
            @Override public void onHide() {
                ((TopicActivity) getActivity()).hideButton();
            }

            @Override public void onShow() {
                ((TopicActivity) getActivity()).showButton();
            }

            @Override public void appbarExpanded(int offset) {
                if (offset == 0) {
                    int[] curVisiblePositions =
                        layoutManager.findFirstCompletelyVisibleItemPositions(visiblePositions);
                    if (curVisiblePositions[0] == 0) {
                    } else if (curVisiblePositions[0] == 1) {
                    }
                }
                // Fresco loading runs only while the offset is 0 and is paused for any other
                // offset.
                if (offset == 0) {
                    FrescoLoad.resume();
                }else {
                    FrescoLoad.pause();
                }
            }
        });
    }

    /**
     * isRefresh is read when a callback runs rather than captured at request time, so a loadMore
     * started before a refresh response arrives changes how that response is applied. A non-NODATA
     * error while isRefresh is false steps page back by one, whatever its current value.
     */
    private void loadSubjects(String topicId, String keyword, int page) {
        HttpMethods.getInstance().getTopicSubjectList(
            new ResponseSubscriber<>(
                new ResponseCallback<TopicSubjectListEntity>() {
                    @Override public void onStart() {}
                    @Override public void onError(String msg) {
                        if (swipeToLoadLayout != null) swipeToLoadLayout.setRefreshing(false);
                        // NODATA hides the footer and keeps page; other errors put the footer into
                        // its failed state.
                        if (ApiRequestCode.NODATA.equals(msg)) {
                            adapter.loadMoreEnd(true);
                        } else {
                            if (!isRefresh) TopicFragment.this.page--;
                            adapter.loadMoreFail();
                        }
                    }

                    @Override public void onNext(TopicSubjectListEntity entity) {
                        if (entity == null || entity.getRecords() == null) {
                            // Null records after a refresh hide the footer and show the topic
                            // empty view, and the old subjects are not cleared. During load-more,
                            // the end-of-list footer is shown instead.
                            if (isRefresh) {
                                adapter.loadMoreEnd(true);
                                adapter.setEmptyView(
                                    EmptyUtil.getEmptyView(EmptyUtil.TOPIC_EMPTY));
                            } else {
                                adapter.loadMoreEnd();
                            }
                            return;
                        }
                        if (isRefresh) subjects.clear();
                        subjects.addAll(entity.getRecords());
                        adapter.notifyDataSetChanged();
                        // Compares the merged count with the server's total. With a total of 25,
                        // holding 20 calls loadMoreComplete so another page can be requested,
                        // while holding 25 ends paging with the footer hidden.
                        if (subjects.size() >= entity.getTotal()) {
                            adapter.loadMoreEnd(true);
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override public void onCompleted() {
                        if (swipeToLoadLayout != null) swipeToLoadLayout.setRefreshing(false);
                    }
                }, context, false), topicId, keyword, page);
    }

    /**
     * likeView must be a TextView, since onError casts it. It is re-enabled when the call
     * completes or fails.
     */
    private void likeSubject(final String subjectId, final String type, final View likeView) {
        HttpMethods.getInstance().subjectLiked(
            new ResponseSubscriber<String>(
                new ResponseCallback<String>() {
                    @Override public void onStart() {
                    }

                    @Override public void onError(String msg) {
                        likeView.setEnabled(true);
                        // 恢复状态
                        likeView.setSelected(isLiked);
                        // Restores the count text from the model, which is untouched on failure: 0
                        // shows an empty label, and any other value is shown formatted by
                        // CountConvertUtils.
                        int likeNum =
                            subjects.get(likedIndex).getLikedNum();
                        if (likeNum == 0) {
                            ((TextView) likeView).setText("");
                        } else {
                            ((TextView) likeView).setText(
                                CountConvertUtils.userCountConvert(likeNum));
                        }
                    }

                    @Override public void onNext(String s) {
                        // The server accepted the toggle, so the model follows. With isLiked false
                        // and a count of 7, the subject becomes liked with 8; the view itself is
                        // not updated here.
                        isLiked = !isLiked;
                        subjects.get(likedIndex).setIsLiked(isLiked);
                        int num = subjects.get(likedIndex).getLikedNum();
                        if (isLiked) {
                            subjects.get(likedIndex).setLikedNum(num + 1);
                        } else {
                            subjects.get(likedIndex).setLikedNum(num - 1);
                        }
                        EventPoster.postTitleToggle(subjectId, isLiked, TAG);
                    }

                    @Override public void onCompleted() {
                        likeView.setEnabled(true);
                    }
                }, context, false
            ), subjectId, type);
    }

    @Override public void onRefresh() {
        // Resets to page 1 in replace mode, so the next response clears subjects before appending.
        page = 1;
        isRefresh = true;
        isLoadingMore = false;
        loadSubjects(topicId, keyword, page);
    }

    /**
     * page is advanced before the request and is restored if the request fails with a retryable
     * error.
     */
    public void loadMore() {
        page++;
        isRefresh = false;
        isLoadingMore = true;
        loadSubjects(topicId, keyword, page);
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }
}
