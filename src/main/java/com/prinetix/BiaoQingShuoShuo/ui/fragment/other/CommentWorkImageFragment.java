/*
 * Shows the user's own work albums in a four-column grid, fetched twelve per page, and keeps at
 * most one of them selected, announcing each choice over EventBus. lazyLoad fetches the first
 * page, the adapter's load-more footer calls loadMore after a short delay, and onRefresh starts
 * again at page one. Both set isRefresh before loadAlbums, and the response handler uses it to
 * decide whether records are replaced or extended. Disabled records are left out but counted, so
 * the end-of-list test still lines up with the server's total. The selection is dropped when
 * another sender posts a QuadText or when a Ready event arrives.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.other;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.CommentGifImageAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;
import com.prinetix.BiaoQingShuoShuo.decoration.GridSpacing4Decoration;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.AlbumsEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.AlbumsEntity.RecordsBean;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.EmptyUtil;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.widget.loadmore.CustomLoadMoreView;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentWorkImageFragment extends BaseFragment implements OnRefreshListener {

    @Bind(R.id.swipe_target)
    RecyclerView mRv;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeLayout;

    private View emptyView;
    private List<RecordsBean> records;
    private CommentGifImageAdapter adapter;

    /**
     * loadMore raises this before it sends a request, and onError lowers it again when a next-page
     * request fails, so the next attempt asks for the same page.
     */
    private int page = 1;
    private boolean isRefresh = true;
    private boolean isLoadingMore = false;
    /**
     * The spacing decoration is added once, on the first non-empty result, so later loads do not
     * stack extra spacing.
     */
    private boolean needDecoration = true;
    //跳过不可用原创的个数
    private int skippedCount = 0;

    /**
     * Index into records of the selected item, or -1 when nothing is selected; it is reset
     * whenever records is cleared.
     */
    private int selectedPosition = -1;
    /**
     * Sent as the first value of each QuadText this fragment posts, so the QuadText handler can
     * ignore this fragment's own posts.
     */
    private String className = CommentWorkImageFragment.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rv_with_refresh;
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        super.initView(inflater);
        setupViews();
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when it is not already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setListeners();

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadAlbums(page);
    }

    private void setupViews() {
        records = new ArrayList<>();
        adapter = new CommentGifImageAdapter(records);
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // The loading placeholder stays until a response arrives; emptyView replaces it when
        // nothing could be shown.
        adapter.setEmptyView(EmptyUtil.getEmptyView(EmptyUtil.LOADING));
        // Paging is driven by the adapter's load-more footer, not the swipe layout.
        // Pull-to-refresh stays off until onRefresh turns it on.
        mSwipeLayout.setLoadMoreEnabled(false);
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // Inflated with no parent and kept, so the same empty view can be set again after any
        // later load.
        emptyView = LayoutInflater.from(context).inflate(R.layout.item_comment_content_empty, null);
        TextView textView = (TextView) emptyView.findViewById(R.id.tv_des);
        textView.setText("偷懒了，做点东西去");
        mRv.setLayoutManager(new GridLayoutManager(context, 4));
        mRv.setAdapter(adapter);
    }

    private void setListeners() {
        mSwipeLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (mRv != null) {
                    // The null check skips the delayed load once the views have been unbound.
                    mRv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    }, 300);
                }
            }
        }, mRv);
        adapter.setListener(new CommentGifImageAdapter.SelectionListener() {

            @Override
            public void onAlbumSelected(RecordsBean recordsBean) {
                // Clears the flag on every other selected item and redraws only that row, then
                // marks the match, posts its image, uid and subject id tagged with className, and
                // remembers its index.
                for (int i = 0; i < records.size(); i++) {
                    RecordsBean item = records.get(i);
                    if (!recordsBean.getUid().equals(item.getUid())) {
                        if (item.isSelected()) {
                            item.setSelected(false);
                            adapter.notifyItemChanged(i);
                        }
                    }
                    if (recordsBean.getUid().equals(item.getUid())) {
                        item.setSelected(true);
                        EventPoster.postQuadText(className, item.getImage(), item.getUid(), item.getSubjectId());

                        selectedPosition = i;
                    }
                }
            }

            @Override
            public void onAlbumDeselected(RecordsBean recordsBean) {
                // Unflags the matching item, clears selectedPosition and posts a visibility event
                // with true.
                for (int i = 0; i < records.size(); i++) {
                    RecordsBean item = records.get(i);
                    if (recordsBean.getUid().equals(item.getUid())) {
                        item.setSelected(false);
                        selectedPosition = -1;
                        EventPoster.postVisibility(true);
                    }

                }
            }
        });
        if (mRv != null) {
            mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Fresco loading is paused during drag and fling and resumed when scrolling
                    // stops.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        FrescoLoad.resume();
                    } else {
                        FrescoLoad.pause();
                    }
                }
            });
        }
    }


    /**
     * Whether results replace or extend records depends on isRefresh, set by onRefresh or
     * loadMore before the call.
     */
    private void loadAlbums(int page) {
        // Captures the mode when the request is sent. If loadMore sent it (refresh false) and a
        // pull-to-refresh later sets isRefresh true, the late page response is dropped in
        // handleEntity.
        final boolean refresh = isRefresh;
        HttpMethods.getInstance().getMyWorkAlbumsList(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {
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

            @Override
            public void onError(String msg) {
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
                if (mRv != null) {
                    mRv.setVisibility(View.VISIBLE);
                }
                // The empty view is shown only when nothing has loaded; a failed next-page load
                // rolls page back so the footer's retry asks for the same page.
                if (records.size() == 0) {
                    adapter.setEmptyView(emptyView);
                }
                if (!isRefresh) {
                    CommentWorkImageFragment.this.page--;
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onNext(Object data) {
                handleEntity((AlbumsEntity) data);
            }

            public void handleEntity(AlbumsEntity entity) {
                // A next-page response that arrives after a refresh began is dropped.
                if (!refresh && isRefresh) {
                    return;
                }
                if (records != null && entity != null && entity.getRecords() != null) {
                    // Selection and skip count belong to the old list, so both are reset together
                    // with records.
                    if (isRefresh) {
                        records.clear();
                        skippedCount = 0;
                        selectedPosition = -1;
                        adapter.notifyDataSetChanged();
                    }
                    for (RecordsBean recordsBean : entity.getRecords()) {
                        // Only enabled records are shown, each starting unselected; the rest only
                        // add to skippedCount.
                        if (recordsBean.isEnable()) {
                            recordsBean.setSelected(false);
                            records.add(recordsBean);
                        } else {
                            skippedCount++;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Span cycles 0, 1, 2 by list index across the whole list on every load; for
                    // example, index 7 gives 7 % 3 = 1, so span 1.
                    for (int i = 0; i < records.size(); i++) {
                        switch (i % 3) {
                            case 0:
                                records.get(i).setSpan(0);
                                break;
                            case 1:
                                records.get(i).setSpan(1);
                                break;
                            case 2:
                                records.get(i).setSpan(2);
                                break;
                        }
                    }
                    // An empty list takes the first branch and does nothing, so the decoration
                    // waits for the first non-empty load.
                    if (records.size() == 0) {
                    } else if (needDecoration && mRv != null) {
                        mRv.addItemDecoration(new GridSpacing4Decoration(
                                DimenUtil.dip2px(2)));
                        needDecoration = false;
                    }

                    if (isRefresh && records.size() == 0) {
                        adapter.setEmptyView(emptyView);
                    }
                    // Example with a total of 30: pages of 12 with one disabled each give 22 + 2 =
                    // 24, so loadMoreComplete; a third page of 6 gives 28 + 2 = 30, so
                    // loadMoreEnd. On a refresh, true is passed, which in BaseQuickAdapter hides
                    // the end footer.
                    if (records.size() + skippedCount >= entity.getTotal()) {
                        if (isRefresh) {
                            adapter.loadMoreEnd(true);
                        } else {
                            adapter.loadMoreEnd();
                        }
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else if (records != null) {
                    if (isRefresh && records.size() == 0) {
                        adapter.setEmptyView(emptyView);
                    }
                    adapter.loadMoreEnd();
                }
            }

        }, context, false), page, 12);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh, disabled in setupViews, is enabled here.
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshEnabled(true);
        }
        isLoadingMore = false;
        isRefresh = true;
        page = 1;
        // records is null until setupViews has run, so a refresh before then sends no request.
        if (records != null) {
            loadAlbums(page);
        }
    }

    public void loadMore() {
        isLoadingMore = true;
        isRefresh = false;
        page = page + 1;
        loadAlbums(page);
    }

    @Subscribe
    public void onEventMainThread(EventMessages.QuadText message) {
        // A selection made by another sender clears this fragment's selection, so the two never
        // both hold one.
        if (!message.getFirst().equals(className) && selectedPosition != -1) {
            records.get(selectedPosition).setSelected(false);
            adapter.notifyItemChanged(selectedPosition);
            selectedPosition = -1;
        }
    }

    @Subscribe
    public void onEventMainThread(EventMessages.Ready message) {
        // A Ready event clears the local selection whoever posted it.
        if (selectedPosition != -1) {
            records.get(selectedPosition).setSelected(false);
            adapter.notifyItemChanged(selectedPosition);
            selectedPosition = -1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in initView.
        EventBus.getDefault().unregister(this);
    }
}
