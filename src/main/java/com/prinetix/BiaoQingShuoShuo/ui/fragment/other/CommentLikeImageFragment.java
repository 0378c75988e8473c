/*
 * Shows a four-column grid of albums from getMyLikeAlbumsList, 12 per request, with one record
 * selectable at a time. initView sets up the adapter, registers on EventBus and wires listeners.
 * lazyLoad, the load-more footer (through loadMore) and pull-to-refresh (through onRefresh) each
 * call loadAlbums, whose callback appends enabled records. The callback also counts disabled
 * records in hiddenCount and ends paging once both reach the server total. The selected index is
 * kept in selectedPosition and announced with this class's tag. QuadText messages bearing a
 * different tag, and Ready messages, clear it.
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
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.EmptyUtil;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.widget.loadmore.LoadMoreView;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentLikeImageFragment extends BaseFragment implements OnRefreshListener {

    /**
     * Both views are null after unbind, hence the null checks in delayed and network callbacks.
     */
    @Bind(R.id.swipe_target)
    RecyclerView mRv;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeLayout;

    private CommentGifImageAdapter adapter;
    private List<AlbumsEntity.RecordsBean> records;
    private View emptyView;
    /**
     * Last requested page, from 1. loadMore increments it before requesting, and onError can roll
     * it back.
     */
    private int page = 1;
    /**
     * True for the first load and refreshes, false once loadMore runs. loadAlbums copies it so
     * each response knows the mode it was requested in.
     */
    private boolean isRefresh = true;
    private boolean isLoadingMore = false;
    /**
     * RecyclerView keeps each decoration added, so this flag keeps the spacing from being added
     * once per response.
     */
    private boolean firstDecoration = true;
    /**
     * Running count of disabled records across loaded pages. It is reset on refresh and used in
     * the end-of-list check.
     */
    private int hiddenCount = 0;
    /**
     * Counts disabled records in the latest response.
     */
    private int likeOffset = 0;
    /**
     * Position in records of the selected item, or -1. A refresh resets it together with the list,
     * so it never indexes past the end.
     */
    private int selectedPosition = -1;
    /**
     * Sender id for QuadText events. The QuadText handler compares against it to skip this
     * fragment's own messages.
     */
    private String tag = CommentLikeImageFragment.class.getSimpleName();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rv_with_refresh;
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        super.initView(inflater);
        // Must run before setListeners, which uses adapter and records.
        initAdapter();
        // A second EventBus register of the same subscriber throws, so the check keeps a repeated
        // initView harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setListeners();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The first request runs in refresh mode, since isRefresh starts true.
        loadAlbums(page);
    }

    private void initAdapter() {
        records = new ArrayList<>();
        adapter = new CommentGifImageAdapter(records);
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new LoadMoreView());
        // The loading placeholder stays until a response or error installs emptyView for an empty
        // list.
        adapter.setEmptyView(EmptyUtil.getEmptyView(EmptyUtil.LOADING));
        // Paging is driven by the adapter footer. Pull-to-refresh stays off until onRefresh
        // turns it on.
        mSwipeLayout.setLoadMoreEnabled(false);
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // Installed by the response and error handlers when nothing can be shown.
        emptyView = LayoutInflater.from(context).inflate(R.layout.item_comment_content_empty, null);
        ((TextView) emptyView.findViewById(R.id.tv_des)).setText("不喜欢点什么，怎么玩");
        mRv.setLayoutManager(new GridLayoutManager(context, 4));
        mRv.setAdapter(adapter);
    }

    private void setListeners() {
        // Pull-to-refresh goes to onRefresh. Paging goes through the adapter footer set up below.
        mSwipeLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (mRv != null) {
                    // loadMore runs 300 ms later; if the view is already unbound, nothing is
                    // scheduled.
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
            public void onAlbumSelected(AlbumsEntity.RecordsBean picture) {
                // One pass unselects and redraws any other selected record and marks every uid
                // match. With duplicate uids, selectedPosition ends on the last one.
                for (int i = 0; i < records.size(); i++) {
                    AlbumsEntity.RecordsBean pictureTmp = records.get(i);
                    if (!picture.getUid().equals(pictureTmp.getUid()) && pictureTmp.isSelected()) {
                        pictureTmp.setSelected(false);
                        adapter.notifyItemChanged(i);
                    }
                    if (picture.getUid().equals(pictureTmp.getUid())) {
                        pictureTmp.setSelected(true);
                        // The tag lets this fragment's QuadText handler recognise and skip its own
                        // event.
                        EventPoster.postQuadText(tag, pictureTmp.getImage(), pictureTmp.getUid(), pictureTmp.getSubjectId());
                        selectedPosition = i;
                    }
                }
            }

            @Override
            public void onAlbumDeselected(AlbumsEntity.RecordsBean picture) {
                // Clears the flag on each uid match and posts a visibility event, without
                // requesting a redraw.
                for (int i = 0; i < records.size(); i++) {
                    AlbumsEntity.RecordsBean pictureTmp = records.get(i);
                    if (picture.getUid().equals(pictureTmp.getUid())) {
                        pictureTmp.setSelected(false);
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
                    // FrescoLoad.resume runs only when scrolling stops; every other scroll state
                    // calls pause.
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
     * 喜欢的图集
     */
    private void loadAlbums(int page) {
        // Every page is 12 records, disabled ones included, so page numbers keep their offsets.
        final boolean refresh = isRefresh;
        // Results reach handleResult through onNext. refresh holds the mode as of this call, since
        // isRefresh can change before the reply.
        HttpMethods.getInstance().getMyLikeAlbumsList(
                new ResponseSubscriber<>(new ResponseCallback() {
                    @Override
                    public void onNext(Object obj) {
                        handleResult((AlbumsEntity) obj);
                    }

                    public void handleResult(AlbumsEntity albumsEntity) {
                        // A next-page response that arrives after a refresh began is dropped.
                        if (!refresh && isRefresh) {
                            return;
                        }
                        // A reply without a body or records list takes the else branch and ends
                        // paging.
                        if (records != null && albumsEntity != null && albumsEntity.getRecords() != null) {
                            // A refresh starts the list over, clearing records, the hidden count
                            // and any selection before appending.
                            if (isRefresh) {
                                records.clear();
                                hiddenCount = 0;
                                selectedPosition = -1;
                                adapter.notifyDataSetChanged();
                            }
                            for (AlbumsEntity.RecordsBean record : albumsEntity.getRecords()) {
                                // Disabled records are skipped but counted toward the total.
                                if (record.isEnable()) {
                                    // Every shown record starts unselected, even if it was
                                    // selected before a refresh.
                                    record.setSelected(false);
                                    records.add(record);
                                } else {
                                    hiddenCount++;
                                    likeOffset++;
                                }
                            }
                            adapter.notifyDataSetChanged();

                            //分配span，1式、2式、3式
                            for (int i = 0; i < records.size(); i++) {
                                // Each record's span follows its index modulo 3 across the whole
                                // list, so a second page continues the cycle. For example, index
                                // 12 gets 0 and index 13 gets 1.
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
                            // The spacing decoration goes on once the first records exist.
                            if (records.size() != 0 && firstDecoration) {
                                mRv.addItemDecoration(new GridSpacing4Decoration(DimenUtil.dip2px(2.0F)));
                                firstDecoration = false;
                            }

                            // A successful refresh with no enabled records shows the empty view.
                            if (isRefresh && records.size() == 0) {
                                adapter.setEmptyView(emptyView);
                            }

                            // Paging stops once shown plus hidden records reach the total. For
                            // example, with total 20, page 1 gives 11 + 1 = 12 < 20, so paging
                            // continues; page 2 brings 8 more for 19 + 1 = 20, which ends it.
                            if ((records.size() + hiddenCount >= albumsEntity.getTotal())) {
                                if (isRefresh) {
                                    // When a refresh already covers the whole total, the footer is
                                    // hidden.
                                    adapter.loadMoreEnd(true);
                                } else {
                                    // 如果设置成false，会显示“没有更多数据”
                                    adapter.loadMoreEnd();
                                }
                            } else {
                                // More remains, so the footer goes back to idle and can request
                                // the next page.
                                adapter.loadMoreComplete();
                            }

                        } else if (records != null) {
                            // With no usable reply and nothing shown after a refresh, emptyView
                            // replaces the placeholder.
                            if (isRefresh && records.size() == 0) {
                                adapter.setEmptyView(emptyView);
                            }
                            // 如果设置成false，会显示“没有更多数据”
                            adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (mSwipeLayout != null) {
                            mSwipeLayout.setRefreshing(false);
                        }
                        // Any failure while in next-page mode rolls back the page, so the next
                        // loadMore asks for the same page again. For example, if page 2 fails,
                        // page returns to 1 and the retry requests 2.
                        if (!isRefresh) {
                            CommentLikeImageFragment.this.page--;
                        }
                        if (mRv != null) {
                            mRv.setVisibility(View.VISIBLE);
                        }
                        // With nothing shown, the failure replaces the loading placeholder with
                        // emptyView.
                        if (records.size() == 0) {
                            adapter.setEmptyView(emptyView);
                        }
                        // Flags the footer as failed rather than ending paging.
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onStart() {
                        // Reset once the request starts, so only this response is counted.
                        likeOffset = 0;
                    }

                    @Override
                    public void onCompleted() {
                        // Same reset as onError, so a finished request always leaves the spinner
                        // stopped and the list visible.
                        if (mSwipeLayout != null) {
                            mSwipeLayout.setRefreshing(false);
                        }
                        if (mRv != null) {
                            mRv.setVisibility(View.VISIBLE);
                        }
                    }
                }, context, false), page, 12);
    }

    @Override
    public void onRefresh() {
        // Turns on the pull gesture, enters refresh mode and restarts at page 1. A next-page reply
        // still in flight is then dropped by handleResult.
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshEnabled(true);
        }
        isLoadingMore = false;
        isRefresh = true;
        page = 1;
        // records is null before initView, so a refresh that early does nothing.
        if (records != null) {
            loadAlbums(page);
        }
    }

    public void loadMore() {
        // Enters next-page mode and advances page before the request.
        isLoadingMore = true;
        isRefresh = false;
        page++;
        loadAlbums(page);
    }

    @Subscribe
    public void onEventMainThread(EventMessages.QuadText messages) {
        // A selection announced by another sender clears the one held here. Messages with this tag
        // come from onAlbumSelected and are skipped.
        if (!messages.getFirst().equals(tag) && selectedPosition != -1) {
            AlbumsEntity.RecordsBean pictureTmp = records.get(selectedPosition);
            pictureTmp.setSelected(false);
            adapter.notifyItemChanged(selectedPosition);
            selectedPosition = -1;
        }
    }

    @Subscribe
    public void onEventMainThread(EventMessages.Ready messages) {
        // A Ready message clears any current selection, whoever sent it.
        if (selectedPosition != -1) {
            AlbumsEntity.RecordsBean pictureTmp = records.get(selectedPosition);
            pictureTmp.setSelected(false);
            adapter.notifyItemChanged(selectedPosition);
            selectedPosition = -1;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initView.
        EventBus.getDefault().unregister(this);
    }
}
