/*
 * Shows a paged feed of follow records in a RecyclerView wrapped by a SwipeToLoadLayout: pull-down
 * refreshes and the adapter's footer loads further pages. The first lazy load registers with
 * EventBus and asks for page 1 twice, once through the getInstanceForceCache instance and once
 * through the normal one, and both answers land in the single records list the adapter was built
 * over. page and refreshing carry the paging state between onRefresh, loadNextPage and the
 * response callbacks. EventBus handlers patch like counts, comment counts and follow flags in
 * place, and the follow button on each row sends a request and fades out on success.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.follow;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.FollowDynamicNewAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;
import com.prinetix.BiaoQingShuoShuo.entity.FollowDynamicNewEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowNewFragment extends BaseFragment implements OnRefreshListener {
    /**
     * Compared with TitleToggle subtitles so the like handler can skip events tagged with this
     * fragment's name.
     */
    private static final String TAG = "FOLLOW_NEW_FRAGMENT";
    @Bind(R.id.swipe_target)
    RecyclerView mRv;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeLayout;
    @Bind(R.id.iv_follow_placeholder)
    ImageView mIvFollowPlaceholder;
    /**
     * 1-based page of the last request: onRefresh resets it, loadNextPage raises it, and a failed
     * append steps it back so the same page is asked for again.
     */
    private int page = 1;
    private FollowDynamicNewAdapter adapter;
    /**
     * The same list object is handed to the adapter, so every change here needs an adapter notify
     * call to reach the screen.
     */
    private List<FollowDynamicNewEntity.RecordsBean> records;
    /**
     * True when the next network result should replace the list rather than extend it; it starts
     * true so the first load clears.
     */
    private boolean refreshing = true;

    /**
     * Takes no arguments; the fragment needs nothing from its creator.
     */
    public static FollowNewFragment newInstance() {
        FollowNewFragment fragment = new FollowNewFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // Shared with FollowPageFragment; the layout must hold swipe_target, swipeToLoadLayout and
        // iv_follow_placeholder for the binder.
        return R.layout.fragment_rv_with_follow;
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        super.initView(inflater);
        // initAdapter must come first, because bindListeners attaches listeners to the adapter it
        // creates.
        initAdapter();
        bindListeners();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Undone in onDestroyView; until then the Subscribe handlers below receive events on the
        // main thread.
        EventBus.getDefault().register(this);
        loadData();
    }

    private void initAdapter() {
        mIvFollowPlaceholder.setVisibility(View.GONE);
        records = new ArrayList<>();
        adapter = new FollowDynamicNewAdapter(getActivity(), records);
        adapter.setEnableLoadMore(true);
        // Paging runs only through the adapter's footer, so the swipe layout's own load-more is
        // off and cannot trigger a second request for the same page.
        mSwipeLayout.setLoadMoreEnabled(false);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(adapter);
    }

    private void loadData() {

        mSwipeLayout.setRefreshEnabled(true);
        // While refreshing stays true, each of the two answers clears the list before adding its
        // records.
        loadCachedDynamicList(page);
        loadDynamicList(page);

    }

    private void bindListeners() {

        mSwipeLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The binder's unbind sets mRv to null, so a footer request after the views are
                // gone schedules nothing.
                if (mRv != null) {
                    // The next page is requested 300 ms after the footer asks, through the
                    // RecyclerView's message queue.
                    mRv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadNextPage();
                        }
                    }, 300);
                }
            }

        }, mRv);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, final View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_follow:
                        // When checkAndLogin returns false nothing is sent and the button stays
                        // enabled.
                        if (UserInfoUtil.checkAndLogin(getActivity())) {
                            // Disabled until the request ends so repeated taps cannot send
                            // duplicate follow requests; onError turns it back on.
                            view.setEnabled(false);

                            // position indexes records directly, so the adapter's item order must
                            // match the list.
                            toggleFollow(records.get(position).getUser().getUid(),
                                    "Y", view);
                        }
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Sends followFlag for userId and updates the tapped button from the outcome; the only call in
     * this file passes "Y".
     */
    private void toggleFollow(final String userId, final String followFlag, final View view) {
        ResponseSubscriber<String> subscriber = new ResponseSubscriber<String>(new ResponseCallback<String>() {
            @Override
            public void onNext(String s) {
                handleFollowResult(s);
            }

            @Override
            public void onStart() {

            }

            public void handleFollowResult(String s) {

                // A follow fades the button from opaque to transparent over 500 ms in one pass,
                // then hides it.
                if ("Y".equals(followFlag)) {
                    view.setBackground(getActivity().getResources().getDrawable(R.mipmap.btn_guanzhu_n));
                    ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
                    anim.setDuration(500);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setRepeatCount(0);
                    anim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Removed from layout only once the fade ends, then the follow state
                            // true for userId goes to EventPoster.
                            view.setVisibility(View.GONE);
                            EventPoster.postHintToggle(userId, true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    anim.start();
                    ToastUtil.show("关注成功");
                } else {
                    // Any other flag deselects the button at once and reports the false state
                    // without animation.
                    view.setSelected(false);
                    ToastUtil.show("已取消关注");
                    EventPoster.postHintToggle(userId, false);
                }
            }

            @Override
            public void onError(String e) {
                // Re-enabled only on failure; after success the button stays disabled while it
                // fades and hides.
                view.setEnabled(true);
                if ("Y".equals(followFlag)) {
                    ToastUtil.show("关注失败");

                } else {
                    ToastUtil.show("取消关注失败");
                }

            }

            @Override
            public void onCompleted() {
                // Reports true on completion whichever flag was sent.
                EventPoster.postSelectionState(true);
            }

        }, context, false);
        HttpMethods.getInstance().userFollowing(subscriber, userId, followFlag);
    }

    /**
     * Requests one page from the network; the callbacks replace or extend records and set the
     * footer to ready, ended or failed.
     */
    private void loadDynamicList(int page) {
        // Taken now, so a page that arrives after a later refresh is not taken for a refresh.
        final boolean refresh = refreshing;
        ResponseSubscriber<FollowDynamicNewEntity> subscriber = new ResponseSubscriber<>(new ResponseCallback<FollowDynamicNewEntity>() {
            @Override
            public void onNext(FollowDynamicNewEntity followDynamicNewEntity) {
                handleNewDynamicResult(followDynamicNewEntity);

            }

            @Override
            public void onStart() {

            }

            public void handleNewDynamicResult(FollowDynamicNewEntity followDynamicNewEntity) {

                if (refresh) {
                    // Cleared and notified before anything is added, so a refresh leaves an empty
                    // list even when the entity is null.
                    records.clear();
                    adapter.notifyDataSetChanged();
                }

                if (followDynamicNewEntity != null) {
                    records.addAll(followDynamicNewEntity.getRecords());
                    adapter.notifyDataSetChanged();
                    // Example: total 25 with pages of 10 gives 10, then 20, each followed by
                    // loadMoreComplete; at 25 loadMoreEnd stops further footer requests.
                    if (records.size() >= followDynamicNewEntity.getTotal()) {
                        adapter.loadMoreEnd();
                        return;
                    }
                }
                // A null entity also lands here, leaving the footer ready for another request.
                adapter.loadMoreComplete();
            }

            @Override
            public void onError(String e) {
                mSwipeLayout.setRefreshing(false);
                // The NODATA code ends paging instead of showing a failure footer.
                if (ApiRequestCode.NODATA.equals(e)) {
                    adapter.loadMoreEnd();
                } else {
                    // Example: page 3 fails while appending, page drops to 2, and the next
                    // loadNextPage asks for 3 again; a failed refresh leaves page at 1.
                    if (!refreshing) {
                        FollowNewFragment.this.page--;
                    }
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onCompleted() {
                // Stops the pull-down spinner after success, as onError does after failure.
                mSwipeLayout.setRefreshing(false);
            }


        }, getContext(), false);
        HttpMethods.getInstance().getNewDynamicList(subscriber, page);
    }

    /**
     * Makes the same page request through the getInstanceForceCache instance. Its handler reads
     * the live refreshing field rather than a snapshot, and its onError never steps page back.
     */
    private void loadCachedDynamicList(int page) {
        ResponseSubscriber<FollowDynamicNewEntity> subscriber = new ResponseSubscriber<>(new ResponseCallback<FollowDynamicNewEntity>() {
            @Override
            public void onNext(FollowDynamicNewEntity followDynamicNewEntity) {
                handleNewDynamicResult(followDynamicNewEntity);

            }

            @Override
            public void onStart() {

            }

            public void handleNewDynamicResult(FollowDynamicNewEntity followDynamicNewEntity) {

                if (refreshing) {
                    records.clear();
                    adapter.notifyDataSetChanged();
                }

                if (followDynamicNewEntity != null) {
                    records.addAll(followDynamicNewEntity.getRecords());
                    if (records.size() >= followDynamicNewEntity.getTotal()) {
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
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onCompleted() {
                mSwipeLayout.setRefreshing(false);
            }


        }, getContext(), false);
        HttpMethods.getInstanceForceCache().getNewDynamicList(subscriber, page);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.TitleToggle event) {
        // Events whose subtitle equals this fragment's TAG are ignored.
        if (!event.getSubtitle().equals(TAG)) {
            for (int i = 0; i < records.size(); i++) {
                FollowDynamicNewEntity.RecordsBean recordsBean = records.get(i);
                int likedNum = recordsBean.getLikedNum();
                // Only records whose liked state differs from the event are touched, so a repeated
                // event changes nothing. Example: unliked with 7 likes and enabled true gives
                // liked with 8; the same event again leaves 8.
                if (records.get(i).isIsLiked() != event.getEnabled()) {
                    // title is matched against the record uid, so every record with that uid
                    // changes.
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
        // Unlike the like handler there is no state check, so each event moves the comment count
        // of every record whose uid equals name by exactly one.
        for (int i = 0; i < records.size(); i++) {
            if (event.getName().equals(records.get(i).getUid())) {
                if (event.getEnabled()) {
                    records.get(i).setCommentsNum(records.get(i).getCommentsNum() + 1);
                } else {
                    records.get(i).setCommentsNum(records.get(i).getCommentsNum() - 1);
                }
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.HintToggle event) {
        // Collected so that one full notify covers every row by the same author instead of one
        // notify per row.
        boolean updated = false;
        for (int i = 0; i < records.size(); i++) {
            // label is compared with the author's uid, so every record by that user gets the new
            // follow flag.
            if (event.getLabel().equals(records.get(i).getUser().getUid())) {
                records.get(i).getUser().setIsFollow(event.getEnabled());
                updated = true;
            }
        }
        if (updated) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onRefresh() {
        // A refresh goes only to the network; the cached request is made only in loadData.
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
