/*
 * Lists the subjects the user has liked in one category as a three-column grid, fifteen per
 * request. lazyLoad fetches the first page, the adapter's load-more footer calls loadMore after
 * 300 ms, and onRefresh goes back to page one. isLoadingMore, set by those two calls, tells the
 * response handler whether to replace records or append to them. A NODATA error or a response with
 * no records ends paging, and while the list is empty a single empty-state footer is added. Each
 * record gets item type 1 when it has a full cover and a user, and 0 otherwise.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.other;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.personal.LikeImageAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;
import com.prinetix.BiaoQingShuoShuo.decoration.GridSpacing3Decoration;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.MySubjectEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.MySubjectEntity.RecordsBean;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.utils.HidingScrollListener;
import com.prinetix.BiaoQingShuoShuo.widget.loadmore.CustomLoadMoreView;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class LikeImageFragment extends BaseFragment implements OnRefreshListener {

    @Bind(R.id.swipe_target)
    RecyclerView mRv;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeLayout;

    /**
     * firstPage is static, so it is already 1 when this instance field reads it.
     */
    private int page = firstPage;
    private String category;
    private static int firstPage = 1;
    /**
     * True from loadMore until that request completes or fails; the response handler reads it to
     * decide between replacing and appending.
     */
    private boolean isLoadingMore = false;
    /**
     * The spacing decoration is added only once, on the first non-empty result.
     */
    private boolean needDecoration = true;

    private GridLayoutManager layoutManager;
    private LikeImageAdapter adapter;
    private List<RecordsBean> records;

    /**
     * Category is set only here, and kept in the arguments. A fragment made with the bare
     * constructor loads with a null category.
     */
    public static LikeImageFragment newInstance(String category) {
        LikeImageFragment fragment = new LikeImageFragment();
        fragment.category = category;
        Bundle args = new Bundle();
        args.putString("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    public LikeImageFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rv_with_refresh;
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        super.initView(inflater);
        // When the fragment is rebuilt through the bare constructor, the arguments written by
        // newInstance bring the category back.
        if (getArguments() != null) {
            category = getArguments().getString("category");
        }
        setupViews();
        setListeners();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadLikes(page, category);
    }

    private void setupViews() {
        records = new ArrayList<>();
        adapter = new LikeImageAdapter(records);
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new CustomLoadMoreView());

        // The swipe layout's own load-more is off, because paging runs through the adapter footer.
        mSwipeLayout.setLoadMoreEnabled(false);
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setBackgroundColor(getResources().getColor(R.color.white));
        layoutManager = new GridLayoutManager(context, 3);
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(adapter);


    }

    private void setListeners() {
        mSwipeLayout.setOnRefreshListener(this);
        if (adapter != null)
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    if (mRv != null)
                        mRv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadMore();
                            }
                        }, 300);
                }
            }, mRv);
        if (mRv != null)
            mRv.addOnScrollListener(new HidingScrollListener() {
                @Override
                public void onHide() {
                }

                @Override
                public void onShow() {
                }

                @Override
                public void appbarExpanded(int offset) {
                    if (offset == 0 && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    }
                    // Fresco loading runs only while offset is 0 and is paused for any other
                    // offset.
                    if (offset == 0) {
                        FrescoLoad.resume();
                    } else {
                        FrescoLoad.pause();
                    }
                }
            });
    }

    private void loadLikes(final int page, String category) {
        HttpMethods.getInstance().getMyLikeSubjectList(new ResponseSubscriber(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                isLoadingMore = false;
            }

            @Override
            public void onError(String msg) {
                isLoadingMore = false;
                // The footer is added only when nothing is loaded and no footer exists yet, so
                // repeated NODATA errors never stack empty views.
                if (ApiRequestCode.NODATA.equals(msg)) {
                    adapter.loadMoreEnd(true);
                    if (records.size() == 0 && adapter.getFooterLayoutCount() == 0) {
                        View footerView = LayoutInflater.from(context).inflate(R.layout.item_empty_like, null);
                        adapter.setFooterView(footerView);
                    }
                } else {
                    // Uses the requested page, not the field: a failed request for page 3 sets
                    // page to 2, so the next loadMore asks for 3 again; page 1 is never lowered.
                    if (page > firstPage)
                        LikeImageFragment.this.page = page - 1;
                    if (adapter != null)
                        adapter.loadMoreComplete();
                }
            }

            @Override
            public void onNext(Object data) {
                handleEntity((MySubjectEntity) data);
            }

            public void handleEntity(MySubjectEntity data) {
                if (data == null || data.getRecords() == null) {
                    if (adapter != null)
                        adapter.loadMoreEnd(true);

                    if (records.size() == 0 && adapter.getFooterLayoutCount() == 0) {
                        View footerView = LayoutInflater.from(context).inflate(R.layout.item_empty_like, null);
                        if (adapter != null)
                            adapter.setFooterView(footerView);
                    }
                } else {
                    // A first-page or refresh response resets page and replaces the list, while a
                    // load-more response appends to it and completes the footer.
                    if (!isLoadingMore) {
                        LikeImageFragment.this.page = firstPage;
                        records.clear();
                        addRecords(data);
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    } else {
                        addRecords(data);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                            adapter.loadMoreComplete();
                        }
                    }
                    if (records.size() != 0 && needDecoration && mRv != null) {
                        mRv.addItemDecoration(new GridSpacing3Decoration(
                                DimenUtil.dip2px(2)));
                        needDecoration = false;
                    }
                    // Example with a total of 40 and pages of 15: after page 2, 30 < 40, so paging
                    // stays open; page 3 brings 40, and since page > 1, loadMoreEnd is called. If
                    // page 1 already reaches the total, true is passed instead.
                    if (records.size() >= data.getTotal()) {
                        if (page > 1) {
                            if (adapter != null)
                                adapter.loadMoreEnd();
                        } else {
                            if (adapter != null)
                                adapter.loadMoreEnd(true);
                        }
                    }
                }
            }
        }, context, false), page, category, 15);
    }

    private void addRecords(MySubjectEntity data) {
        for (RecordsBean recordsBean : data.getRecords()) {
            // A record with a full cover and a user becomes type 1; a record missing either
            // becomes type 0.
            if (!TextUtils.isEmpty(recordsBean.getFullCover()) && recordsBean.getUser() != null) {
                recordsBean.setItemType(1);
            } else {
                recordsBean.setItemType(0);
            }
            records.add(recordsBean);
        }
    }

    @Override
    public void onRefresh() {
        isLoadingMore = false;
        page = 1;
        loadLikes(page, category);
    }

    public void loadMore() {
        isLoadingMore = true;
        // Raised before the request; onError lowers it again for errors other than NODATA.
        page = page + 1;
        loadLikes(page, category);
    }

}
