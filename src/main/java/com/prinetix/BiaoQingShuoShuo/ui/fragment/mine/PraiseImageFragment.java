/*
 * Lists the user's albums from getMyLikeAlbumsList in a three-column grid with pull-to-refresh and
 * paged load-more, and lets the user delete entries or move selected ones to the front. A load
 * starts from lazyLoad, onRefresh or loadMore, which first set mPage and mIsRefresh; loadAlbums
 * then asks for 15 records per page and handleAlbums merges them into mRecords, the list the
 * ImageAdapter was built on. Picks made in selection mode collect in mSelectedRecords until
 * applySortOrder reorders mRecords and posts the uid order to the server. EventBus messages,
 * registered in lazyLoad and unregistered in onDestroy, trigger refreshes, selection-mode changes
 * and removals.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.mine;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.ImageAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;
import com.prinetix.BiaoQingShuoShuo.decoration.GridSpacing3Decoration;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.AlbumsEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.EmptyUtil;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.utils.HistoryLoginUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.loadmore.LoadMoreView;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own refresh listener, so pull-to-refresh and the reload button both end in
 * onRefresh.
 */
public class PraiseImageFragment extends BaseFragment implements OnRefreshListener {
    @Bind(R.id.swipe_target)
    RecyclerView mRv;

    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeLayout;

    /**
     * One-based page number of the last page requested; loadMore bumps it before the request and a
     * failed load-more steps it back.
     */
    private int mPage = 1;
    /**
     * True while the current load replaces the list rather than appending to it.
     */
    private boolean mIsRefresh = true;
    private boolean mIsLoadingMore = false;

