/*
 * Shows the signed-in user's forwards in a paged list with pull-to-refresh and load-more. initData
 * sets up the views and listeners, requests page 1 and registers with EventBus. onRefresh and
 * loadNextPage set the page and refresh flag and then call loadForwards, whose reply either
 * replaces or extends the list. The forwards list is the same instance the adapter shows, so every
 * change to it is followed by an adapter notify. EventBus handlers patch likes, comment counts and
 * follow state in place, and a Checked event puts the first record of page 1 on top.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.LinearInterpolator;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.personal.ForwardAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.ForwardsEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.DialogUtil;
import com.prinetix.BiaoQingShuoShuo.utils.EmptyUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.loadmore.LoadMoreView;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForwardActivity extends BaseActivity implements OnRefreshListener {

    private static final String FORWARD_ACTIVITY_TAG = "FORWARD_ACTIVITY";
    @Bind(R.id.title_bar)
    TitleBarLayout titleBar;
    @Bind(R.id.swipe_target)
    RecyclerView swipeTarget;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Page last requested, starting at 1; a failed load-more rolls it back so the next load
     * retries the same page.
     */
    private int page = 1;
    /**
     * Starts true so the first load, like a pull-to-refresh, replaces the list rather than
     * appending.
     */
    private boolean isRefreshing = true;
    private boolean isLoadingMore = false;
    private ForwardAdapter adapter;
    /**
     * Shared with the adapter by reference, so rows appear only after a notify call.
     */
    private ArrayList<ForwardsEntity.RecordsBean> forwards;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forward;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The status bar is made immersive, and the title bar's height and padding are adjusted so
        // its content clears the status bar.
        com.flyco.systembar.SystemBarHelper.immersiveStatusBar(this, 0.0F);
        com.flyco.systembar.SystemBarHelper.setHeightAndPadding(this, titleBar);

        // 初始化控件
        initViews();

        // 设置监听器
        setListeners();

        // 加载我的转发列表
        loadForwards(page);

        // Registered here and unregistered in onDestroy, so the handlers below only run while the
        // activity exists.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        forwards = new ArrayList<>();
        adapter = new ForwardAdapter(this, forwards);

        // 设置加载更多模式
        adapter.setEnableLoadMore(true);
        // 设置加载更多的View
        adapter.setLoadMoreView(new LoadMoreView());

        adapter.setEmptyView(EmptyUtil.getEmptyView(10));

        // The layout's own load-more is off; paging runs through the adapter's load-more footer
        // instead.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeTarget.setLayoutManager(new LinearLayoutManager(this));
        swipeTarget.setAdapter(adapter);
        // Kept hidden until the first request ends; onCompleted or onError shows it, so the empty
        // view does not flash before data arrives.
        swipeTarget.setVisibility(View.GONE);
    }

    public void setListeners() {
        // 刷新效果
        swipeToLoadLayout.setOnRefreshListener(this);
        // 标题栏导航按钮监听
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSwitchUtil.finish(ForwardActivity.this);
            }
        });

        // 设置上拉加载监听器
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // The 300 ms delay gives the footer time to show before the next page is
                // requested; the null check covers a load-more that fires after the views were
                // unbound.
                if (swipeTarget != null) {
                    swipeTarget.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadNextPage();
                        }
                    }, 300);
                }
            }
        }, swipeTarget);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                switch (view.getId()) {
                    case R.id.iv_follow:
                        // Disabling the button blocks repeat taps while the request runs; onError
                        // enables it again, and on success it fades out instead.
                        if (UserInfoUtil.checkAndLogin(ForwardActivity.this)) {
                            view.setEnabled(false);
                            followUser(forwards.get(position).getForward().getUser().getUid(), "Y", view);
                        }
                        break;
                    case R.id.rl_forward_delete:
                        final String forwardUid = forwards.get(position).getUid();
                        DialogUtil.show(ForwardActivity.this, "确定删除转发主题吗？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (UserInfoUtil.checkAndLogin(ForwardActivity.this)) {
                                    // The uid is taken at tap time. The row is found again by uid
                                    // after the server replies.
                                    deleteForward(forwardUid, position);
                                }
                            }
                        });
                    default:
                        break;
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });
    }


    private void loadForwards(int page) {
        String userId = UserInfoUtil.getUserInfo().getUserId();
        // Taken now, so a page that arrives after a later refresh is not taken for a refresh.
        final boolean refresh = isRefreshing;
        // The subscriber is built with this activity and false, the same pattern used by every
        // request in this class.
        HttpMethods.getInstance().getMyForwards(new ResponseSubscriber<>(new ResponseCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onNext(Object o) {
                onRecords((ForwardsEntity) o);
            }

            public void onRecords(ForwardsEntity entity) {
                // A reply with no entity or records leaves the list as it was; onCompleted still
                // stops the refresh spinner.
                if (null == entity || null == entity.getRecords()) {
                    return;
                }
                // On a refresh the old rows are dropped first, so page 1 replaces the list instead
                // of duplicating it.
                if (refresh) {
                    forwards.clear();
                    adapter.notifyDataSetChanged();
                }
                addRecords(entity);
                adapter.notifyDataSetChanged();

                // Paging ends once the list holds the server's total. With a total of 25 and 10
                // rows per page, pages 1 and 2 give 20 rows, so loading continues; page 3 adds 5,
                // giving 25 ≥ 25, so loadMoreEnd(true) is called.
                if (forwards.size() >= entity.getTotal()) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                }

            }

            @Override
            public void onError(String s) {
                if (null != swipeToLoadLayout) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                swipeTarget.setVisibility(View.VISIBLE);

                // NODATA means there is nothing more to fetch, so the footer switches to its ended
                // state instead of failing.
                if (ApiRequestCode.NODATA.equals(s)) {
                    adapter.loadMoreEnd();
                } else {
                    // Here page is the requested page, not the field. The field is rolled back
                    // only if no later request has moved it. For example, if page 3 fails while
                    // the field is still 3, it becomes 2 and the next load-more asks for 3 again.
                    // Page 1 is never rolled back.
                    if (page > 1 && ForwardActivity.this.page == page) {
                        ForwardActivity.this.page = page - 1;
                    }
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onCompleted() {
                if (null != swipeToLoadLayout) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                swipeTarget.setVisibility(View.VISIBLE);
            }
        }, this, false), page, userId);
    }

    private void addRecords(ForwardsEntity entity) {
        // Type 1 marks rows whose forwarded post and its author are both present; the follow and
        // comment handlers below rely on this before calling getForward() or getUser().
        for (ForwardsEntity.RecordsBean bean : entity.getRecords()) {
            if (null != bean.getForward() && null != bean.getForward().getUser()) {
                bean.setItemType(1);
            } else {
                bean.setItemType(0);
            }
            forwards.add(bean);
        }
    }

    /**
     * followFlag "Y" follows and any other value unfollows; this class only passes "Y".
     */
    private void followUser(final String uid, final String followFlag, final View view) {
        HttpMethods.getInstance().userFollowing(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object o) {
                handleResult((String) o);
            }

            public void handleResult(String s) {
                // On follow, the button switches to its followed image and fades out over 500 ms.
                // Only at the end of the fade is it hidden and the follow change posted, and the
                // HintToggle handler below then updates every row by that author.
                if ("Y".equals(followFlag)) {
                    view.setBackground(getResources().getDrawable(R.mipmap.btn_guanzhu_n));
                    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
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
                            EventPoster.postHintToggle(uid, true);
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
                    // The unfollow path has no animation; it deselects the button and posts the
                    // change at once.
                    view.setSelected(false);
                    ToastUtil.show("已取消关注");
                    EventPoster.postHintToggle(uid, false);
                }
            }

            @Override
            public void onError(String s) {
                view.setEnabled(true);
                if ("Y".equals(followFlag)) {
                    ToastUtil.show("关注失败");
                } else {
                    ToastUtil.show("取消关注失败");
                }
            }

            @Override
            public void onCompleted() {
                // Posted whenever the request completes, after the follow result has been handled.
                EventPoster.postSelectionState(true);
            }
        }, this, false), uid, followFlag);
    }


    /**
     * The position is passed in but not used. The row is found again by uid because rows may move
     * between the tap and the reply, for example when a Checked event inserts at the top.
     */
    private void deleteForward(final String forwardId, final int position) {
        HttpMethods.getInstance().forwardDelete(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object o) {
                handleDelete((String) o);
            }

            public void handleDelete(String s) {
                EventPoster.postSelectionState(true);
                // Only the first row with this uid is removed, and the adapter is told that exact
                // index so it can animate the removal.
                for (int i = 0; i < forwards.size(); i++) {
                    if (forwardId.equals(forwards.get(i).getUid())) {
                        forwards.remove(i);
                        adapter.notifyItemRemoved(i);
                        break;
                    }
                }
            }

            @Override
            public void onError(String s) {
                ToastUtil.show("删除失败");
            }

            @Override
            public void onCompleted() {

            }
        }, this, false), forwardId);
    }

    /**
     * 加载下一页
     */
    public void loadNextPage() {
        // The page is advanced before the request; loadForwards' onError undoes it on failure.
        page++;
        // Cleared so the reply is appended rather than replacing the list.
        isRefreshing = false;
        isLoadingMore = true;
        loadForwards(page);
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 with the refresh flag set makes the reply replace all rows.
        page = 1;
        isRefreshing = true;
        isLoadingMore = false;
        loadForwards(page);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.TitleToggle event) {
        // Events carrying this screen's own tag as subtitle are ignored here.
        if (!event.getSubtitle().equals(FORWARD_ACTIVITY_TAG)) {
            for (int i = 0; i < forwards.size(); i++) {
                ForwardsEntity.RecordsBean.ForwardBean forward = forwards.get(i).getForward();
                if (forward == null) {
                    continue;
                }
                int likedNum = forward.getLikedNum();
                // A row changes only when its liked flag differs from the event, so a repeated
                // event does not count twice. For example, likedNum 4 and not liked, then an
                // enabled event gives liked and 5; a second identical event does nothing.
                if (forwards.get(i).getForward().isIsLiked() != event.getEnabled() && event.getTitle().equals(forward.getUid())) {
                    forwards.get(i).getForward().setIsLiked(event.getEnabled());
                    if (event.getEnabled()) {
                        forwards.get(i).getForward().setLikedNum(likedNum + 1);
                    } else {
                        forwards.get(i).getForward().setLikedNum(likedNum - 1);
                    }
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.NamedVisibility event) {
        for (int i = 0; i < forwards.size(); i++) {
            // The type-1 check ensures getForward() is non-null before the uid compare. Each
            // enabled event adds one comment and each disabled event removes one, with no check
            // for repeats.
            if (forwards.get(i).getItemType() == 1 && event.getName().equals(forwards.get(i).getForward().getUid())) {
                if (event.getEnabled()) {
                    forwards.get(i).getForward().setCommentsNum(forwards.get(i).getForward().getCommentsNum() + 1);
                } else {
                    forwards.get(i).getForward().setCommentsNum(forwards.get(i).getForward().getCommentsNum() - 1);
                }
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.HintToggle event) {
        boolean isUpdate = false;
        // Every row by the same author is updated, since one author can appear in several
        // forwards; one full refresh covers them all.
        for (int i = 0; i < forwards.size(); i++) {
            if (forwards.get(i).getItemType() == 1 && event.getLabel().equals(forwards.get(i).getForward().getUser().getUid())) {
                forwards.get(i).getForward().getUser().setIsFollow(event.getEnabled());
                isUpdate = true;
            }
        }
        if (isUpdate) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.Checked event) {
        String userId = UserInfoUtil.getUserInfo().getUserId();
        // Page 1 is fetched again only to take its first record and put it at the top. Paging
        // state, the total and the load-more footer are left untouched.
        HttpMethods.getInstance().getMyForwards(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object o) {
                onRecords((ForwardsEntity) o);
            }

            public void onRecords(ForwardsEntity entity) {
                if (null == entity || null == entity.getRecords()) {
                    return;
                }

                ForwardsEntity.RecordsBean forward = entity.getRecords().get(0);

                // Uses the same item-type rule as addRecords, so the other handlers can rely on
                // type 1 here too.
                if (null != forward.getForward() && null != forward.getForward().getUser()) {
                    forward.setItemType(1);
                } else {
                    forward.setItemType(0);
                }
                forwards.add(0, forward);
                adapter.notifyItemInserted(0);
            }

            @Override
            public void onError(String s) {

            }

            @Override
            public void onCompleted() {

            }
        }, this, false), 1, userId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EventBus is unregistered after the base teardown, so no more events reach this
        // activity's handlers.
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each activity result is also passed to the Umeng share SDK so it can finish share or
        // login flows it started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
