/*
 * Shows a paged list of hot topics under a banner header row, with pull-to-refresh and with
 * load-more driven by the list adapter. lazyLoad starts the banner request and the request for the
 * first topic page. onRefresh resets page to 1 and loadMore advances it, and both call loadTopics,
 * which either replaces or extends the topics list that the adapter displays. The fields page,
 * isRefresh and bannerLoaded are shared between these entry points and the asynchronous callbacks.
 * The banner callback uses headerBanner without a null check, so initAdapter must have run before
 * that response is handled.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.discover;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.discover.TopicAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;
import com.prinetix.BiaoQingShuoShuo.entity.TopicHotListEntity;
import com.prinetix.BiaoQingShuoShuo.entity.TopicTopBannerEntity;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.TopicActivity;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.widget.loadmore.CustomLoadMoreView;
import com.prinetix.BiaoQingShuoShuo.widget.banner.BGABanner;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class DiscoverPageFragment extends BaseFragment implements OnRefreshListener {
    @Bind(R.id.swipe_target) RecyclerView mRv;
    @Bind(R.id.swipeToLoadLayout) SwipeToLoadLayout swipeToLoadLayout;
    @Bind(R.id.iv_discover_placeholder) ImageView mIvDiscoverPlaceholder;
    /**
     * Number of the most recently requested topic page, starting at 1. loadMore raises it before
     * requesting, and a failed load-more steps it back, so the next loadMore asks for the same
     * page again.
     */
    private int page = 1;
    /**
     * loadTopics reads this once, when a request starts, so a later loadMore that sets it to false
     * cannot change how a refresh already in flight applies its response.
     */
    private boolean isRefresh = true;
    private boolean isLoadingMore = false;
    /**
     * The list that TopicAdapter shows. loadTopics only clears and appends to this same object and
     * then calls notifyDataSetChanged; it never reassigns it.
     */
    private List<TopicHotListEntity.RecordsBean> topics = new ArrayList<>();
    private TopicAdapter adapter;
    private View headerView;
    private BGABanner headerBanner;
    /**
     * Becomes true once banner data has been set. While a banner is showing, a 500 error on an
     * empty topic list does not swap in the reload view.
     */
    private boolean bannerLoaded = false;
    public static DiscoverPageFragment newInstance(String type) {
        DiscoverPageFragment discoverPageFragment = new DiscoverPageFragment();
        return discoverPageFragment;
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_rv_with_discover;
    }

    @Override protected void initView(LayoutInflater inflater) {
        super.initView(inflater);
        initAdapter();
        bindListeners();
    }

    @Override protected void lazyLoad() {
        super.lazyLoad();
        loadBanner();
        loadTopics(page);
    }

    private void initAdapter() {
        // The layout's own load-more is switched off, so further pages are requested only through
        // the adapter's load-more listener registered in bindListeners.
        swipeToLoadLayout.setLoadMoreEnabled(false);

        adapter = new TopicAdapter(topics);
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Inflated with no parent and added as the adapter's header, so the banner sits above the
        // topic rows and scrolls with them. loadBanner fills it later.
        headerView = LayoutInflater.from(context).inflate(R.layout.head_topic_banner, null);
        headerBanner = (BGABanner) headerView.findViewById(R.id.header_banner_content);
        adapter.addHeaderView(headerView);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(manager);
        mRv.setAdapter(adapter);
    }

    private void bindListeners() {
        if (swipeToLoadLayout != null)
            swipeToLoadLayout.setOnRefreshListener(this);
        if (adapter != null)
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                // Waits 300 ms before calling loadMore; if mRv has already been unbound, the
                // request is skipped.
                @Override public void onLoadMoreRequested() {
                    if (mRv != null)
                        mRv.postDelayed(new Runnable() {
                            @Override public void run() {
                                loadMore();
                            }
                        }, 300L);
                }
            }, mRv);
        if (mRv != null) mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Fresco loading is paused in any non-idle state, dragging or settling, and resumed
            // once the list comes to rest.
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    FrescoLoad.resume();
                }else {
                    FrescoLoad.pause();
                }
            }
        });
    }

    /**
     * Requests one topic page of 10 records. The page parameter shadows the field, and onError
     * compares the two, so a failed load-more steps the field back only if nothing has moved it
     * since. For example, a failing request for page 3 turns a field of 3 into 2, but leaves it at
     * 4 if another loadMore ran first.
     */
    private void loadTopics(final int page) {
        final boolean refresh = isRefresh;
        HttpMethods.getInstance().getDiscoverTopicHotList(
            new ResponseSubscriber<>(
                new ResponseCallback() {
                    @Override public void onStart() {}
                    @Override public void onError(String msg) {
                        if (swipeToLoadLayout != null) swipeToLoadLayout.setRefreshing(false);
                        if (mIvDiscoverPlaceholder != null) {
                            mIvDiscoverPlaceholder.setVisibility(View.GONE);
                        }
                        // NODATA means the server has no more records, so the footer switches to
                        // its end state instead of failing, and page is kept.
                        if (ApiRequestCode.NODATA.equals(msg)) {
                            if (adapter != null) adapter.loadMoreEnd();
                        } else {
                            // The reload view replaces the list only when the server reports "500"
                            // and nothing is on screen: no topics and no banner.
                            if ("500".equals(msg) && topics.size() == 0 && !bannerLoaded)
                                showReloadView();
                            if (!refresh && DiscoverPageFragment.this.page == page)
                                DiscoverPageFragment.this.page--;
                            if (adapter != null) adapter.loadMoreFail();
                        }
                    }

                    @Override public void onNext(Object o) {
                        TopicHotListEntity entity = (TopicHotListEntity) o;
                        // A null body or null records ends paging. After a refresh,
                        // loadMoreEnd(true) hides the footer entirely; otherwise the end-of-list
                        // footer is shown. In both cases the existing topics are left as they are.
                        if (entity == null || entity.getRecords() == null) {
                            if (refresh) {
                                if (adapter != null) adapter.loadMoreEnd(true);
                            } else {
                                if (adapter != null) adapter.loadMoreEnd();
                            }
                            return;
                        }
                        if (refresh) {
                            // A refresh replaces the list: it is cleared and the adapter notified
                            // before appending, and the same delayed load-more listener as in
                            // bindListeners is registered again.
                            topics.clear();
                            if (adapter != null) adapter.notifyDataSetChanged();
                            if (adapter != null)
                                adapter.setOnLoadMoreListener(
                                    new BaseQuickAdapter.RequestLoadMoreListener() {
                                        @Override public void onLoadMoreRequested() {
                                            if (mRv != null)
                                                mRv.postDelayed(new Runnable() {
                                                    @Override public void run() {
                                                        loadMore();
                                                    }
                                                }, 300L);
                                        }
                                    }, mRv);
                        }
                        // No total is checked here, so paging continues until a response comes
                        // back null, without records, or as NODATA.
                        topics.addAll(entity.getRecords());
                        if (adapter != null) adapter.notifyDataSetChanged();
                        if (adapter != null) adapter.loadMoreComplete();
                    }

                    @Override public void onCompleted() {
                        // Hides the placeholder and stops the refresh spinner when the stream
                        // completes; onError does the same on the failure path.
                        if (mIvDiscoverPlaceholder != null) {
                            mIvDiscoverPlaceholder.setVisibility(View.GONE);
                        }
                        if (swipeToLoadLayout != null) swipeToLoadLayout.setRefreshing(false);
                    }
                }, getContext(), false), page, 10);
    }

    /**
     * Requests page 1 of banner records with a size of 5. Only onNext changes the banner; errors
     * just hide the placeholder.
     */
    private void loadBanner() {
        HttpMethods.getInstance().getDiscoverTopicTopBanner(
            new ResponseSubscriber<>(
                new ResponseCallback() {
                    @Override public void onStart() {}
                    @Override public void onError(String msg) {
                        if (mIvDiscoverPlaceholder != null) {
                            mIvDiscoverPlaceholder.setVisibility(View.GONE);
                        }
                    }

                    @Override public void onNext(Object o) {
                        final TopicTopBannerEntity entity = (TopicTopBannerEntity) o;
                        if (entity == null || entity.getRecords() == null) return;
                        // Click positions index entity's records directly, which lines up because
                        // bannerUrls below is built from those records in the same order.
                        headerBanner.setDelegate(
                            new BGABanner.Delegate<RelativeLayout, String>() {
                                @Override public void onBannerItemClick(BGABanner banner, RelativeLayout itemView,
                                    String model, int position) {
                                    TopicActivity.start(DiscoverPageFragment.this.context,
                                        entity.getRecords().get(position).getName());
                                }
                            });
                        // Each banner item gets its URL, the model, loaded into the
                        // SimpleDraweeView inside the item_topic_banner layout.
                        headerBanner
                            .setAdapter(new BGABanner.Adapter<RelativeLayout, String>() {
                                @Override public void fillBannerItem(BGABanner banner, RelativeLayout itemView,
                                    String model, int position) {
                                    SimpleDraweeView img =
                                        (SimpleDraweeView) itemView.findViewById(
                                            R.id.sdv_item_fresco_content);
                                    FrescoLoad.loadAvatarImg(img, model);
                                }
                            });
                        List<String> bannerUrls = new ArrayList<>();
                        for (TopicTopBannerEntity.RecordsBean bannerBean : entity.getRecords()) {
                            bannerUrls.add(bannerBean.getFullBanner());
                        }
                        headerBanner.setData(R.layout.item_topic_banner, bannerUrls, null);
                        // Reached only when records were non-null, since a null body or null
                        // records returns early above.
                        bannerLoaded = true;
                    }

                    @Override public void onCompleted() {
                        if (mIvDiscoverPlaceholder != null) {
                            mIvDiscoverPlaceholder.setVisibility(View.GONE);
                        }
                    }
                }, getContext(), false), 1, 5);
    }

    @Override public void onRefresh() {
        // Pull-to-refresh is turned back on here because showReloadView disables it; the reload
        // button also calls this method.
        if (swipeToLoadLayout != null) swipeToLoadLayout.setRefreshEnabled(true);
        page = 1;
        isRefresh = true;
        isLoadingMore = false;
        loadTopics(page);
    }

    /**
     * page is advanced before the request and is stepped back if the request fails.
     */
    public void loadMore() {
        page++;
        isRefresh = false;
        isLoadingMore = true;
        loadTopics(page);
    }

    /**
     * Installs a reload view as the adapter's empty view, with a button that calls onRefresh, and
     * turns off pull-to-refresh until that happens.
     */
    private void showReloadView() {
        View emptyView = LayoutInflater.from(context).inflate(R.layout.view_reload, null);
        emptyView.findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                onRefresh();
            }
        });
        if (adapter != null) {
            adapter.setEmptyView(emptyView);
            adapter.notifyDataSetChanged();
        }
        if (swipeToLoadLayout != null) swipeToLoadLayout.setRefreshEnabled(false);
    }
}
