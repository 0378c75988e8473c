/*
 * Shows the signed-in user's works as pages of 15 from the server, in either a single-column list
 * or a three-column grid, and keeps them current through pull-to-refresh, load-more, deletion and
 * EventBus updates. Both adapters wrap the same records list, so each change mutates that list
 * once and then notifies the adapters. The display mode is read from and saved to CommonPrefUtils,
 * and the title bar's right button switches between the two modes. page, isRefresh and
 * isLoadingMore are set by onRefresh or loadMore before loadWorks runs, and its callbacks read
 * them to decide whether to replace or append records.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.personal.WorkAdapter;
import com.prinetix.BiaoQingShuoShuo.adapter.personal.WorkImageAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.decoration.SpaceItemDecoration;
import com.prinetix.BiaoQingShuoShuo.entity.MyWorksEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DialogUtil;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.EmptyUtil;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.loadmore.CustomLoadMoreView;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;
import com.prinetix.library.util.ProgressDialogUtils;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taobao.accs.ACCSManager;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的作品页面
 */

public class MyWorkActivity extends BaseActivity implements OnRefreshListener {

    /**
     * These three fields are filled by the generated view binder before initData runs;
     * initAdapters and bindListeners use them directly.
     */
    @Bind(R.id.title_bar)
    TitleBarLayout titleBar;
    @Bind(R.id.swipe_target)
    RecyclerView swipeTarget;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * TitleToggle events whose subtitle equals this tag are ignored by the like handler below.
     */
    private static final String SOURCE_TAG = "MY_WORK_ACTIVITY";
    private SpaceItemDecoration itemDecoration;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private WorkImageAdapter workImageAdapter;
    private WorkAdapter workAdapter;
    /**
     * Shared by workAdapter and workImageAdapter; replacing this object instead of mutating it
     * would leave the adapters showing a stale list.
     */
    private ArrayList<MyWorksEntity.RecordsBean> records;
    /**
     * One-based page number sent with each request; loadMore advances it and onRefresh resets it
     * to 1.
     */
    private int page = 1;

    /**
     * Starts true so that the first load in initData is handled as a refresh.
     */
    private boolean isRefresh = true;
    /**
     * Checked in onError so a failed load-more can move page back by one.
     */
    private boolean isLoadingMore = false;

