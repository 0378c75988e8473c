/*
 * Shows the logged-in user's liked subjects as a paged list, fetched ten per page through
 * HttpMethods, with pull-to-refresh and an adapter-driven load-more footer. lazyLoad requests the
 * first page, or shows a login prompt when no user is online. onRefresh and onLoadMore set
 * isRefresh and currentPage before calling loadLikedSubjects, whose callback replaces or extends
 * dataList and tells the adapter whether more pages remain. Row buttons send follow and delete
 * requests. EventBus handlers, registered in initRecyclerView and unregistered in onDestroy, keep
 * comment counts, follow state and album like flags in dataList in step with events posted
 * elsewhere.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.mine;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.personal.LikeAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.MySubjectEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.utils.DialogUtil;
import com.prinetix.BiaoQingShuoShuo.utils.EmptyUtil;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.utils.HistoryLoginUtil;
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

public class PraiseSubjectFragment extends BaseFragment implements OnRefreshListener {

    /**
     * Compared with the tag of each TitleToggle event; an event carrying this tag does not trigger
     * a reload.
     */
    private static final String TAG = "PRAISE_SUBJECT_FRAGMENT";

    @Bind(R.id.swipe_target)
    RecyclerView mRv;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeLayout;

    /**
     * Created once in initRecyclerView and afterwards only cleared, appended to or edited in
     * place; adapter positions index straight into it.
     */
    private List<MySubjectEntity.RecordsBean> dataList;
    private LikeAdapter adapter;

    /**
     * Page sent with each request, starting at 1. onLoadMore increments it before requesting, and
     * onError decrements it when a non-refresh load fails, so a retry asks for the same page
     * again.
     */
    private int currentPage = 1;
    /**
     * True when the next response should replace the list rather than extend it; onRefresh sets it
     * and onLoadMore clears it.
     */
    private boolean isRefresh = true;
    private boolean isLoadingMore = false;

    public static PraiseSubjectFragment newInstance() {
        return new PraiseSubjectFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rv_with_refresh;
    }

    @Override
    protected void initView(LayoutInflater mLayoutInflater) {
        super.initView(mLayoutInflater);
        initRecyclerView();
        initListeners();
    }


    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (UserInfoUtil.checkNativeUserOnline(context)) {
            loadLikedSubjects(currentPage);
        } else {
            showUnloginTip();
        }
    }

    private void initRecyclerView() {
        // Subscribes the @Subscribe handlers below; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        dataList = new ArrayList<>();
        adapter = new LikeAdapter(getActivity(), dataList, true);
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new LoadMoreView());
        // Paging is driven by the adapter's footer, so the layout's own load-more gesture is
        // switched off and the layout handles pull-to-refresh only.
        mSwipeLayout.setLoadMoreEnabled(false);
        mRv.setLayoutManager(new LinearLayoutManager(context));
        mRv.setAdapter(adapter);

        // Hidden until a response, an error or one of the placeholder views makes it visible
        // again.
        if (mRv != null)
            mRv.setVisibility(View.GONE);
    }

    private void initListeners() {

        if (mSwipeLayout != null)
            mSwipeLayout.setOnRefreshListener(this);

        if (adapter != null) {
            // When the adapter asks for more rows, onLoadMore runs 300 ms later, posted on the
            // RecyclerView; nothing is posted while mRv is null.
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    if (mRv != null) {
                        mRv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onLoadMore();
                            }
                        }, 300);
                    }
                }
            }, mRv);
        }

        if (mRv != null) {
            // Image loading through FrescoLoad is paused while the list is dragged or settling and
            // resumed once scrolling stops.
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

        if (adapter != null) {
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public boolean onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                    // position is the tapped row's adapter position and is used directly as an
                    // index into dataList.
                    switch (view.getId()) {
                        case R.id.iv_follow:
                            if (UserInfoUtil.checkAndLogin(getActivity())) {
                                // The button stays disabled while the follow request is in flight.
                                // followUser's onError enables it again; on success it fades out
                                // and is hidden.
                                view.setEnabled(false);
                                followUser(dataList.get(position).getUser().getIdX(), "Y", view);
                            }
                            break;
                        case R.id.rl_like_delete:
                            // Deletion needs confirmation, and login is checked again when the
                            // dialog is confirmed.
                            DialogUtil.show(getActivity(), "确定删除吗？", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (UserInfoUtil.checkAndLogin(getActivity())) {
                                        deleteLikedSubject(dataList.get(position).getUid(), position);
                                    }
                                }
                            });
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Replaces the list with an empty view holding a login button, which opens the login choice
     * dialog.
     */
    private void showUnloginTip() {
        if (mRv != null)
            mRv.setVisibility(View.VISIBLE);

        View emptyView = LayoutInflater.from(context).inflate(R.layout.view_unlogin_tip, null);
        emptyView.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryLoginUtil.showWhichLoginDialog(getActivity());
            }
        });
        // Drops any rows already shown so only the login prompt remains.
        dataList.clear();
        if (adapter != null) {
            adapter.setEmptyView(emptyView);
            adapter.notifyDataSetChanged();
        }
        // Refresh stays off in this state until onRefresh turns it back on.
        if (mSwipeLayout != null)
            mSwipeLayout.setRefreshEnabled(false);
    }

    /**
     * Used when the first page fails with error "500" and nothing is listed. Its button calls
     * onRefresh, which also turns pull-to-refresh back on.
     */
    private void showReloadView() {
        if (mRv != null)
            mRv.setVisibility(View.VISIBLE);

        View reloadView = LayoutInflater.from(context).inflate(R.layout.view_reload, null);
        reloadView.findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        if (adapter != null) {
            adapter.setEmptyView(reloadView);
            adapter.notifyDataSetChanged();
        }
        if (mSwipeLayout != null)
            mSwipeLayout.setRefreshEnabled(false);
    }

    private void loadLikedSubjects(int page) {
        // Fixes the mode at request time, so handleResult replaces or appends according to the
        // state when this page was asked for, even if a later refresh or load-more changes the
        // field first.
        final boolean refresh = isRefresh;
        UserInfoUtil.getUserInfo().getUserId();

        // Requests the given page with a page size of 10. Results go through handleResult; onError
        // and onCompleted stop the refresh spinner and make the list visible.
        HttpMethods.getInstance().getMyLikeSubjectList(new ResponseSubscriber(new ResponseCallback<MySubjectEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(MySubjectEntity results) {
                handleResult(results);
            }

            @Override
            public void onError(String error) {
                if (mSwipeLayout != null)
                    mSwipeLayout.setRefreshing(false);

                if (mRv != null)
                    mRv.setVisibility(View.VISIBLE);

                // NODATA is treated as the end of the list rather than a failure. The "no likes"
                // empty view is set only when a refresh finds the list empty, and the footer is
                // marked as finished.
                if (ApiRequestCode.NODATA.equals(error)) {
                    if (isRefresh && dataList.size() == 0) {
                        if (adapter != null)
                            adapter.setEmptyView(EmptyUtil.getEmptyView(EmptyUtil.LIKE));
                    }
                    if (adapter != null)
                        adapter.loadMoreEnd();
                } else {
                    // Any other error rolls back the page that onLoadMore advanced and marks
                    // load-more as failed so the footer can retry. For example, a failed request
                    // for page 3 leaves currentPage at 2.
                    if (!isRefresh)
                        currentPage--;
                    if ("500".equals(error) && dataList.size() == 0)
                        showReloadView();
                    if (adapter != null)
                        adapter.loadMoreFail();
                }
            }

            @Override
            public void onCompleted() {
                if (mSwipeLayout != null)
                    mSwipeLayout.setRefreshing(false);

                if (mRv != null)
                    mRv.setVisibility(View.VISIBLE);
            }

            // On a refresh result, dataList is cleared and the same delayed load-more listener is
            // attached again before the new records are appended.
            public void handleResult(MySubjectEntity results) {
                if (dataList != null && results != null && results.getRecords() != null) {
                    if (refresh) {
                        dataList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    if (mRv != null) {
                                        mRv.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                onLoadMore();
                                            }
                                        }, 300);
                                    }
                                }
                            }, mRv);
                        }
                    }
                    appendRecords(results);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    // Example with total 25 and ten per page: the third page brings dataList to
                    // 25, so loading ends. A refresh that already holds every record calls
                    // loadMoreEnd(true) instead of loadMoreEnd().
                    if (dataList.size() >= results.getTotal()) {
                        if (refresh) {
                            if (adapter != null)
                                adapter.loadMoreEnd(true);
                        } else {
                            if (adapter != null)
                                adapter.loadMoreEnd();
                        }
                    } else {
                        // Fewer rows than total means more pages remain. The empty view is set
                        // only if a refresh still left the list empty, and the footer is reset for
                        // the next request.
                        if (refresh && dataList.size() == 0) {
                            if (adapter != null)
                                adapter.setEmptyView(EmptyUtil.getEmptyView(EmptyUtil.LIKE));
                        }
                        if (adapter != null)
                            adapter.loadMoreComplete();
                    }
                } else if(dataList != null) {
                    if (refresh && dataList.size() == 0) {
                        if (adapter != null)
                            adapter.setEmptyView(EmptyUtil.getEmptyView(EmptyUtil.LIKE));
                    }
                    if (adapter != null)
                        adapter.loadMoreEnd();
                }
            }
        }, context, false), page, 10);
    }

    /**
     * Sets each record's row type and adds it in response order; the event handlers below only
     * update rows of type 1.
     */
    private void appendRecords(MySubjectEntity results) {
        for (MySubjectEntity.RecordsBean recordsBean : results.getRecords()) {
            // disabled records use item type 0, the others item type 1
            if (!recordsBean.isEnable()) {
                recordsBean.setItemType(0);
            } else {
                recordsBean.setItemType(1);
            }
            dataList.add(recordsBean);
        }
    }

    @Override
    public void onRefresh() {
        if (mSwipeLayout != null)
            mSwipeLayout.setRefreshEnabled(true);
        isLoadingMore = false;
        isRefresh = true;
        currentPage = 1;
        if (dataList != null)
            loadLikedSubjects(currentPage);
    }


    /**
     * Reached through the delayed load-more listener. The page is advanced before the request and
     * restored by onError if the request fails.
     */
    public void onLoadMore() {
        isLoadingMore = true; //打开加载更多
        isRefresh = false;
        currentPage++;
        loadLikedSubjects(currentPage);
    }


    /**
     * action "Y" follows; any other action unfollows. With "Y", success fades the button from
     * opaque to transparent over 500 ms, hides it, and then calls EventPoster.postHintToggle with
     * the user id and true. Other actions deselect the button and post false straight away.
     */
    private void followUser(final String userId, final String action, final View view) {

        HttpMethods.getInstance().userFollowing(new ResponseSubscriber<String>(new ResponseCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(String result) {
                handleResult(result);
            }

            @Override
            public void onError(String error) {
                view.setEnabled(true);

                if ("Y".equals(action)) {
                    ToastUtil.show("关注失败");
                } else {
                    ToastUtil.show("取消关注失败");
                }
            }

            @Override
            public void onCompleted() {
                // Called when the request completes, whichever action was sent.
                EventPoster.postSelectionState(true);
            }

            public void handleResult(String s) {
                if ("Y".equals(action)) {
                    view.setBackground(getActivity().getResources().getDrawable(R.mipmap.btn_guanzhu_n));
                    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
                    animator.setDuration(500);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.setRepeatCount(0);
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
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
                } else {
                    view.setSelected(false);
                    ToastUtil.show("已取消关注");
                    EventPoster.postHintToggle(userId, false);
                }
            }
        }, context, false), userId, action);
    }

    /**
     * Sends the entry's uid to delLiked. A failure only shows a toast and leaves dataList
     * unchanged.
     */
    private void deleteLikedSubject(final String likedId, final int position) {

        HttpMethods.getInstance().delLiked(new ResponseSubscriber<String>(new ResponseCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(String results) {
                handleResult(results);
            }

            @Override
            public void onError(String error) {
                ToastUtil.show("删除失败");
            }

            @Override
            public void onCompleted() {

            }

            public void handleResult(String results) {
                // Removes the entry whose uid matches the deleted one, wherever it now sits.
                for (int i = 0; i < dataList.size(); i++) {
                    if (likedId.equals(dataList.get(i).getUid())) {
                        dataList.remove(i);
                        adapter.notifyItemRemoved(i);
                        break;
                    }
                }
            }

        }, context, false), likedId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.TitleToggle event) {
        // Reloads from the first page in refresh mode, replacing the list, for tags other than
        // this fragment's.
        if (!event.getTag().equals(TAG) && UserInfoUtil.checkNativeUserOnline(context)) {
            onRefresh();
        }
    }

    /**
     * Changes the comment count of every type-1 row whose uid matches the event: plus one when a
     * comment was added, minus one otherwise, so a row showing 4 becomes 5 or 3. Each changed row
     * is redrawn on its own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.NamedVisibility event) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getItemType() == 1
                    && event.getUid().equals(dataList.get(i).getUid())) {
                if (event.isAdded()) {
                    dataList.get(i).setCommentNum(dataList.get(i).getCommentNum() + 1);
                } else {
                    dataList.get(i).setCommentNum(dataList.get(i).getCommentNum() - 1);
                }
                if (adapter != null)
                    adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Copies the event's follow state onto every type-1 row whose author id matches, then redraws
     * the whole list once if any row changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.HintToggle event) {
        boolean isNotify = false;

        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getItemType() == 1 &&
                    event.getUserId().equals(dataList.get(i).getUser().getIdX())) {
                dataList.get(i).getUser().setIsFollow(event.getIsFollow());
                isNotify = true;
            }
        }

        if (isNotify && adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Sets the liked flag on each album with the event's album id inside type-1 rows, redrawing
     * the row that holds it for every match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.NamedFlag event) {
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getItemType() == 1) {
                    List<MySubjectEntity.RecordsBean.AlbumsBean> albumsBeanList = dataList.get(i).getAlbums();
                    if (albumsBeanList != null) {
                        for (MySubjectEntity.RecordsBean.AlbumsBean albumsBean : albumsBeanList) {
                            if (albumsBean.getIdX().equals(event.getAlbumId())) {
                                albumsBean.setIsLiked(event.getIsLiked());
                                if (adapter != null)
                                    adapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initRecyclerView so the bus stops delivering events to
        // this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses any progress dialog still showing when the fragment is paused.
        ProgressDialogUtils.Cancel();
    }
}