    /**
     * Backing list handed to ImageAdapter; every change here must be followed by an adapter notify
     * call for the grid to match.
     */
    private List<AlbumsEntity.RecordsBean> mRecords;
    /**
     * Records picked in selection mode, kept in the order they were picked.
     */
    private List<AlbumsEntity.RecordsBean> mSelectedRecords;
    private ImageAdapter mAdapter;
    /**
     * Guards the item decoration so it is added only once; each extra addItemDecoration call would
     * stack more spacing.
     */
    private boolean mNeedDecoration = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rv_with_refresh;
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        super.initView(inflater);
        initAdapter();
        initListeners();
    }

    /**
     * The list is fetched here instead of in initView, and only for a signed-in user; otherwise
     * the login tip takes the list's place.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        EventBus.getDefault().register(this);
        if (UserInfoUtil.checkNativeUserOnline(context)) {
            loadAlbums(mPage);
        } else {
            showUnloginTip();
        }
    }

    private void initAdapter() {
        mRecords = new ArrayList<>();
        mSelectedRecords = new ArrayList<>();
        mAdapter = new ImageAdapter(mRecords);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setLoadMoreView(new LoadMoreView());
        // Paging is driven by the adapter's load-more footer, so the swipe layout's own load-more
        // gesture is turned off to avoid two triggers.
        mSwipeLayout.setLoadMoreEnabled(false);
        mRv.setLayoutManager(new GridLayoutManager(context, 3));
        mRv.setAdapter(mAdapter);

        if (mRv != null) {
            // The grid stays hidden until the first response; onCompleted, onError and both tip
            // views make it visible again.
            mRv.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        if (mSwipeLayout != null) {
            mSwipeLayout.setOnRefreshListener(this);
        }

        if (mAdapter != null) {
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    if (mRv != null) {
                        // The 300 ms delay defers the next page request rather than firing it
                        // inside the adapter's load-more callback.
                        mRv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadMore();
                            }
                        }, 300);
                    }
                }
            }, mRv);
        }

        if (mRv != null) {
            mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Image loading is paused while the list scrolls and resumed once it settles.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        FrescoLoad.resume();
                    } else {
                        FrescoLoad.pause();
                    }
                }
            });
        }

        if (mAdapter != null) {
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public boolean onItemChildClick(BaseQuickAdapter adapter, View view,
                                                final int position) {
                    switch (view.getId()) {
                        case R.id.rl_album_delete:
                            if (UserInfoUtil.checkAndLogin(getActivity())) {
                                // The clicked position picks the record; a successful delete
                                // removes the row with its uid.
                                deleteAlbum(mRecords.get(position).getUid(), position);
                            }
                            break;
                    }
                    // Returning false leaves the click to any other handling in the adapter.
                    return false;
                }
            });
        }

        if (mAdapter != null) {
            mAdapter.setListener(new ImageAdapter.AlbumSelectionListener() {
                @Override
                public void onAlbumSelected(AlbumsEntity.RecordsBean record) {
                    mSelectedRecords.add(record);
                }

                @Override
                public void onAlbumDeselected(AlbumsEntity.RecordsBean record) {
                    // remove(Object) drops the first record equal to the one deselected.
                    mSelectedRecords.remove(record);
                }
            });
        }
    }

    private void loadAlbums(int page) {
        // The mode is captured when the request is sent, so handleAlbums treats the reply as a
        // refresh or an append even if mIsRefresh changes while it is in flight; onError instead
        // reads the current fields.
        final boolean refresh = mIsRefresh;
        HttpMethods.getInstance().getMyLikeAlbumsList(new ResponseSubscriber<>(new
                                                                                       ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object o) {
                handleAlbums((AlbumsEntity) o);
            }

            @Override
            public void onError(String code) {
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }

                if (mRv != null) {
                    mRv.setVisibility(View.VISIBLE);
                }
                // NODATA means there is nothing more to load: the empty view appears only when a
                // refresh finds the list empty, and the footer switches to its end state.
                if (ApiRequestCode.NODATA.equals(code)) {
                    if (mIsRefresh && mRecords.size() == 0 && mAdapter != null) {
                        mAdapter.setEmptyView(EmptyUtil.getEmptyView(EmptyUtil.LIKE));
                    }

                    if (mAdapter != null) {
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    if ("500".equals(code)) {
                        if (mRecords.size() == 0) {
                            showReloadView();
                        }
                    }

                    // Rolls back the increment from loadMore so the next attempt asks for the same
                    // page; e.g. a failed request for page 3 leaves mPage at 2, and the next
                    // loadMore asks for 3 again.
                    if (!mIsRefresh && mPage > 1) {
                        mPage--;
                    }

                    if (mAdapter != null) {
                        mAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onCompleted() {
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }

                if (mRv != null) {
                    mRv.setVisibility(View.VISIBLE);
                }
            }

            public void handleAlbums(AlbumsEntity entity) {
                if (mRecords != null && entity != null && entity.getRecords() != null) {
                    // A refresh empties the list before adding page 1 and installs a fresh
                    // load-more listener that does the same as the one in initListeners.
                    if (refresh) {
                        mRecords.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }

                        if (mAdapter != null) {
                            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter
                                                                   .RequestLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    if (mRv != null) {
                                        mRv.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadMore();
                                            }
                                        }, 300);
                                    }
                                }
                            }, mRv);
                        }
                    }

                    mRecords.addAll(entity.getRecords());
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }

                    // column index within the 3-column grid
                    for (int i = 0; i < mRecords.size(); i++) {
                        // For example, the record at index 4 gets span 1 and the one at index 6
                        // gets span 0, so values are recomputed over the whole list after every
                        // page.
                        switch (i % 3) {
                            case 0:
                                mRecords.get(i).setSpan(0);
                                break;
                            case 1:
                                mRecords.get(i).setSpan(1);
                                break;
                            case 2:
                                mRecords.get(i).setSpan(2);
                                break;
                        }
                    }

                    // Added on the first non-empty result rather than in initAdapter, with 2 dp
                    // spacing converted to pixels.
                    if (mRecords.size() != 0 && mNeedDecoration) {
                        mRv.addItemDecoration(new GridSpacing3Decoration(DimenUtil.dip2px
                                (2.0F)));
                        mNeedDecoration = false;
                    }

                    if (refresh && mRecords.size() == 0 && mAdapter != null) {
                        mAdapter.setEmptyView(EmptyUtil.getEmptyView(EmptyUtil.LIKE));
                    }

                    // Compares the loaded count with the server's total: with a total of 40 and
                    // pages of 15, sizes 15 and 30 call loadMoreComplete, while 40 after page 3
                    // ends paging.
                    if (mRecords.size() >= entity.getTotal()) {
                        if (refresh) {
                            if (mAdapter != null) {
                                // On a refresh that already holds everything, loadMoreEnd is
                                // called with true, unlike the append path below.
                                mAdapter.loadMoreEnd(true);
                            }
                        } else {
                            if (mAdapter != null) {
                                mAdapter.loadMoreEnd();
                            }
                        }
                    } else {
                        if (mAdapter != null) {
                            mAdapter.loadMoreComplete();
                        }
                    }
                } else {
                    if (mRecords != null) {
                        if (refresh && mRecords.size() == 0 && mAdapter != null) {
                            mAdapter.setEmptyView(EmptyUtil.getEmptyView(EmptyUtil.LIKE));
                        }

                        if (mAdapter != null) {
                            mAdapter.loadMoreEnd();
                        }
                    }
                }
            }
        }, context, false), page, 15);
    }

    private void updateSortNo(String sortNo) {
        // The argument is already a JSON array of uids, sent as the request body.
        RequestBody body = RequestBody.create(MediaType.parse(
                "application/json; charset=utf-8"), sortNo);
        HttpMethods.getInstance().updateAlbumSortNo(new ResponseSubscriber<>(
                new ResponseCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The reply is cast to String; nothing is done with it on success.
                        handleSortNoUpdated((String) o);
                    }

                    @Override
                    public void onError(String code) {
                        // Reload so the list shows the order the server kept.
                        onRefresh();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    public void handleSortNoUpdated(String string) {
                    }
                }, context, false), body);
    }

    private void showUnloginTip() {
        if (mRv != null) {
            mRv.setVisibility(View.VISIBLE);
        }

        // The tip is shown as the adapter's empty view, so clearing both lists below is what makes
        // it visible.
        View tipView = LayoutInflater.from(context).inflate(R.layout.view_unlogin_tip, null);
        tipView.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryLoginUtil.showWhichLoginDialog(getActivity());
            }
        });

        mRecords.clear();
        mSelectedRecords.clear();
        if (mAdapter != null) {
            mAdapter.setEmptyView(tipView);
            mAdapter.notifyDataSetChanged();
        }

        if (mSwipeLayout != null) {
            // Pull-to-refresh stays off while signed out; onRefresh turns it back on.
            mSwipeLayout.setRefreshEnabled(false);
        }
    }

    /**
     * Called only when a 500 error arrives with no records loaded, so the reload button fills the
     * empty list.
     */
    private void showReloadView() {
        if (mRv != null) {
            mRv.setVisibility(View.VISIBLE);
        }

        View reloadView = LayoutInflater.from(context).inflate(R.layout.view_reload, null);
        reloadView.findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        if (mAdapter != null) {
            mAdapter.setEmptyView(reloadView);
            mAdapter.notifyDataSetChanged();
        }

        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshEnabled(false);
        }
    }

    @Override
    public void onRefresh() {
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshEnabled(true);
        }
        mIsLoadingMore = false;
        mIsRefresh = true;
        // Every refresh restarts at page 1; handleAlbums then clears the old records because the
        // captured refresh flag is true.
        mPage = 1;
        if (mRecords != null) {
            loadAlbums(mPage);
        }
    }

    /**
     * Public so it can be driven from outside; it switches to append mode and moves to the next
     * page before the request, relying on onError to undo the page step.
     */
    public void loadMore() {
        mIsLoadingMore = true;
        mIsRefresh = false;
        mPage++;

        loadAlbums(mPage);
    }

    /**
     * Moves the selected records to the front, uploads the new order and
     * otherwise just switches the adapter's selection mode.
     */
    public void applySortOrder(boolean isSelected) {
        // With no picks there is nothing to reorder or upload, so only the adapter's mode changes.
        if (mSelectedRecords == null || mSelectedRecords.size() == 0) {
            mAdapter.updateSelectionMode(isSelected);
            return;
        }

        // Walking the picks backwards and moving each match to index 0 keeps pick order at the
        // top: picks A then B give B moved first, then A, leaving A, B, then the rest in their old
        // order.
        for (int i = mSelectedRecords.size() - 1; i >= 0; i--) {
            for (int j = 0; j < mRecords.size(); j++) {
                if (mSelectedRecords.get(i).equals(mRecords.get(j))) {
                    mRecords.remove(j);
                    mRecords.add(0, mSelectedRecords.get(i));
                }
            }
        }

        // Builds a JSON array of every uid in the new order, e.g. ["a1","b2","c3"], with a comma
        // only before entries after the first.
        StringBuffer sortNo = new StringBuffer();
        sortNo.append("[");
        for (int i = 0; i < mRecords.size(); i++) {
            if (i == 0) {
                sortNo.append("\"" + mRecords.get(i).getUid() + "\"");
            } else {
                sortNo.append(",\"" + mRecords.get(i).getUid() + "\"");
            }
        }
        sortNo.append("]");

        updateSortNo(sortNo.toString());

        // Picks are cleared once the order is sent, so the next selection starts empty.
        mSelectedRecords.clear();

        // Records shifted position, so each span is recomputed from its new index in the same way
        // as after loading a page.
        for (int i = 0; i < mRecords.size(); i++) {
            switch (i % 3) {
                case 0:
                    mRecords.get(i).setSpan(0);
                    break;
                case 1:
                    mRecords.get(i).setSpan(1);
                    break;
                case 2:
                    mRecords.get(i).setSpan(2);
                    break;
            }
        }

        if (mAdapter != null) {
            mAdapter.updateSelectionMode(isSelected);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends only the uid; the row is taken out only after the server replies without error.
     */
    private void deleteAlbum(final String uid, final int position) {
        HttpMethods.getInstance().albumDelete(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(Object o) {
                handleDeleted((String) o);
            }

            @Override
            public void onError(String code) {
                // Any error code produces the same toast and leaves the list unchanged.
                ToastUtil.show("删除失败");
            }

            @Override
            public void onCompleted() {
            }

            public void handleDeleted(String result) {
                // Searches by uid at reply time instead of trusting the clicked position, since
                // the list may have been refreshed or reordered while the request was in flight.
                for (int i = 0; i < mRecords.size(); i++) {
                    if (mRecords.get(i).getUid().equals(uid)) {
                        mRecords.remove(i);
                        if (mAdapter != null) {
                            // notifyItemRemoved animates just that row instead of redrawing the
                            // grid.
                            mAdapter.notifyItemRemoved(i);
                        }
                        break;
                    }
                }
            }
        }, context, false), uid);
    }

    /**
     * A title toggle reloads the list from page 1, but only for a signed-in user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.TitleToggle message) {
        if (UserInfoUtil.checkNativeUserOnline(context)) {
            onRefresh();
        }
    }

    /**
     * Without a thread mode EventBus delivers this on the posting thread; true enters selection
     * mode, and false leaves it through applySortOrder, which also applies and uploads any picks.
     */
    @Subscribe
    public void onEventMainThread(final EventMessages.Selected message) {
        if (message.getValue()) {
            if (mAdapter != null) {
                mAdapter.updateSelectionMode(message.getValue());
            }
        } else {
            applySortOrder(message.getValue());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.NamedFlag message) {
        if (mRecords != null) {
            // An enabled flag reloads the whole list; a disabled one drops records whose uid
            // equals the message name without contacting the server.
            if (message.getEnabled()) {
                if (UserInfoUtil.checkNativeUserOnline(context)) {
                    onRefresh();
                }
            } else {
                for (int i = 0; i < mRecords.size(); i++) {
                    if (mRecords.get(i).getUid().equals(message.getName())) {
                        mRecords.remove(i);
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in lazyLoad so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
