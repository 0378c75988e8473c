/*
 * Shows the user's cached album images in a four-column grid from which one image can be picked
 * while commenting. Records come from AlbumCacheManager twelve per page. lazyLoad reads page 1,
 * the adapter's load-more callback reads later pages, and EventBus events reset or reload the
 * list. A pick posts a QuadText event carrying this class's tag. QuadText events from any other
 * sender clear the local pick, so only one sender holds a selection.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.other;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.CommentGifImageAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;
import com.prinetix.BiaoQingShuoShuo.decoration.GridSpacing4Decoration;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.AlbumsEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.history.AlbumCacheManager;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.EmptyUtil;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.loadmore.CustomLoadMoreView;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 评论时的图库
 */

public class CommentHistoryImageFragment extends BaseFragment implements OnRefreshListener {

    @Bind(R.id.swipe_target)
    RecyclerView mRv;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeLayout;

    /**
     * Created once in initViews and afterwards changed only in place, with each change followed by
     * an adapter notify.
     */
    private List<AlbumsEntity.RecordsBean> records;
    private CommentGifImageAdapter adapter;
    private View emptyView;
    /**
     * Page number passed to the cache, starting at 1. It is reset to 1 by a refresh or a
     * Ready(true) event and incremented by loadNextPage.
     */
    private int page = 1;
    /**
     * isAppend keeps existing records when a page loads. isRefresh chooses the empty view and the
     * load-more end form. Every assignment sets the two to opposite values.
     */
    private boolean isRefresh = true, isAppend = false;
    /**
     * Lets the spacing decoration be added only once, on the first load that yields records. Each
     * added decoration adds its own offsets.
     */
    private boolean needDecoration = true;
    /**
     * Index in records of the picked image, or -1 when there is none.
     */
    private int selectedPosition = -1;
    /**
     * Sender id put into posted QuadText events and compared on receipt, so this fragment skips
     * its own posts.
     */
    private String tag = CommentHistoryImageFragment.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rv_with_refresh;
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        super.initView(inflater);
        initViews();
        // Registering an already registered subscriber makes EventBus throw. The matching
        // unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        setListeners();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadPage(page);
    }

    private void initViews() {

        records = new ArrayList<>();
        adapter = new CommentGifImageAdapter(records);
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // A loading view shows until loadPage swaps in emptyView when a refresh finds nothing.
        adapter.setEmptyView(EmptyUtil.getEmptyView(EmptyUtil.LOADING));
        mSwipeLayout.setLoadMoreEnabled(false);
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setBackgroundColor(getResources().getColor(R.color.white));
        emptyView = LayoutInflater.from(context).inflate(R.layout.item_comment_content_empty, null);
        mRv.setLayoutManager(new GridLayoutManager(context, 4));
        mRv.setAdapter(adapter);
    }

    private void setListeners() {
        mSwipeLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (mRv != null) {
                    // The next page is read 300 ms after the adapter asks for it.
                    mRv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadNextPage();
                        }
                    }, 300L);
                }
            }
        }, mRv);
        adapter.setListener(new CommentGifImageAdapter.SelectionListener() {
            @Override
            public void onAlbumSelected(AlbumsEntity.RecordsBean bean) {
                // One pass matched by uid, not position: any other selected item is cleared and
                // redrawn. The matching item is marked, announced in a QuadText event and
                // remembered as selectedPosition.
                for (int i = 0; i < records.size(); i++) {
                    AlbumsEntity.RecordsBean recordsBean = records.get(i);
                    if (!bean.getUid().equals(recordsBean.getUid())) {
                        if (recordsBean.isSelected()) {
                            recordsBean.setSelected(false);
                            adapter.notifyItemChanged(i);
                        }
                    }
                    if (bean.getUid().equals(recordsBean.getUid())) {
                        recordsBean.setSelected(true);
                        EventPoster.postQuadText(tag, recordsBean.getImage(), recordsBean.getUid(), recordsBean.getSubjectId());
                        selectedPosition = i;
                    }
                }
            }

            @Override
            public void onAlbumDeselected(AlbumsEntity.RecordsBean bean) {
                for (int i = 0; i < records.size(); i++) {
                    AlbumsEntity.RecordsBean recordsBean = records.get(i);
                    if (bean.getUid().equals(recordsBean.getUid())) {
                        recordsBean.setSelected(false);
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
                    // Fresco image loading is paused while the grid moves and resumed once it
                    // comes to rest.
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
     * Reads one cached page of up to 12 records for the current user, reverses it and clears every
     * selection flag. It then replaces or extends records depending on isAppend. With no user id
     * nothing is added, so a refresh shows emptyView. Example: if page 1 returns 12 records,
     * loadMoreComplete allows another request. If page 3 then returns 5, loadMoreEnd stops further
     * pages.
     */
    private void loadPage(int page) {
        List<AlbumsEntity.RecordsBean> oldRecords = new ArrayList<>();
        String userId = UserInfoUtil.getUserValue("userId");
        if (!isAppend)
            records.clear();
        if (!TextUtils.isEmpty(userId)) {
            oldRecords = AlbumCacheManager.getInstance().getRecordsPage(context, page, 12, userId);
            // The reversal applies only within this page. Pages still follow each other in
            // page-number order.
            Collections.reverse(oldRecords);
            for (int i = 0; i < oldRecords.size(); i++) {
                AlbumsEntity.RecordsBean bean = oldRecords.get(i);
                bean.setSelected(false);
                records.add(bean);
            }
        }
        if (records.size() != 0 && needDecoration) {
            mRv.addItemDecoration(new GridSpacing4Decoration(DimenUtil.dip2px(2)));
            needDecoration = false;
        }
        if (mSwipeLayout != null)
            mSwipeLayout.setRefreshing(false);
        if (mRv != null)
            mRv.setVisibility(View.VISIBLE);
        // take care of empty view
        if (isRefresh && records.size() == 0) {
            adapter.setEmptyView(emptyView);
        }
        adapter.notifyDataSetChanged();
        // Fewer than 12 cached records means there is no next page. A refresh calls
        // loadMoreEnd(true), an append calls loadMoreEnd().
        if (oldRecords.size() < 12) {
            if (isRefresh)
                adapter.loadMoreEnd(true);
            else
                adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        if (mSwipeLayout != null)
            mSwipeLayout.setRefreshEnabled(true);
        isAppend = false;
        isRefresh = true;
        page = 1;
        if (records != null)
            loadPage(page);
    }

    /**
     * Called by the delayed load-more callback, so each request appends the following page.
     */
    public void loadNextPage() {
        isAppend = true;
        isRefresh = false;
        page++;
        loadPage(page);
    }


    @Subscribe
    public void onEventMainThread(EventMessages.QuadText event) {
        // Another sender picked something, so any pick in this grid is cleared and redrawn.
        if (!event.getFirst().equals(tag)) {
            if (selectedPosition != -1) {
                records.get(selectedPosition).setSelected(false);
                adapter.notifyItemChanged(selectedPosition);
                selectedPosition = -1;
            }
        }
    }

    @Subscribe
    public void onEventMainThread(EventMessages.Ready event) {
        // Ready(true) reloads from page 1 with no pick. Ready(false) only clears the current pick.
        if (event.getValue()) {
            isAppend = false;
            isRefresh = true;
            page = 1;
            selectedPosition = -1;
            if (records != null) {
                records.clear();
                loadPage(page);
            }
        } else {
            if (selectedPosition != -1) {
                records.get(selectedPosition).setSelected(false);
                adapter.notifyItemChanged(selectedPosition);
                selectedPosition = -1;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