    /**
     * True while the grid spacing decoration is still to be added; it is added only once the list
     * has records, so an empty grid gets no spacing.
     */
    private boolean needItemDecoration = true;
    /**
     * Set once a delete request completes; onDestroy then posts a works-changed event.
     */
    private boolean deleted = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_work;
    }

    /**
     * The order matters: the adapters must exist before listeners are attached to them, and the
     * first page is requested only after both are set up.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        com.flyco.systembar.SystemBarHelper.immersiveStatusBar(this, 0.0F);
        com.flyco.systembar.SystemBarHelper.setHeightAndPadding(this, titleBar);
        initAdapters();
        bindListeners();
        loadWorks(page);
        EventBus.getDefault().register(this);
    }

    private void initAdapters() {
        // Both adapters are built over this one list, so they always show the same records in the
        // same order.
        records = new ArrayList<MyWorksEntity.RecordsBean>();
        workAdapter = new WorkAdapter(this, records);
        workAdapter.setEnableLoadMore(true);
        workAdapter.setEmptyView(EmptyUtil.getEmptyView(8));
        workAdapter.setLoadMoreView(new CustomLoadMoreView());
        workImageAdapter = new WorkImageAdapter(records);
        workImageAdapter.setEnableLoadMore(true);
        workImageAdapter.setEmptyView(EmptyUtil.getEmptyView(8));
        workImageAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Paging comes from the adapters' own load-more footer, so the swipe layout is left to
        // handle pull-to-refresh only.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        // A span count of 3 gives the grid mode three items per row.
        gridLayoutManager = new GridLayoutManager(ACCSManager.mContext, 3);
        linearLayoutManager = new LinearLayoutManager(this);
        // Kept hidden until the first request completes or fails, at which point the callbacks
        // make it visible.
        swipeTarget.setVisibility(View.GONE);
        // 2 dp of spacing, converted to pixels, applied only in grid mode.
        itemDecoration = new SpaceItemDecoration(DimenUtil.dip2px(2.0F));

        // The stored mode string is turned into 0 for list, 1 for grid, and -1 for anything else,
        // which is shown as the list.
        String reviewMode = CommonPrefUtils.getMyWorkReviewMode();
        int workReviewMode = -1;
        switch (reviewMode) {
            case "LIST":
                workReviewMode = 0;
                break;
            case "NINE":
                workReviewMode = 1;
                break;
            default:
                break;
        }
        // The decoration is not added here even in grid mode; handleRecords adds it once the first
        // records arrive.
        switch (workReviewMode) {
            case 0:
                swipeTarget.setLayoutManager(linearLayoutManager);
                swipeTarget.setAdapter(workAdapter);
                titleBar.setRightDrawable(R.drawable.selector_btn_work_list);
                break;
            case 1:
                swipeTarget.setLayoutManager(gridLayoutManager);
                swipeTarget.setAdapter(workImageAdapter);
                titleBar.setRightDrawable(R.drawable.selector_btn_work_nine);
                break;
            default:
                swipeTarget.setLayoutManager(linearLayoutManager);
                swipeTarget.setAdapter(workAdapter);
                titleBar.setRightDrawable(R.drawable.selector_btn_work_list);
                break;
        }

    }

    public void bindListeners() {

        swipeToLoadLayout.setOnRefreshListener(this);

        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSwitchUtil.finish(MyWorkActivity.this);
            }
        });

        // Switches to the other mode from the one currently stored and saves the new mode, so the
        // choice survives into the next launch of this screen.
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reviewMode = CommonPrefUtils.getMyWorkReviewMode();
                switch (reviewMode) {
                    case "LIST":
                        swipeTarget.setLayoutManager(gridLayoutManager);
                        swipeTarget.setAdapter(workImageAdapter);
                        titleBar.setRightDrawable(R.drawable.selector_btn_work_nine);
                        CommonPrefUtils.saveMyWorkReviewMode("NINE");
                        // With no records yet, the flag stays true and handleRecords adds the
                        // spacing later; with records, it is added now and the flag is cleared so
                        // it is not added twice.
                        needItemDecoration = records.size() == 0;
                        if (records.size() != 0) {
                            swipeTarget.addItemDecoration(itemDecoration);
                        }
                        break;
                    case "NINE":
                        swipeTarget.setLayoutManager(linearLayoutManager);
                        swipeTarget.setAdapter(workAdapter);
                        titleBar.setRightDrawable(R.drawable.selector_btn_work_list);
                        CommonPrefUtils.saveMyWorkReviewMode("LIST");
                        // The list mode never shows the grid spacing, so it is removed whenever
                        // the list is chosen.
                        swipeTarget.removeItemDecoration(itemDecoration);
                        break;
                    // An unknown stored mode is shown as the list, so the button switches it to
                    // the grid just as for LIST.
                    default:
                        swipeTarget.setLayoutManager(gridLayoutManager);
                        swipeTarget.setAdapter(workImageAdapter);
                        titleBar.setRightDrawable(R.drawable.selector_btn_work_nine);
                        CommonPrefUtils.saveMyWorkReviewMode("NINE");
                        needItemDecoration = records.size() == 0;
                        if (records.size() != 0) {
                            swipeTarget.addItemDecoration(itemDecoration);
                        }
                        break;
                }
            }
        });

        // The load-more request waits 300 ms before calling loadMore; the null check covers a
        // callback arriving after the views were unbound.
        workAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (swipeTarget != null) {
                    swipeTarget.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    }, 300);
                }
            }
        }, swipeTarget);

        workImageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (swipeTarget != null) {
                    swipeTarget.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    }, 300);
                }
            }
        }, swipeTarget);

        // Only the list adapter has a delete control; the grid adapter has no child-click handler.
        workAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.rl_work_delete:
                        // The uid is read when the row is tapped, so the dialog deletes that work
                        // even if the list changes before the user confirms.
                        final String wid = records.get(position).getUid();
                        DialogUtil.show(MyWorkActivity.this,
                                "确定删除该作品吗？",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The delete request is sent only if checkAndLogin returns
                                        // true.
                                        if (UserInfoUtil.checkAndLogin(MyWorkActivity.this))
                                            deleteWork(wid, position);
                                    }
                                });
                        break;
                }
                return false;
            }
        });

        if (swipeTarget != null)
            swipeTarget.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Fresco image loading is paused while the list is moving and resumed once
                    // scrolling stops.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        FrescoLoad.resume();
                    } else {
                        FrescoLoad.pause();
                    }
                }
            });

    }

    /**
     * 加载数据
     *
     * @param page
     */
    private void loadWorks(int page) {
        // Taken now, so a page that arrives after a later refresh is not taken for a refresh.
        final boolean refresh = isRefresh;
        // Requests the given page with a page size of 15; the result goes to handleRecords and the
        // end of the request to onCompleted or onError.
        HttpMethods.getInstance()
                .getMyWorksList(new ResponseSubscriber(new ResponseCallback() {
                    @Override
                    public void onNext(Object object) {
                        handleRecords((MyWorksEntity) object);
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                        // Stops the refresh spinner and shows the list that initAdapters hid.
                        if (swipeToLoadLayout != null)
                            swipeToLoadLayout.setRefreshing(false);
                        if (swipeTarget != null)
                            swipeTarget.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(String code) {
                        if (swipeToLoadLayout != null)
                            swipeToLoadLayout.setRefreshing(false);
                        swipeTarget.setVisibility(View.VISIBLE);
                        // A NODATA code ends paging on both adapters; any other error rolls page
                        // back during a load-more, so the next attempt asks for the same page
                        // again.
                        if (ApiRequestCode.NODATA.equals(code)) {
                            if (workAdapter != null)
                                workAdapter.loadMoreEnd();
                            if (workImageAdapter != null)
                                workImageAdapter.loadMoreEnd();
                        } else {
                            if (isLoadingMore)
                                MyWorkActivity.this.page--;
                            if (workAdapter != null)
                                workAdapter.loadMoreComplete();
                            if (workImageAdapter != null)
                                workImageAdapter.loadMoreComplete();
                        }
                    }

                    // Clears the list on a refresh, then appends the new records and updates the
                    // load-more state by comparing the list size with the server's total.
                    public void handleRecords(MyWorksEntity entity) {
                        if (entity == null || entity.getRecords() == null) {//无数据
                            if (workAdapter != null)
                                workAdapter.loadMoreEnd();
                            if (workImageAdapter != null)
                                workImageAdapter.loadMoreEnd();
                            return;
                        }
                        // On a refresh the old records are dropped first, and the load-more
                        // listeners are attached again in the same form as in bindListeners.
                        if (refresh) {
                            records.clear();
                            if (workAdapter != null)
                                workAdapter.notifyDataSetChanged();
                            if (workImageAdapter != null)
                                workImageAdapter.notifyDataSetChanged();
                            workAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    if (swipeTarget != null) {
                                        swipeTarget.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadMore();
                                            }
                                        }, 300);
                                    }
                                }
                            }, swipeTarget);
                            workImageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    if (swipeTarget != null) {
                                        swipeTarget.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadMore();
                                            }
                                        }, 300);
                                    }
                                }
                            }, swipeTarget);
                        }
                        // Both adapters are notified because both wrap records, whichever one is
                        // on screen.
                        records.addAll(entity.getRecords());
                        if (workAdapter != null)
                            workAdapter.notifyDataSetChanged();
                        if (workImageAdapter != null)
                            workImageAdapter.notifyDataSetChanged();

                        // Adds the grid spacing after the first non-empty load in grid mode and
                        // then clears needItemDecoration, so later pages do not add it again.
                        if (records.size() != 0 && needItemDecoration
                                && CommonPrefUtils.getMyWorkReviewMode().equals("NINE")) {
                            if (swipeTarget != null) {
                                swipeTarget.addItemDecoration(itemDecoration);
                                needItemDecoration = false;
                            }
                        }

                        // Example: with a total of 20, page 1 brings 15 records, 15 < 20 and
                        // paging stays open; page 2 brings 5, 20 >= 20 and paging ends. If a
                        // refresh already covers the total, loadMoreEnd(true) asks the adapter to
                        // hide its end footer.
                        if (records.size() >= entity.getTotal()) {
                            if (refresh) {
                                if (workAdapter != null)
                                    workAdapter.loadMoreEnd(true);
                                if (workImageAdapter != null)
                                    workImageAdapter.loadMoreEnd(true);
                            } else {
                                if (workAdapter != null)
                                    workAdapter.loadMoreEnd();
                                if (workImageAdapter != null)
                                    workImageAdapter.loadMoreEnd();
                            }
                        } else {
                            if (workAdapter != null)
                                workAdapter.loadMoreComplete();
                            if (workImageAdapter != null) {
                                workImageAdapter.loadMoreComplete();
                            }
                        }
                    }

                }, this, false), page, 15);
    }

    /**
     * 删除我的作品
     *
     * @param wid
     * @param position
     */
    private void deleteWork(String wid, final int position) {
        // Removal is matched by uid, not by the tapped position, because the list may have changed
        // by the time the server replies.
        final String deletedUid = wid;
        HttpMethods.getInstance().myWorkDelete(new ResponseSubscriber<>(
                new ResponseCallback() {
                    @Override
                    public void onNext(Object object) {
                        handleDeleted((String) object);
                    }

                    public void handleDeleted(String result) {
                        // If no record has this uid, for example because an OptionalText event
                        // already removed it, nothing is changed.
                        int index = -1;
                        for (int i = 0; i < records.size(); i++) {
                            if (deletedUid != null && deletedUid.equals(records.get(i).getUid())) {
                                index = i;
                                break;
                            }
                        }
                        if (index == -1)
                            return;
                        records.remove(index);
                        if (workAdapter != null)
                            workAdapter.notifyItemRemoved(index);
                        if (workImageAdapter != null)
                            workImageAdapter.notifyItemRemoved(index);
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                        // Makes onDestroy tell other screens that the works changed.
                        deleted = true;
                    }

                    @Override
                    public void onError(String code) {
                        // A failed delete leaves the list as it is and only shows a toast.
                        ToastUtil.show("删除失败");
                    }
                }, this, false), wid
        );
    }

    /**
     * Example: after page 1 has loaded, this asks for page 2 and marks the load as an append
     * rather than a refresh.
     */
    public void loadMore() {
        page++;
        isRefresh = false;
        isLoadingMore = true;
        loadWorks(page);
    }

    @Override
    public void onRefresh() {
        // Starts again from page 1 as a refresh, so handleRecords replaces the list instead of
        // appending to it.
        page = 1;
        isRefresh = true;
        isLoadingMore = false;
        loadWorks(page);
    }

    /**
     * 更改点赞状态的EventBus
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.TitleToggle event) {
        // Updates the like state and like count of the work whose uid equals the event title.
        if (!event.getSubtitle().equals(SOURCE_TAG)) {
            for (int index = 0; index < records.size(); index++) {
                MyWorksEntity.RecordsBean bean = records.get(index);
                int likeNum = bean.getLikedNum();
                // The state check makes a repeated event harmless: with 4 likes and not liked, an
                // enable event sets liked and 5; the same event again finds it already liked and
                // leaves 5.
                if (records.get(index).isIsLiked() != event.getEnabled() && event.getTitle().equals(bean.getUid())) {
                    records.get(index).setIsLiked(event.getEnabled());
                    if (event.getEnabled()) {
                        records.get(index).setLikedNum(likeNum + 1);
                    } else{
                        records.get(index).setLikedNum(likeNum - 1);
                    }
                    workAdapter.notifyItemChanged(index);
                }
            }
        }
    }

    /**
     * 更改评论数的EventBus
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.NamedVisibility event) {
        // Changes the comment count of the matching work by one, up when the event is enabled and
        // down when not; each event changes it again, with no check of the current value.
        for (int index = 0; index < records.size(); index++) {
            if (event.getName().equals(records.get(index).getUid())) {
                if (event.getEnabled()) {
                    records.get(index).setCommentsNum(records.get(index).getCommentsNum() + 1);
                } else {
                    records.get(index).setCommentsNum(records.get(index).getCommentsNum() - 1);
                }
                workAdapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * 移除作品的EventBus
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.OptionalText event) {
        // Only a disabled OptionalText event removes a work; the loop keeps the last record whose
        // uid equals the event text.
        if (!event.getEnabled()) {
            int removeIndex = -1;//要移除的作品位置
            for (int index = 0; index < records.size(); index++) {
                if (records.get(index).getUid().equals(event.getText())) {
                    removeIndex = index;
                }
            }
            if (removeIndex != -1) {
                records.remove(removeIndex);
                if (workAdapter != null)
                    workAdapter.notifyItemRemoved(removeIndex);
                if (workImageAdapter != null)
                    workImageAdapter.notifyItemRemoved(removeIndex);
            }
        }
    }

    /**
     * 更新点赞状态
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.NamedFlag event) {
        // Sets the liked flag on every album, in any work, whose uid equals the event name, and
        // refreshes that work's row in the list adapter.
        if (records != null) {
            for (int index = 0; index < records.size(); index++) {
                List<MyWorksEntity.RecordsBean.AlbumsBean> albums = records.get(index).getAlbums();
                if (albums != null)
                    for (MyWorksEntity.RecordsBean.AlbumsBean albumsBean : albums) {
                        if (albumsBean.getUid().equals(event.getName())) {
                            albumsBean.setLiked(event.getEnabled());
                            workAdapter.notifyItemChanged(index);
                        }
                    }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The works-changed event is posted before this activity unregisters from EventBus and is
        // torn down.
        if (deleted) EventPoster.postWorksChanged(true);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog still showing when the screen loses focus.
        ProgressDialogUtils.Cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from other activities on to UMShareAPI so that its share and login flows
        // can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
