/*
 * Shows a paged list of dynamic records for the signed-in user, or a login prompt when no user is
 * online. The first lazy load registers with EventBus and chooses between loadOnlineData, which
 * resets paging and fetches page 1, and showLoginTip, which empties the list and puts a login view
 * in the adapter's empty slot. Enabled and SelectionState events switch between the two later.
 * Each loaded record is tagged with item type 0 or 1, and the comment-count handler uses that tag
 * to pick which record to update. page and refreshing hold the paging state as in
 * FollowNewFragment.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.follow;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.FollowDynamicAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;
import com.prinetix.BiaoQingShuoShuo.entity.DynamicEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.EmptyUtil;
import com.prinetix.BiaoQingShuoShuo.utils.HistoryLoginUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.loadmore.CustomLoadMoreView;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowPageFragment extends BaseFragment implements OnRefreshListener {
    /**
     * Compared with TitleToggle subtitles so the like handler skips events tagged with this
     * fragment's name.
     */
    private static final String TAG = "FOLLOW_PAGE_FRAGMENT";
    @Bind(R.id.swipe_target)
    RecyclerView mRv;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeLayout;
    @Bind(R.id.iv_follow_placeholder)
    ImageView mIvFollowPlaceholder;
    private int page = 1;
    private FollowDynamicAdapter adapter;
    private List<DynamicEntity.RecordsBean> records;
    /**
     * True when the next result should replace the list rather than extend it.
     */
    private boolean refreshing = true;

    public static FollowPageFragment newInstance() {
        FollowPageFragment fragment = new FollowPageFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rv_with_follow;
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        super.initView(inflater);
        initAdapter();
        bindListeners();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        EventBus.getDefault().register(this);
        // The online check picks the first view; later Enabled and SelectionState events can
        // replace it.
        if (UserInfoUtil.checkNativeUserOnline(context)) {
            loadOnlineData();
        } else {
            showLoginTip();
        }

    }

    private void initAdapter() {
        records = new ArrayList<>();
        adapter = new FollowDynamicAdapter(getActivity(), records);
        adapter.setEnableLoadMore(true);
        // CustomLoadMoreView replaces the adapter's default footer.
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Paging runs only through the adapter's footer, so the swipe layout's own load-more stays
        // off.
        mSwipeLayout.setLoadMoreEnabled(false);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(adapter);
    }

    private void loadOnlineData() {
        mSwipeLayout.setRefreshEnabled(true);
        // Puts the follow empty view back, since showLoginTip may have left the login tip in that
        // slot.
        adapter.setEmptyView(EmptyUtil.getEmptyView(EmptyUtil.FOLLOW));
        // Reset here so a switch from the login tip starts a fresh list from page 1.
        refreshing = true;
        page = 1;
        loadDynamicList(page);
    }

    private void bindListeners() {
        mSwipeLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // mRv is nulled on unbind, so a footer request after the views are gone schedules
                // nothing.
                if (mRv != null) {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.Enabled event) {
        // true loads the feed from page 1, false shows the login tip.
        if (event.getValue()) {
            loadOnlineData();
        } else {
            showLoginTip();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.SelectionState event) {
        // Handled the same way as Enabled: true reloads from page 1, false shows the login tip.
        if (event.getEnabled()) {
            loadOnlineData();
        } else {
            showLoginTip();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.TitleToggle event) {
        if (!event.getSubtitle().equals(TAG)) {
            for (int i = 0; i < records.size(); i++) {
                DynamicEntity.RecordsBean recordsBean = records.get(i);
                int likedNum = recordsBean.getLikedNum();
                // Only records whose liked state differs are touched, so a repeated event changes
                // nothing; each match moves likedNum by one.
                if (records.get(i).isIsLiked() != event.getEnabled()) {
                    if (event.getTitle().equals(recordsBean.getUid())) {
                        records.get(i).setIsLiked(event.getEnabled());
                        if (event.getEnabled()) {
                            records.get(i).setLikedNum(likedNum + 1);

                        } else {
                            records.get(i).setLikedNum(likedNum - 1);
                        }
                        adapter.notifyItemChanged(i);
                    }

                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.NamedVisibility event) {
        for (int i = 0; i < records.size(); i++) {
            // Type 0 records are skipped, so forwards whose forwarded record has no user never get
            // count changes.
            switch (records.get(i).getItemType()) {
                case 0:

                    break;
                case 1:
                    //转发：更新被转发动态的评论数
                    if (records.get(i).getDynType() == 2) {

                        if (event.getName().equals(records.get(i).getForward().getUid())) {
                            if (event.getEnabled()) {
                                // No state check and no lower bound apply; each event moves the
                                // count by exactly one.
                                records.get(i).getForward().setCommentsNum(records.get(i).getForward().getCommentsNum() + 1);
                            } else {
                                records.get(i).getForward().setCommentsNum(records.get(i).getForward().getCommentsNum() - 1);
                            }
                            adapter.notifyItemChanged(i);
                        }
                    } else {//非转发：更新本条动态的评论数
                        if (event.getName().equals(records.get(i).getUid())) {
                            if (event.getEnabled()) {
                                records.get(i).setCommentsNum(records.get(i).getCommentsNum() + 1);
                            } else {
                                records.get(i).setCommentsNum(records.get(i).getCommentsNum() - 1);
                            }
                            adapter.notifyItemChanged(i);
                        }
                    }
                    break;

            }
        }
    }

    private void showLoginTip() {
        // Inflated with no parent, then handed to the adapter as its empty view.
        View tipView = LayoutInflater.from(context).inflate(R.layout.view_unlogin_tip, null);
        tipView.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HistoryLoginUtil.showWhichLoginDialog(getActivity());
            }
        });
        mIvFollowPlaceholder.setVisibility(View.GONE);
        // The adapter shows its empty view only when the list is empty, so clearing records is
        // what makes the tip appear.
        records.clear();
        // Pull-down is off while logged out, so it cannot request the feed.
        mSwipeLayout.setRefreshEnabled(false);
        adapter.setEmptyView(tipView);
        adapter.notifyDataSetChanged();
    }


    /**
     * Requests one page from the network; each record is tagged with an item type before it is
     * appended, and the footer is set to ready, ended or failed.
     */
    private void loadDynamicList(int page) {
        // Taken now, so a page that arrives after a later refresh is not taken for a refresh.
        final boolean refresh = refreshing;
        ResponseSubscriber<DynamicEntity> subscriber = new ResponseSubscriber<>(new ResponseCallback<DynamicEntity>() {
            @Override
            public void onNext(DynamicEntity dynamicEntity) {
                handleDynamicResult(dynamicEntity);
            }

            @Override
            public void onStart() {

            }

            public void handleDynamicResult(DynamicEntity dynamicEntity) {
                if (refresh) {
                    records.clear();
                    adapter.notifyDataSetChanged();
                }

                if (dynamicEntity != null) {
                    for (final DynamicEntity.RecordsBean bean : dynamicEntity.getRecords()) {
                        //如果是转发
                        if (bean.getDynType() == 2) {
                            //被转发的动态没有用户信息时用类型0
                            if (bean.getForward().getUser() == null) {
                                // setItemType returns the bean, so tagging and adding happen in
                                // one step.
                                records.add(bean.setItemType(0));
                            } else {
                                records.add(bean.setItemType(1));
                            }
                        } else {
                            records.add(bean.setItemType(1));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Example: total 25 with 20 already shown and 5 more arriving reaches 25, so
                    // loadMoreEnd stops further footer requests.
                    if (records.size() >= dynamicEntity.getTotal()) {
                        adapter.loadMoreEnd();
                        return;
                    }
                }
                adapter.loadMoreComplete();
            }

            @Override
            public void onError(String e) {
                mSwipeLayout.setRefreshing(false);
                if (ApiRequestCode.NODATA.equals(e)) {
                    // With NODATA and a cached user who follows nobody, the list is emptied so the
                    // follow empty view shows; otherwise the feed simply has no more pages.
                    if (UserInfoUtil.getCacheUserInfo().getFollowNum() == 0) {
                        records.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.loadMoreEnd();
                    }
                } else {
                    // Example: page 3 fails while appending, page drops to 2, and the next
                    // loadNextPage asks for 3 again.
                    if (!refreshing) {
                        FollowPageFragment.this.page--;
                    }
                    adapter.loadMoreFail();
                }

                // The placeholder is hidden on every error path.
                mIvFollowPlaceholder.setVisibility(View.GONE);

            }

            @Override
            public void onCompleted() {

                // On success the placeholder is hidden 400 ms later through a new Handler, which
                // posts to the looper of the thread that runs onCompleted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIvFollowPlaceholder.setVisibility(View.GONE);

                    }
                }, 400);

                mSwipeLayout.setRefreshing(false);
            }


        }, getContext(), false);
        HttpMethods.getInstance().getDynamicList(subscriber, page);
    }

    @Override
    public void onRefresh() {
        // Refresh starts again from page 1 and replaces the list when the answer arrives.
        refreshing = true;
        page = 1;
        loadDynamicList(page);
    }

    public void loadNextPage() {
        // refreshing false makes the result append; page is raised before the request and stepped
        // back if it fails.
        refreshing = false;
        page++;
        loadDynamicList(page);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in lazyLoad so the fragment receives no events after its views
        // are released.
        EventBus.getDefault().unregister(this);
    }

}
