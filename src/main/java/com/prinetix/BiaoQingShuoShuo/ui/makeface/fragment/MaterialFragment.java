/*
 * Shows material categories in a three-column vertical staggered grid together with a banner list,
 * and pages the categories 15 records at a time. lazyLoad and onRefresh request page 1 in replace
 * mode, and onLoadMore requests the next page in append mode. Each fetch starts a category request
 * and a banner request. Their callbacks fill the two lists handed to MaterialAdapter2 and notify
 * it. The category callback also switches pull-up loading on or off against the server's total and
 * stops both swipe indicators.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;
import com.prinetix.BiaoQingShuoShuo.entity.BannerListEntity;
import com.prinetix.BiaoQingShuoShuo.entity.MaterialCategoryListEntity;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter.MaterialAdapter2;
import com.prinetix.library.swipetoLayout.OnLoadMoreListener;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.List;

public class MaterialFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {

    @Bind(R.id.swipe_target)
    RecyclerView rv;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeLayout;

    private List<BannerListEntity.RecordsBean> banners;
    private List<MaterialCategoryListEntity.RecordsBean> categories;

    private ResponseCallback<BannerListEntity> bannerCallback;
    private ResponseCallback<MaterialCategoryListEntity> categoryCallback;

    private MaterialAdapter2 adapter;

    /**
     * Total record count from the last category response that had records. It stays 0 until one
     * arrives.
     */
    private int totalCount = 0;
    private static final int PAGE_SIZE = 15;
    /**
     * 1-based number of the page most recently requested, used with PAGE_SIZE to decide whether
     * more pages exist.
     */
    private int pageIndex = 1;
    /**
     * True makes the next category response replace the list, false makes it append. It starts
     * true, so the first lazyLoad fetch replaces.
     */
    private boolean isRefresh = true;
    /**
     * Set only while a load-more request is in flight, so that onError knows to step pageIndex
     * back.
     */
    private boolean isLoadingMore = false;

    // 分类类型
    private String sortType;

    /**
     * sortType must be non-null, because fetchMaterials calls equals on it.
     */
    public static MaterialFragment newInstance(String sortType) {
        MaterialFragment materialFragment = new MaterialFragment();
        materialFragment.sortType = sortType;
        return materialFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rv_with_refresh;
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        super.initView(inflater);

        // The adapter has to exist before setupListeners registers its item listener, so this
        // order matters.
        setupRecyclerView();
        setupListeners();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // 初始化数据
        fetchMaterials(1, sortType);
    }

    private void setupRecyclerView() {

        // The response handlers later clear and refill these same list objects and then notify the
        // adapter.
        categories = new ArrayList<MaterialCategoryListEntity.RecordsBean>();
        banners = new ArrayList<BannerListEntity.RecordsBean>();
        adapter = new MaterialAdapter2(this, banners, categories);
        // 添加瀑布流效果
        rv.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // 适配器
        rv.setAdapter(adapter);
    }

    private void setupListeners() {
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(new MaterialAdapter2.MaterialItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        categoryCallback = new ResponseCallback<MaterialCategoryListEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                // Runs after a successful category response. For example, page 2 gives 2 × 15 =
                // 30: against a total of 40 load more stays on, and against a total of 30 it is
                // turned off.
                isLoadingMore = false;

                // After onDestroyView unbinds the views, mSwipeLayout is null, so late responses
                // skip all view updates.
                if (mSwipeLayout == null) {
                    return;
                }

                // Load more stays enabled only while the pages loaded hold fewer records than the
                // total that the server last reported.
                if (pageIndex * PAGE_SIZE >= totalCount) {
                    // 不允许上拉加载
                    mSwipeLayout.setLoadMoreEnabled(false);
                } else {
                    // 允许上拉加载更多数据
                    mSwipeLayout.setLoadMoreEnabled(true);
                }

                mSwipeLayout.setRefreshing(false);
                mSwipeLayout.setLoadingMore(false);
            }

            @Override
            public void onError(String message) {
                // Undoes the increment from onLoadMore. If page 3 fails, pageIndex returns to 2,
                // and the next pull-up asks for page 3 again.
                if (isLoadingMore) {
                    pageIndex -= 1;
                    isLoadingMore = false;
                }
                if (mSwipeLayout == null) {
                    return;
                }
                mSwipeLayout.setRefreshing(false);
                mSwipeLayout.setLoadingMore(false);
            }

            @Override
            public void onNext(MaterialCategoryListEntity materialCategoryListEntity) {
                handleCategoryList(materialCategoryListEntity);
            }

            private void handleCategoryList(MaterialCategoryListEntity response) {

                // A null response or null records leaves the list and totalCount unchanged.
                if (response != null && response.getRecords() != null) {
                    // 获取总数
                    totalCount = response.getTotal();

                    if (isRefresh) {
                        categories.clear();
                    }

                    categories.addAll(response.getRecords());
                    adapter.notifyDataSetChanged();
                }
            }
        };

        bannerCallback = new ResponseCallback<BannerListEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onNext(BannerListEntity bannerListEntity) {

                handleBannerList(bannerListEntity);
            }

            private void handleBannerList(BannerListEntity response) {

                // The banner list is replaced whole on every response, and the adapter is told
                // only that position 0 changed.
                if (response != null && response.getRecords() != null) {
                    banners.clear();
                    banners.addAll(response.getRecords());
                    adapter.notifyItemChanged(0);
                }
            }
        };

    }

    // 请求数据
    private void fetchMaterials(int pageIndex, String sortType) {

        // Any sortType other than "new" takes the else branch.
        String bannerType = "";
        int sortTypeIndex = 0;

        // 判断是否是最新表情, 相应创建bannerType字段
        if (sortType.equals("new")) {
            bannerType = "3";
            sortTypeIndex = 1;
        } else {
            bannerType = "2";
            sortTypeIndex = 2;
        }

        // Both requests start here. Their callbacks update separate lists, and only the category
        // callback touches paging state and the swipe indicators.
        HttpMethods.getInstance().getMaterialCategoryList(
                new ResponseSubscriber<MaterialCategoryListEntity>(categoryCallback, context, false),
                PAGE_SIZE, pageIndex, sortType, sortTypeIndex);

        HttpMethods.getInstance().getBannerList(
                new ResponseSubscriber<BannerListEntity>(bannerCallback, context, false),
                bannerType);
    }

    // 下拉刷新时的操作，从第一页重新请求
    @Override
    public void onRefresh() {
        // Clearing isLoadingMore means a failed refresh does not move pageIndex below 1.
        pageIndex = 1;
        isRefresh = true;
        isLoadingMore = false;
        // 请求数据
        fetchMaterials(pageIndex, sortType);
    }


    // 当上拉加载时的操作
    @Override
    public void onLoadMore() {
        // The page advances before the request goes out, and onError rolls it back if the request
        // fails.
        pageIndex += 1;
        isRefresh = false;
        isLoadingMore = true;
        // 请求数据
        fetchMaterials(pageIndex, sortType);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // This unbind nulls rv and mSwipeLayout, which is why the category callback checks
        // mSwipeLayout for null.
        ButterKnife.unbind(this);

    }
}
