/*
 * Shows a paged list of fans: the signed-in user's by default, or another user's when a user id is
 * passed in. It supports pull-to-refresh and adapter-driven load-more. loadFans fetches one page
 * of 16, and its callbacks merge the result into records; pageNo and refreshing decide which page
 * is asked for and whether old rows are cleared first. Tapping a row's follow button follows that
 * user, or unfollows after confirmation, and success is broadcast as a HintToggle event that this
 * activity also receives to update matching rows. It registers with EventBus in initData and
 * unregisters in onDestroy.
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
import com.prinetix.BiaoQingShuoShuo.adapter.personal.FansAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.decoration.FirstItemTopDecoration;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.FansEntity;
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
import com.prinetix.BiaoQingShuoShuo.widget.loadmore.LoadMoreView;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.systembar.SystemBarHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FansActivity extends BaseActivity implements OnRefreshListener {
    private FansAdapter adapter;
    @Bind(R.id.title_bar)
    TitleBarLayout titleBar;
    @Bind(R.id.swipe_target)
    RecyclerView rv;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeLayout;
    /**
     * An empty or absent userId selects the signed-in user's list. Any other value must parse as
     * an int, since it goes through Integer.valueOf, which throws NumberFormatException otherwise.
     */
    private String userId;
    /**
     * Rows in the order shown. Click positions index this list directly, and the HintToggle
     * handler updates it in place.
     */
    private List<FansEntity.RecordsBean> records;
    private FirstItemTopDecoration decoration;

    /**
     * 粉丝列表页(用于自己及他人)
     *
     * @param userId  用户的Id，传入之后获取他人的粉丝列表，不传则是获取自己的
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, FansActivity.class);
        intent.putExtra("userId", userId);
        PageSwitchUtil.start(context, intent);
    }

    /**
     * The 1-based number of the last page requested. loadMore raises it before each request and
     * onRefresh resets it to 1.
     */
    private int pageNo = 1;
    /**
     * The tapped row's follow state, read just before choosing between follow and unfollow.
     */
    private boolean following = false;
    /**
     * Ensures the top-of-list decoration is added only once.
     */
    private boolean decorationPending = true;
    /**
     * Stays true until the first load-more, so the first page loaded in initView counts as a
     * refresh and replaces the list.
     */
    private boolean refreshing = true;
    private boolean loadingMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        SystemBarHelper.immersiveStatusBar(this, 0.0F);
        SystemBarHelper.setHeightAndPadding(this, titleBar);
        initView();
        initListener();
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        userId = getIntent().getStringExtra("userId");
        records = new ArrayList<>();
        // The swipe layout only handles pull-to-refresh. Paging is driven by the adapter's own
        // load-more footer, enabled just below.
        mSwipeLayout.setLoadMoreEnabled(false);
        adapter = new FansAdapter(records);
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new LoadMoreView("fansList"));
        adapter.setEmptyView(EmptyUtil.getEmptyView(9));
        // Adds a 6dp offset above the first row. The callbacks below remove it whenever the list
        // ends up empty.
        decoration = new FirstItemTopDecoration(DimenUtil.dip2px(6.0F));
        if (decorationPending) {
            rv.addItemDecoration(decoration);
            decorationPending = false;
        }
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        // The list stays hidden until the first response completes or fails; both of those
        // callbacks make it visible.
        rv.setVisibility(View.GONE);
        // With change animations at zero length, notifyItemChanged from a follow toggle redraws
        // the row without a crossfade.
        rv.getItemAnimator().setChangeDuration(0);
        loadFans(pageNo);
    }

    /**
     * 设置监听
     */
    private void initListener() {
        mSwipeLayout.setOnRefreshListener(this);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSwitchUtil.finish(FansActivity.this);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The load runs after a 300 ms delay, and is skipped if rv is null, as it is once
                // the views are unbound.
                if (rv != null)
                    rv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    }, 300);
            }
        }, rv);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                if (view.getId() == R.id.iv_follow) {
                    // Tapping the follow button on one's own row does nothing. A follow sends the
                    // request at once and disables the button until a failure re-enables it. An
                    // unfollow asks for confirmation first and does not disable the button.
                    if (!records.get(position).getUid().equals(UserInfoUtil.getUserInfo().getUserId())) {
                        following = records.get(position).isIsFollow();
                        if (!following) {
                            view.setEnabled(false);
                            followUser(records.get(position).getUid(), "Y", view);
                        } else {
                            DialogUtil.show(FansActivity.this, "确定要取消关注吗？", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    followUser(records.get(position).getUid(), "C", view);
                                }
                            });
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * 关注或取消关注某个用户
     *
     * @param uid  要关注的ID
     * @param type 要操作的动作（Y：订阅,C：取消订阅）
     * @param view 关注按钮
     */
    private void followUser(final String uid, final String type, final View view) {
        HttpMethods.getInstance().userFollowing(new ResponseSubscriber<>(new ResponseCallback<String>() {
            @Override
            public void onCompleted() {
                EventPoster.postSelectionState(true);
            }

            @Override
            public void onError(String msg) {
                // Re-enables the button that was disabled before a follow request, so the user can
                // retry. The message depends on which action failed.
                view.setEnabled(true);
                if ("Y".equals(type)) {
                    ToastUtil.show("关注失败");
                } else {
                    ToastUtil.show("取消关注失败");
                }
            }

            @Override
            public void onNext(String s) {
                // A successful follow marks the button selected with the followed background,
                // fades it out over 500 ms and hides it when the fade ends. Only then is
                // HintToggle posted, so the row in records changes after the animation. An
                // unfollow updates the button and posts HintToggle with false at once.
                if ("Y".equals(type)) {
                    view.setSelected(true);
                    view.setBackground(getResources().getDrawable(R.mipmap.btn_guanzhu_n));
                    ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
                    anim.setDuration(500);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setRepeatCount(0);
                    anim.addListener(new Animator.AnimatorListener() {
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
                    anim.start();
                    ToastUtil.show("关注成功");
                } else {
                    view.setSelected(false);
                    ToastUtil.show("已取消关注");
                    EventPoster.postHintToggle(uid, false);
                }
            }

            @Override
            public void onStart() {

            }

        }, this, false), uid, type);//C：取消关注, Y：关注
    }

    /**
     * 获取粉丝列表数据
     */
    private void loadFans(final int page) {
        // Taken now, so a page that arrives after a later refresh is not taken for a refresh.
        final boolean refresh = refreshing;
        // Both branches share the same callback logic and differ only in the request; the other
        // user's id is converted to an int.
        if (TextUtils.isEmpty(userId)) {
            HttpMethods.getInstance().getFansList(new ResponseSubscriber<>(new ResponseCallback<FansEntity>() {
                @Override
                public void onCompleted() {
                    // Completion and error both stop the refresh spinner and reveal the list. The
                    // null checks cover responses that arrive after the views are unbound.
                    if (mSwipeLayout != null) {
                        mSwipeLayout.setRefreshing(false);
                    }
                    if (rv != null)
                        rv.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(String msg) {
                    if (mSwipeLayout != null) {
                        mSwipeLayout.setRefreshing(false);
                    }
                    if (rv != null)
                        rv.setVisibility(View.VISIBLE);
                    // NODATA means nothing more can be loaded, so the footer is hidden for good.
                    // After any other error during a load-more, pageNo is stepped back and the
                    // footer shows the failed state. For example, if page 3 fails, pageNo returns
                    // to 2, so the next load-more asks for page 3 again.
                    if (ApiRequestCode.NODATA.equals(msg)) {
                        if (records.size() == 0) {
                            rv.removeItemDecoration(decoration);
                        }
                        adapter.loadMoreEnd(true);
                    } else {
                        if (records.size() == 0) {
                            rv.removeItemDecoration(decoration);
                        }
                        if (!refreshing) {
                            pageNo--;
                        }
                        adapter.loadMoreFail();
                    }
                }

                @Override
                public void onNext(FansEntity fansEntity) {
                    // A body with no records list ends paging with the footer hidden and leaves
                    // the existing rows untouched.
                    if (fansEntity == null || fansEntity.getRecords() == null) {
                        if (records.size() == 0) {
                            rv.removeItemDecoration(decoration);
                        }
                        adapter.loadMoreEnd(true);
                        return;
                    }
                    // On a refresh the old rows are dropped before the new page is appended, so
                    // pull-to-refresh replaces the list rather than duplicating it.
                    if (refresh) {
                        records.clear();
                        adapter.notifyDataSetChanged();
                    }
                    records.addAll(fansEntity.getRecords());
                    adapter.notifyDataSetChanged();
                    if (records.size() == 0) {// 当数据为空的时候移除掉头部的高度
                        rv.removeItemDecoration(decoration);
                    }
                    // Paging stops once the rows held reach the server's total. With pages of 16
                    // and a total of 20, page 1 leaves 16 < 20, so loading continues; page 2
                    // brings the count to 20, and since current is 2 the end footer stays visible.
                    // A total of 10 fits on page 1, where current is below 2, so the footer is
                    // hidden instead.
                    if (records.size() >= fansEntity.getTotal()) {
                        if (fansEntity.getCurrent() < 2) {
                            adapter.loadMoreEnd(true);
                        } else {
                            adapter.loadMoreEnd();
                        }
                    } else {
                        adapter.loadMoreComplete();
                    }
                }

                @Override
                public void onStart() {

                }

            }, FansActivity.this, false), page, 16);
        } else {
            // Error and result handling here match the own-list branch exactly.
            HttpMethods.getInstance().getOtherFansList(new ResponseSubscriber<>(new ResponseCallback<FansEntity>() {
                @Override
                public void onCompleted() {
                    if (mSwipeLayout != null) {
                        mSwipeLayout.setRefreshing(false);
                    }
                    if (rv != null)
                        rv.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(String msg) {
                    if (mSwipeLayout != null) {
                        mSwipeLayout.setRefreshing(false);
                    }
                    if (rv != null)
                        rv.setVisibility(View.VISIBLE);
                    if (ApiRequestCode.NODATA.equals(msg)) {
                        if (records.size() == 0) {
                            rv.removeItemDecoration(decoration);
                        }
                        adapter.loadMoreEnd(true);
                    } else {
                        if (records.size() == 0) {
                            rv.removeItemDecoration(decoration);
                        }
                        if (!refreshing) {
                            pageNo--;
                        }
                        adapter.loadMoreFail();
                    }
                }

                @Override
                public void onNext(FansEntity fansEntity) {
                    if (fansEntity == null || fansEntity.getRecords() == null) {
                        if (records.size() == 0) {
                            rv.removeItemDecoration(decoration);
                        }
                        adapter.loadMoreEnd(true);
                        return;
                    }
                    if (refresh) {
                        records.clear();
                        adapter.notifyDataSetChanged();
                    }
                    records.addAll(fansEntity.getRecords());
                    adapter.notifyDataSetChanged();
                    if (records.size() == 0) {// 当数据为空的时候移除掉头部的高度
                        rv.removeItemDecoration(decoration);
                    }
                    if (records.size() >= fansEntity.getTotal()) {
                        if (fansEntity.getCurrent() < 2) {
                            adapter.loadMoreEnd(true);
                        } else {
                            adapter.loadMoreEnd();
                        }
                    } else {
                        adapter.loadMoreComplete();
                    }
                }

                @Override
                public void onStart() {

                }

            }, FansActivity.this, false), page, Integer.valueOf(userId), 16);
        }
    }

    @Override
    public void onRefresh() {
        if (mSwipeLayout != null)
            mSwipeLayout.setRefreshEnabled(true);
        // Refresh restarts from page 1 and marks the next response as a refresh, so onNext clears
        // the list before adding to it.
        pageNo = 1;
        refreshing = true;
        loadingMore = false;
        loadFans(pageNo);
    }

    public void loadMore() {
        // Clearing refreshing before the request makes the response append to the list. pageNo is
        // raised first, so page 2 is requested after page 1; a failure steps it back.
        refreshing = false;
        loadingMore = true;
        pageNo++;
        loadFans(pageNo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.HintToggle event) {
        // Runs on the main thread for HintToggle events, including the ones this page posts after
        // a follow or unfollow. Every row whose uid matches the event's label takes the new follow
        // state and is redrawn, so a user listed twice is updated in both places.
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).getUid().equals(event.getLabel())) {
                records.get(i).setIsFollow(event.getEnabled());
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; without it EventBus would keep this destroyed
        // activity as a subscriber.
        EventBus.getDefault().unregister(this);
    }
}
