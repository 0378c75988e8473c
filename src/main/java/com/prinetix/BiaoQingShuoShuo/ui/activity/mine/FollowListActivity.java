/*
 * Shows a paged list of followed users, either the signed-in user's own list (no userId extra) or
 * another user's list (userId given), with pull-to-refresh and adapter-driven load-more. initData
 * registers for EventBus and calls initList, which builds the adapter and requests page 1;
 * onRefresh and loadMore set page and isRefresh, then call loadFollowList, whose callbacks fill
 * followUsers and set the adapter's load-more state. Each row's follow button calls requestFollow,
 * which posts a HintToggle event on success. This activity receives that event too: on the own
 * list it adds or removes the row, and on another user's list it updates the row's follow flag.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.FollowListAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.decoration.FirstItemTopDecoration;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.FollowUserEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.UserDetailEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.DialogUtil;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.EmptyUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.loadmore.CustomLoadMoreView;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.systembar.SystemBarHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowListActivity extends BaseActivity implements OnRefreshListener {

    /**
     * type is forced to true and a userId is passed, so the list is another user's follows and the
     * title is "followed users".
     */
    public static void startWithUserId(final Context context, final String userId) {
        Intent intent = new Intent(context, FollowListActivity.class);
        intent.putExtra("type", true);
        intent.putExtra("userId", userId);
        PageSwitchUtil.start(context, intent);
    }

    /**
     * No userId extra is set, so loadFollowList fetches the signed-in user's own list; type picks
     * the title and is also handed to the adapter.
     */
    public static void start(final Context context, final boolean type) {
        Intent intent = new Intent(context, FollowListActivity.class);
        intent.putExtra("type", type);
        PageSwitchUtil.start(context, intent);
    }

    /**
     * Same intent as start, but launched through PageSwitchUtil.startForResult with the caller's
     * requestCode.
     */
    public static void startForResult(final Context context, final boolean type, final int requestCode) {
        Intent intent = new Intent(context, FollowListActivity.class);
        intent.putExtra("type", type);
        PageSwitchUtil.startForResult(context, intent, requestCode);
    }

    /**
     * The three bound views are filled by the generated ViewBinder's bind before initData uses
     * them, and are nulled in its unbind.
     */
    @Bind(R.id.title_bar)
    TitleBarLayout titleBar;
    @Bind(R.id.swipe_target)
    RecyclerView rv;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeLayout;

    /**
     * Pages are numbered from 1, and each request asks for PAGE_SIZE rows.
     */
    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 16;
    /**
     * Current page number: reset to FIRST_PAGE by onRefresh, incremented before each request by
     * loadMore, and moved back by one when a load-more request fails with an error other than
     * NODATA.
     */
    private int page = FIRST_PAGE;
    /**
     * True for the first load and after onRefresh, false after loadMore; loadFollowList reads it
     * to decide whether the response replaces the list or is appended to it.
     */
    private boolean isRefresh = true;

    private FollowListAdapter followAdapter;
    private List<FollowUserEntity.RecordsBean> followUsers;
    private boolean isLoadingMore = false;
    /**
     * Adds 6 dp above the first item; every path that finds followUsers empty removes it.
     */
    private FirstItemTopDecoration spacingDecoration;
    private String userId;
    /**
     * Follow state of the row whose button was tapped last; it picks between following and the
     * unfollow dialog.
     */
    private boolean isFollowed = false;

    /**
     * Guards addItemDecoration so the spacing decoration is added at most once.
     */
    private boolean needDecoration = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_list;
    }

    @Override
    public void initData(final Bundle savedInstanceState) {
        // Makes the status bar transparent (alpha 0) over the content, then lets SystemBarHelper
        // adjust the title bar's height and padding for it.
        SystemBarHelper.immersiveStatusBar(FollowListActivity.this, 0.0f);
        SystemBarHelper.setHeightAndPadding(FollowListActivity.this, titleBar);
        // Registered here and unregistered in onDestroy; HintToggle events posted by requestFollow
        // in this same activity come back through onEventMainThread.
        EventBus.getDefault().register(this);
        initList();
        bindListeners();
    }

    private void initList() {
        // A missing extra defaults to true, which gives the "followed users" title.
        boolean type = getIntent().getBooleanExtra("type", true);
        // Null for start and startForResult, which selects the own list; when set, it must be
        // numeric because loadFollowList passes it through Integer.valueOf, which throws
        // NumberFormatException otherwise.
        userId = getIntent().getStringExtra("userId");

        if (type) {
            titleBar.setTitleTxt("关注的用户");
        } else {
            titleBar.setTitleTxt("选择好友");
        }

        followUsers = new ArrayList<>();

        // Paging is done by the adapter's load-more footer, so the swipe layout is left handling
        // pull-to-refresh only.
        mSwipeLayout.setLoadMoreEnabled(false);
        followAdapter = new FollowListAdapter(type, followUsers);
        followAdapter.setEnableLoadMore(true);
        followAdapter.setLoadMoreView(new CustomLoadMoreView("followList"));

        followAdapter.setEmptyView(EmptyUtil.getEmptyView(4));
        spacingDecoration = new FirstItemTopDecoration(DimenUtil.dip2px(6.0f));
        if (needDecoration) {
            rv.addItemDecoration(spacingDecoration);
            needDecoration = false;
        }
        rv.setLayoutManager(new LinearLayoutManager(FollowListActivity.this));
        rv.setAdapter(followAdapter);

        // Hidden until the first response; onCompleted and onError both make it visible again.
        rv.setVisibility(View.GONE);
        // With a change duration of 0, the notifyItemChanged calls in onEventMainThread redraw a
        // row at once instead of cross-fading it.
        rv.getItemAnimator().setChangeDuration(0);

        // page is FIRST_PAGE and isRefresh is true here, so the first response replaces the
        // (empty) list.
        loadFollowList(page);
    }

    private void bindListeners() {
        mSwipeLayout.setOnRefreshListener(this);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSwitchUtil.finish(FollowListActivity.this);
            }
        });
        // The adapter asks for more rows when the footer comes into view; loadMore runs 300 ms
        // later, and only while rv is still bound. handleEntity registers the same listener again
        // on each refresh.
        followAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (rv != null) {
                    rv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    }, 300L);
                }
            }
        }, rv);

        followAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
                switch (view.getId()) {
                    case R.id.iv_follow:
                        // Tapping the button on the signed-in user's own row does nothing; every
                        // branch still returns true to consume the click.
                        if (!followUsers.get(position).getUid().equals(UserInfoUtil.getUserInfo().getUserId())) {
                            isFollowed = followUsers.get(position).isFollow();
                            if (!isFollowed) {
                                // 尚未关注
                                view.setEnabled(false);
                                // The button stays disabled while the follow request runs; onError
                                // enables it again, and on success it fades out and is hidden.
                                requestFollow(followUsers.get(position).getUid(), "Y", view);
                            } else {
                                // 已关注
                                DialogUtil.show(FollowListActivity.this,
                                        "确定要取消关注吗？",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(final DialogInterface dialog, final int which) {
                                                // Unfollowing only happens after the dialog is
                                                // confirmed; the row is read again at that point
                                                // using the position captured at tap time.
                                                requestFollow(followUsers.get(position).getUid(), "C", view);
                                            }
                                        });
                            }
                        }
                        return true;
                    default:
                        return true;
                }
            }
        });
    }

    /**
     * Sends a follow ("Y") or unfollow ("C") request for uid and updates the tapped button from
     * the result; on success it posts a HintToggle event that onEventMainThread in this activity
     * and other subscribers receive.
     */
    private void requestFollow(final String uid, final String action, final View button) {
        HttpMethods.getInstance().userFollowing(new ResponseSubscriber<>(new ResponseCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onNext(final Object o) {
                // The response body is expected to be a String; the cast fails for any other type.
                onSuccess((String) o);
            }

            @Override
            public void onError(final String code) {
                // Enabled again so the user can retry; the failure toast text depends on the
                // action.
                button.setEnabled(true);
                if ("Y".equals(action)) {
                    ToastUtil.show("关注失败");
                } else {
                    ToastUtil.show("取消关注失败");
                }
            }

            public void onSuccess(final String string) {
                if ("Y".equals(action)) {
                    // On a successful follow the button is marked selected and given the followed
                    // background, then faded from alpha 1 to 0 over 500 ms at a linear rate,
                    // played once.
                    button.setSelected(true);
                    button.setBackground(getResources().getDrawable(R.mipmap.btn_guanzhu_n));
                    // 动画效果
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(button, "alpha", 1.0f, 0f);
                    objectAnimator.setDuration(500);// 0.5s从1变到0
                    objectAnimator.setInterpolator(new LinearInterpolator()); // 匀速
                    objectAnimator.setRepeatCount(0); // 重复次数
                    objectAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(final Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(final Animator animator) {
                            // GONE also removes the faded button from layout. The follow event is
                            // posted only after the fade ends, so listeners see it about 500 ms
                            // after success.
                            button.setVisibility(View.GONE);
                            // 发送通知：该uid已关注
                            EventPoster.postHintToggle(uid, true);
                        }

                        @Override
                        public void onAnimationCancel(final Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(final Animator animator) {
                        }
                    });
                    objectAnimator.start();

                    ToastUtil.show("关注成功");
                } else {
                    // An unfollow has no animation: the button is deselected and the event goes
                    // out at once.
                    button.setSelected(false);
                    ToastUtil.show("已取消关注");

                    // 发送通知：该uid已取消关注
                    EventPoster.postHintToggle(uid, false);
                }
            }

            @Override
            public void onCompleted() {
                // After either action completes, a selection state of true is posted.
                EventPoster.postSelectionState(true);
            }
        }, this, false), uid, action);
    }

    /**
     * 获取关注列表
     *
     * @param page 页码
     */
    private void loadFollowList(final int page) {
        // Taken now, so a page that arrives after a later refresh is not taken for a refresh.
        final boolean refresh = isRefresh;
        // With no userId, the own list is fetched by page and PAGE_SIZE; otherwise the other
        // user's list is fetched with the numeric userId as well.
        if (TextUtils.isEmpty(userId)) {
            // 我的关注列表
            HttpMethods.getInstance().getMyFollowList(new ResponseSubscriber<>(new ResponseCallback() {

                @Override
                public void onStart() {
                }

                @Override
                public void onNext(final Object o) {
                    handleEntity((FollowUserEntity) o);
                }

                @Override
                public void onError(final String code) {
                    // 停止刷新
                    if (mSwipeLayout != null) {
                        // On error the spinner is stopped and the list is made visible, matching
                        // onCompleted, so a failed first load does not leave the list hidden.
                        mSwipeLayout.setRefreshing(false);
                    }
                    if (rv != null) {
                        rv.setVisibility(View.VISIBLE);
                    }

                    // NODATA is treated as the end of the list: the decoration is dropped if
                    // nothing is shown, and loadMoreEnd(true) ends paging without a "no more"
                    // footer.
                    if (ApiRequestCode.NODATA.equals(code)) {
                        if (followUsers.size() == 0) {
                            rv.removeItemDecoration(spacingDecoration);
                        }
                        followAdapter.loadMoreEnd(true);

                    } else {
                        if (followUsers.size() == 0) {
                            rv.removeItemDecoration(spacingDecoration);
                        }
                        // A failed load-more moves page back so the next try asks for the same
                        // page: page 3 fails, page becomes 2, and the next loadMore increments it
                        // back to 3. loadMoreFail shows the adapter's retry footer.
                        if (!isRefresh) {
                            FollowListActivity.this.page = page - 1;
                        }
                        followAdapter.loadMoreFail();
                    }
                }

                @Override
                public void onCompleted() {
                    if (mSwipeLayout != null) {
                        mSwipeLayout.setRefreshing(false);
                    }
                    if (rv != null) {
                        rv.setVisibility(View.VISIBLE);
                    }
                }


                public void handleEntity(final FollowUserEntity followUserEntity) {
                    if (followUserEntity != null && followUserEntity.getRecords() != null) {

                        // On a refresh, old rows are cleared before the new page is added, and the
                        // load-more listener is registered again so paging restarts from page 1.
                        if (refresh) {
                            followUsers.clear();
                            followAdapter.notifyDataSetChanged();
                            //开始监听
                            followAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    if (rv != null) {
                                        rv.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadMore();
                                            }
                                        }, 300L);
                                    }
                                }
                            }, rv);
                        }
                        // Rows are appended and compared with the server's total. For example,
                        // with total 20 and PAGE_SIZE 16, page 1 leaves 16 < 20 and calls
                        // loadMoreComplete; page 2 adds 4, so 20 >= 20 with current 2 and
                        // loadMoreEnd() shows the "no more" footer.
                        followUsers.addAll(followUserEntity.getRecords());
                        followAdapter.notifyDataSetChanged();
                        if (followUsers.size() == 0) {
                            rv.removeItemDecoration(spacingDecoration);
                        }
                        // When everything fits on the first page (current below 2),
                        // loadMoreEnd(true) ends paging with the footer hidden, so a short list
                        // shows no "no more" text.
                        if (followUsers.size() >= followUserEntity.getTotal()) {
                            //加载全部数据
                            if (followUserEntity.getCurrent() < 2) {
                                followAdapter.loadMoreEnd(true);
                            } else {
                                //显示没有更多
                                followAdapter.loadMoreEnd();
                            }
                        } else {
                            //本页加载完成，还有更多
                            followAdapter.loadMoreComplete();
                        }
                    } else {
                        // A null entity or null records is handled like NODATA: paging ends with
                        // no footer.
                        if (followUsers.size() == 0) {
                            rv.removeItemDecoration(spacingDecoration);
                        }
                        followAdapter.loadMoreEnd(true);
                    }
                }

            }, this, false), page, PAGE_SIZE);
        } else {
            // Handled the same way as the own-list branch; only the request differs, since it adds
            // the parsed userId.
            HttpMethods.getInstance().getOtherFollowUserList(new ResponseSubscriber<>(new ResponseCallback() {

                @Override
                public void onStart() {
                }

                @Override
                public void onNext(final Object o) {
                    handleEntity((FollowUserEntity) o);
                }

                @Override
                public void onError(final String code) {
                    // 停止刷新
                    if (mSwipeLayout != null) {
                        mSwipeLayout.setRefreshing(false);
                    }
                    if (rv != null) {
                        rv.setVisibility(View.VISIBLE);
                    }

                    if (ApiRequestCode.NODATA.equals(code)) {
                        if (followUsers.size() == 0) {
                            rv.removeItemDecoration(spacingDecoration);
                        }
                        followAdapter.loadMoreEnd(true);

                    } else {
                        if (followUsers.size() == 0) {
                            rv.removeItemDecoration(spacingDecoration);
                        }
                        // Same page rollback as the own-list branch, so a failed load-more retries
                        // the same page next time.
                        if (!isRefresh) {
                            FollowListActivity.this.page = page - 1;
                        }
                        followAdapter.loadMoreFail();
                    }
                }

                @Override
                public void onCompleted() {
                    if (mSwipeLayout != null) {
                        mSwipeLayout.setRefreshing(false);
                    }
                    if (rv != null) {
                        rv.setVisibility(View.VISIBLE);
                    }
                }


                public void handleEntity(final FollowUserEntity followUserEntity) {
                    if (followUserEntity != null && followUserEntity.getRecords() != null) {

                        // Uses the refresh flag captured when the request was sent, as in the
                        // own-list branch.
                        if (refresh) {
                            followUsers.clear();
                            followAdapter.notifyDataSetChanged();
                            //开始监听
                            followAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    if (rv != null) {
                                        rv.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadMore();
                                            }
                                        }, 300L);
                                    }
                                }
                            }, rv);
                        }
                        followUsers.addAll(followUserEntity.getRecords());
                        followAdapter.notifyDataSetChanged();
                        if (followUsers.size() == 0) {
                            rv.removeItemDecoration(spacingDecoration);
                        }
                        // Same end-of-list rule as the own-list branch: the hidden footer if all
                        // rows came on page 1, the "no more" footer otherwise.
                        if (followUsers.size() >= followUserEntity.getTotal()) {
                            //加载全部数据
                            if (followUserEntity.getCurrent() < 2) {
                                followAdapter.loadMoreEnd(true);
                            } else {
                                //显示没有更多
                                followAdapter.loadMoreEnd();
                            }
                        } else {
                            //本页加载完成，还有更多
                            followAdapter.loadMoreComplete();
                        }
                    } else {
                        if (followUsers.size() == 0) {
                            rv.removeItemDecoration(spacingDecoration);
                        }
                        followAdapter.loadMoreEnd(true);
                    }
                }

            }, this, false), page, Integer.valueOf(userId), PAGE_SIZE);
        }
    }

    /**
     * Fetches uid's profile and inserts it as a new row at index 0; onError is empty, so on
     * failure the row is simply not added.
     */
    private void addUserDetailToTop(final String uid) {
        HttpMethods.getInstance().getUserDetail(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(final Object o) {
                handleDetail((UserDetailEntity) o);
            }

            @Override
            public void onError(final String code) {
            }

            @Override
            public void onCompleted() {
            }

            public void handleDetail(final UserDetailEntity userDetailEntity) {
                // The row is built field by field from the detail response, including its current
                // follow flag.
                FollowUserEntity.RecordsBean record = new FollowUserEntity.RecordsBean(
                        userDetailEntity.getName(),
                        userDetailEntity.getUid(),
                        userDetailEntity.getSex(),
                        userDetailEntity.getType(),
                        userDetailEntity.getAvatar(),
                        userDetailEntity.getSummary(),
                        userDetailEntity.isIsFollow());
                // Index 0 puts the newly followed user at the top, ahead of the loaded pages.
                followUsers.add(0, record);
                followAdapter.notifyDataSetChanged();
            }
        }, this, false), uid);
    }

    /**
     * Pull-to-refresh: page goes back to FIRST_PAGE and isRefresh is set, so the response clears
     * and replaces the list.
     */
    @Override
    public void onRefresh() {
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshEnabled(true);
        }
        page = FIRST_PAGE;
        isRefresh = true;
        isLoadingMore = false;
        loadFollowList(page);
    }

    /**
     * page is incremented before the request; loadFollowList's onError moves it back if the
     * request fails with an error other than NODATA.
     */
    private void loadMore() {
        isRefresh = false;
        isLoadingMore = true;
        page++;
        loadFollowList(page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData, so events no longer reach this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread; the event's label is a uid and its enabled flag is the new follow
     * state. On the own list, a follow adds the user's row if it is missing and an unfollow
     * removes it. On another user's list, every matching row's follow flag is updated in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventMessages.HintToggle hintToggle) {
        if (TextUtils.isEmpty(userId)) {
            boolean isAddAlready = false;
            int ret = -1;
            // The loop does not break, so if a uid appears twice, ret is the last match.
            for (int i = 0; i < followUsers.size(); i++) {
                if (followUsers.get(i).getUid().equals(hintToggle.getLabel())) {
                    isAddAlready = true;
                    ret = i;
                }
            }

            if (hintToggle.getEnabled()) {
                if (!isAddAlready) {
                    // Only a uid not already shown is fetched, so following from another screen
                    // does not add a duplicate row.
                    addUserDetailToTop(hintToggle.getLabel());
                }
            } else {
                // ret is set whenever isAddAlready is true, so the removal always has a valid
                // index.
                if (isAddAlready && ret != -1) {
                    followUsers.remove(ret);
                    followAdapter.notifyDataSetChanged();
                }
            }

            // Drops the top spacing once the last row is removed.
            if (followUsers.size() == 0) {
                rv.removeItemDecoration(spacingDecoration);
            }
        } else {
            for (int i = 0; i < followUsers.size(); i++) {
                if (followUsers.get(i).getUid().equals(hintToggle.getLabel())) {
                    // Rows stay in the list; only the follow state and that row's view change.
                    followUsers.get(i).setFollow(hintToggle.getEnabled());
                    followAdapter.notifyItemChanged(i);
                }
            }
        }
    }
}
