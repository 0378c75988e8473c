/*
 * Shows the topics fetched by getMyTopicsList in a RecyclerView with pull-to-refresh and paged
 * load-more, plus back and create-topic buttons. initData styles the status bar, installs the
 * listeners, then builds the list and requests page 1. Every request, whether the first load, a
 * refresh or a load-more, goes through loadTopics to the one shared callback topicsSubscriber.
 * That callback reads the currentPage, isRefresh and isLoadingMore flags, which onRefresh and
 * onLoadMore set just before each request, to decide whether to replace or append rows and whether
 * load-more stays enabled.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.discover;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.TopicListAdapter2;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.TopicListEntity;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.widget.onBaseView.EmptyView;
import com.prinetix.library.LoadingLayout;
import com.prinetix.library.swipetoLayout.OnLoadMoreListener;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;
import com.prinetix.library.util.common.PageSwitchUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @function：话题管理的页面
 */
public class TopicsManagerActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {
    /**
     * Page numbers start at 1; the first request and each refresh ask for this page.
     */
    private static final int FIRST_PAGE = 1;

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_create)
    TextView tvCreate;
    @Bind(R.id.swipe_target)
    RecyclerView swipeTarget;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @Bind(R.id.layout_container)
    FrameLayout layoutContainer;
    @Bind(R.id.rl_topics_manager_bar)
    RelativeLayout mRlTopicsManagerBar;
    @Bind(R.id.loading_view)
    LoadingLayout mLoadingView;
    @Bind(R.id.progressbar)
    ProgressBar mProgressbar;
    @Bind(R.id.ivSuccess)
    ImageView mIvSuccess;
    @Bind(R.id.tvLoadMore)
    TextView mTvLoadMore;
    @Bind(R.id.activity_topics_manager)
    LinearLayout mActivityTopicsManager;
    //分页数据
    private int currentPage = FIRST_PAGE;
    /**
     * When true, the next response replaces the list instead of appending to it. onRefresh sets
     * it and onLoadMore clears it.
     */
    private boolean isRefresh = true;
    /**
     * Page count from the latest successful response; it stays 0 until one arrives.
     */
    private int totalPages = 0;

    /**
     * True from onLoadMore until an error rolls the page back. A successful load leaves it set,
     * and the next onRefresh clears it.
     */
    private boolean isLoadingMore = false;
    /**
     * 列表控件
     */
    private TopicListAdapter2 adapter;
    private List<TopicListEntity.RecordsBean> topics;
    private EmptyView emptyView;

    //订阅
    private ResponseCallback<TopicListEntity> topicsSubscriber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topics_manager;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //设置沉浸式状态栏
        com.flyco.systembar.SystemBarHelper.immersiveStatusBar(this, 0.0f);
        // Pads the title bar by the status bar height so its contents sit below the immersive
        // status bar.
        com.flyco.systembar.SystemBarHelper.setHeightAndPadding(this, mRlTopicsManagerBar);

        //设置listener和内容
        initListeners();
        // initListeners must run first: initContent sends the first request, which wraps
        // topicsSubscriber, and that field is still null until initListeners sets it.
        initContent();

    }

    @OnClick({R.id.iv_back, R.id.tv_create})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                PageSwitchUtil.finish(this);
                break;
            case R.id.tv_create:
                PageSwitchUtil.start(this,CreateTopicActivity.class);
                break;
        }
    }

    private void initListeners(){
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        topicsSubscriber =  new ResponseCallback<TopicListEntity>() {
            @Override
            public void onNext(TopicListEntity data) {
                handleResult(data);
            }

            private void handleResult(TopicListEntity data) {
                // A null body or null record list is ignored, which leaves the rows, the page
                // count and the empty view as they were.
                if (data != null && data.getRecords() != null ) {
                    totalPages = data.getPages();
                    if (isRefresh) {
                        topics.clear();
                    }
                    topics.addAll(data.getRecords());
                    adapter.notifyDataSetChanged();
                    // Hides the empty view that an earlier no-data refresh may have shown.
                    layoutContainer.setVisibility(View.GONE);
                }
            }

            // Runs after a successful response. Example: page 2 of 3 keeps load-more on, while
            // page 3 of 3, or page 1 when totalPages is still 0, turns it off. Both spinners are
            // stopped either way.
            @Override
            public void onCompleted() {
                //显示加载更多或者没有更多的效果
                if (currentPage >= totalPages) {
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                } else {
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                }
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String code) {
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                // A failed load-more undoes the increment made in onLoadMore. If page 2 fails,
                // currentPage returns to 1 and the next load-more asks for page 2 again.
                if (isLoadingMore) {
                    currentPage--;
                    isLoadingMore = false;
                }
                // Only a "405" code during a refresh shows the empty view. Errors while loading
                // more just stop the spinners and step back to the last loaded page.
                if (ApiRequestCode.NODATA.equals(code) && isRefresh) {
                    layoutContainer.setVisibility(View.VISIBLE);
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                    ToastUtil.show("没有任何话题");

                }
            }
        };
    }

    private void initContent() {
        topics = new ArrayList<TopicListEntity.RecordsBean>();
        adapter = new TopicListAdapter2(this, topics);
        swipeTarget.setLayoutManager(new LinearLayoutManager(this));
        swipeTarget.setAdapter(adapter);

        // The empty view lives in layoutContainer, whose visibility the callback toggles: hidden
        // once rows arrive, shown on a no-data refresh.
        emptyView = new EmptyView(this);
        emptyView.setImage(R.mipmap.wucaogao);
        emptyView.setText("创建几个话题玩玩去");
        emptyView.setButtonVisible(false);
        layoutContainer.addView(emptyView);
        // Load-more stays off until the first response reports how many pages exist.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        loadTopics(FIRST_PAGE);
    }
    private void loadTopics(int pageNum){
        // Each request wraps the same callback in a new ResponseSubscriber tied to this activity.
        HttpMethods.getInstance().getMyTopicsList(new ResponseSubscriber(topicsSubscriber,this,false),pageNum);
    }
    @Override
    public void onRefresh() {
        // A refresh restarts from page 1 and, through isRefresh, makes the response replace the
        // existing rows.
        currentPage = FIRST_PAGE;
        isRefresh = true;
        isLoadingMore = false;
        loadTopics(currentPage);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request is sent; onError steps it back if the request
        // fails.
        currentPage++;
        isRefresh = false;
        isLoadingMore = true;
        loadTopics(currentPage);
    }
}
