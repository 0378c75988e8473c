/*
 * Shows the subjects of one channel, named by the intent extra "channel", in a two-column
 * staggered grid with pull-to-refresh and paging driven by the adapter. initData builds the
 * adapter over the subjects list, installs listeners and calls loadData, which sets the title,
 * requests page 1 and decides whether the subscribe controls are shown. Refresh and load-more both
 * go through requestSubjects. The page, refreshing and loadingMore fields tell its asynchronous
 * callbacks whether to replace or append results and whether to roll the page back on failure.
 * Tapping a subscribe control posts the channel through EventPoster and fades the control out.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.index;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.IndexSubjectAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.decoration.StaggeredSpacingDecoration;
import com.prinetix.BiaoQingShuoShuo.entity.ChannelAddBean;
import com.prinetix.BiaoQingShuoShuo.entity.SubjectEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.EmptyUtil;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.loadmore.CustomLoadMoreView;
import com.prinetix.library.LoadingLayout;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.prinetix.library.util.common.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.systembar.SystemBarHelper;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class ChannelReViewActivity extends BaseActivity implements OnRefreshListener {

    private static final String pageFragmentTag = "INDEX_PAGE_FRAGMENT";
    @Bind(R.id.rl_channel_back)
    RelativeLayout mRlChannelBack;
    @Bind(R.id.iv_channel_back)
    ImageView mIvChannelBack;
    @Bind(R.id.tv_channel_preview_title)
    TextView mTvChannelPreviewTitle;
    @Bind(R.id.tv_channel_preview_add)
    TextView mTvChannelPreviewAdd;
    @Bind(R.id.loading_view)
    LoadingLayout mLoadingView;
    @Bind(R.id.swipe_target)
    RecyclerView mRv;
    @Bind(R.id.progressbar)
    ProgressBar mProgressbar;
    @Bind(R.id.ivSuccess)
    ImageView mIvSuccess;
    @Bind(R.id.tvLoadMore)
    TextView mTvLoadMore;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.rl_channel_preview_bar)
    RelativeLayout mRlChannelPreviewBar;
    @Bind(R.id.iv_channel_review_add)
    ImageView mIvChannelReviewAdd;

    /**
     * True while the pending request is a refresh; it starts true so the first load from loadData
     * replaces the list and reports the end of data as a refresh does.
     */
    private boolean refreshing = true;
    /**
     * Set only by loadMore; onError reads it to know the page counter was advanced for the failed
     * request.
     */
    private boolean loadingMore = false;
    private int page = 1;
    /**
     * The list handed to the adapter in initData; handleSubjects clears and appends to it and then
     * notifies the adapter.
     */
    private List<SubjectEntity.BaseSubject> subjects;
    private IndexSubjectAdapter subjectAdapter;
    String channel;
    private List<String> mineChannels = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channelreview;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        SystemBarHelper.immersiveStatusBar(ChannelReViewActivity.this, 0.0F);
        SystemBarHelper.setHeightAndPadding(ChannelReViewActivity.this, mRlChannelPreviewBar);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Half the screen width, passed to the adapter alongside the two-column layout below; on a
        // 1080-pixel-wide screen it is 540.
        int width = metric.widthPixels / 2;
        subjects = new ArrayList<>();
        subjectAdapter = new IndexSubjectAdapter(ChannelReViewActivity.this, width, subjects);
        subjectAdapter.setEnableLoadMore(true);
        subjectAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRv.addItemDecoration(new StaggeredSpacingDecoration(
                DimenUtil.dip2px(3.0F)));
        mRv.setAdapter(subjectAdapter);
        // Paging runs through the adapter's load-more footer, so the layout's own load-more
        // gesture is off and it only handles pull-to-refresh.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);

        setListeners();
        loadData();
    }

    private void setListeners() {
        mSwipeToLoadLayout.setOnRefreshListener(this);
        subjectAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // loadMore runs 300 ms later rather than inside the callback; the null check skips
                // scheduling once the binder has cleared the view.
                if (mRv != null)
                    mRv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    }, 300);
            }
        }, mRv);

        if (mRv != null) {
            mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Fresco image loading is paused while the grid is dragged or flinging and
                    // resumed once it is idle, so image requests wait until scrolling stops.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        FrescoLoad.resume();
                    } else {
                        FrescoLoad.pause();
                    }

                }
            });
        }
    }

    private void loadData() {
        channel = getIntent().getStringExtra("channel");
        mTvChannelPreviewTitle.setText("#" + channel + "#");
        requestSubjects(page, channel);

        //已订阅专题显示
        mineChannels = loadChannelList(true);
        mTvChannelPreviewAdd.setVisibility(View.VISIBLE);
        // Hides both subscribe controls when the channel is already in the saved list of the
        // user's channels; a null list, meaning nothing saved, leaves them visible.
        if (mineChannels != null) {
            for (int i = 0; i < mineChannels.size(); i++) {
                if (mineChannels.get(i).equals(channel)) {
                    mTvChannelPreviewAdd.setVisibility(View.GONE);
                    mIvChannelReviewAdd.setVisibility(View.GONE);
                }
            }
        }

        // These fixed channel names and the values "0", "1" and "2" never show the subscribe
        // controls, whatever the saved list holds.
        switch (channel) {
            case "最新":
                mTvChannelPreviewAdd.setVisibility(View.GONE);
                mIvChannelReviewAdd.setVisibility(View.GONE);
                break;
            case "热门":
                mTvChannelPreviewAdd.setVisibility(View.GONE);
                mIvChannelReviewAdd.setVisibility(View.GONE);
                break;
            case "关注":
                mTvChannelPreviewAdd.setVisibility(View.GONE);
                mIvChannelReviewAdd.setVisibility(View.GONE);
                break;
            case "0":
                mTvChannelPreviewAdd.setVisibility(View.GONE);
                mIvChannelReviewAdd.setVisibility(View.GONE);
                break;
            case "1":
                mTvChannelPreviewAdd.setVisibility(View.GONE);
                mIvChannelReviewAdd.setVisibility(View.GONE);
                break;
            case "2":
                mTvChannelPreviewAdd.setVisibility(View.GONE);
                mIvChannelReviewAdd.setVisibility(View.GONE);
                break;
        }

    }

    @OnClick({R.id.rl_channel_back, R.id.tv_channel_preview_add, R.id.iv_channel_review_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_channel_back:
                finish();
                break;
            case R.id.tv_channel_preview_add:
            case R.id.iv_channel_review_add:
                // Posts the channel to other listeners, then marks the text as subscribed and
                // disables it so it cannot post again while it fades.
                EventPoster.postChannel(new ChannelAddBean(channel, 0));
                mTvChannelPreviewAdd.setText("已订阅");
                mTvChannelPreviewAdd.setEnabled(false);
                mIvChannelReviewAdd.setVisibility(View.GONE);

                // Fades the text's alpha from 1 to 0 linearly over one second, once; only
                // onAnimationEnd acts, removing the faded text from the layout.
                ObjectAnimator animator = ObjectAnimator.ofFloat(mTvChannelPreviewAdd, "alpha", 1.0f, 0.0f);
                animator.setDuration(1000);//动画持续的时间
                animator.setInterpolator(new LinearInterpolator()); //插值器，插入器
                animator.setRepeatCount(0);//重复次数
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        mTvChannelPreviewAdd.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animator.start();
                break;
        }
    }

    private void requestSubjects(int page, String channel) {
        // Copies refreshing at request time, so the callbacks choose between replacing and
        // appending by the state that issued this request, even if a later refresh or load-more
        // changes the field.
        final boolean refresh = refreshing;
        ResponseSubscriber<SubjectEntity> subscriber = new ResponseSubscriber<SubjectEntity>(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                loadingMore = false;
                if (mSwipeToLoadLayout != null) mSwipeToLoadLayout.setRefreshing(false);
            }

            @Override
            public void onError(String msg) {
                if (mSwipeToLoadLayout != null) mSwipeToLoadLayout.setRefreshing(false);

                // A NODATA message ends paging; any other error lets the footer request again on
                // the next scroll.
                if (ApiRequestCode.NODATA.equals(msg)) {    // 没有数据了
                    subjectAdapter.loadMoreEnd();
                } else {
                    subjectAdapter.loadMoreComplete();
                }
                // A failed load-more steps the page back so the next attempt asks for the same
                // page: if page 3 fails, page becomes 2 and loadMore raises it to 3 again.
                if (loadingMore && ChannelReViewActivity.this.page > 0) {
                    ChannelReViewActivity.this.page--;
                }
                loadingMore = false;
            }

            @Override
            public void onNext(Object result) {
                handleSubjects((SubjectEntity) result);
            }

            private void handleSubjects(SubjectEntity entity) {
                if (entity != null && entity.getSubject() != null) {

                    // On a refresh the old items are dropped before the new page is appended, so
                    // pull-to-refresh does not keep earlier pages.
                    if (refresh) {
                        subjects.clear();
                        subjectAdapter.notifyDataSetChanged();
                    }

                    // Topic entries are added ahead of the page's records and count toward the
                    // size compared with the total below.
                    if (entity.getTopic() != null) {
                        subjects.addAll(entity.getTopic());
                    }
                    if (entity.getSubject().getRecords() != null) {
                        subjects.addAll(entity.getSubject().getRecords());
                    }
                    subjectAdapter.notifyDataSetChanged();
                    // Paging ends once the list holds at least the total in the response. For
                    // example, with a total of 20 and 10 items per page, page 1 leaves 10 items
                    // and calls loadMoreComplete, while page 2 reaches 20 and ends paging. A
                    // refresh uses loadMoreEnd(true), a load-more plain loadMoreEnd().
                    if (subjects.size() >= entity.getSubject().getTotal()) {
                        if (refresh) {
                            subjectAdapter.loadMoreEnd(true);
                        } else {
                            subjectAdapter.loadMoreEnd();
                        }
                    } else {
                        subjectAdapter.loadMoreComplete();
                    }
                } else {
                    // A response without a subject block ends paging; on a refresh it also shows
                    // the empty view from EmptyUtil.
                    if (refresh) {
                        subjectAdapter.loadMoreEnd(true);
                        subjectAdapter.setEmptyView(EmptyUtil.getEmptyView(15));
                    } else {
                        subjectAdapter.loadMoreEnd();
                    }
                }
            }
        }, ChannelReViewActivity.this, false);
        HttpMethods.getInstance().getSubjectList(subscriber, page, channel);
    }

    /**
     * Reads the saved comma-separated channel string for the current user: the user's own channels
     * when isMine is true, the recommended ones otherwise. The key is the user id when logged in
     * and an empty id when not, and a missing entry falls back to the empty-id entry. Returns null
     * for a missing or empty string, else the list split on commas, so "a,b" gives [a, b].
     */
    private List<String> loadChannelList(boolean isMine) {
        String userId = "";
        boolean hasLogin = UserInfoUtil.checkNativeUserOnline(ChannelReViewActivity.this);
        String userChannels = null;
        if (isMine) {
            userId = hasLogin ? UserInfoUtil.getUserInfo().getUserId() : "";
            userChannels = CommonPrefUtils.getMineChannel(userId);
            if (userChannels == null) {
                userChannels = CommonPrefUtils.getMineChannel("");
            }
        } else {
            userId = hasLogin ? UserInfoUtil.getUserInfo().getUserId() : "";
            userChannels = CommonPrefUtils.getRecommendChannel(userId);
            if (userChannels == null) {
                userChannels = CommonPrefUtils.getRecommendChannel("");
            }
        }
        List<String> channels = null;
        if (!TextUtils.isEmpty(userChannels)) {
            channels = StringUtils.converStringToList(userChannels, ",");
        }
        return channels;
    }

    /**
     * Moves to the next page and marks the request as an append; onError undoes the increment if
     * the request fails.
     */
    private void loadMore() {
        refreshing = false;
        loadingMore = true;
        page++;
        requestSubjects(page, channel);
    }

    @Override
    public void onRefresh() {
        page = 1;
        refreshing = true;
        loadingMore = false;
        requestSubjects(page, channel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to UMShareAPI so share or login flows it started from this screen
        // receive their callbacks.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(ChannelReViewActivity.this).onActivityResult(requestCode, resultCode, data);
    }

}
