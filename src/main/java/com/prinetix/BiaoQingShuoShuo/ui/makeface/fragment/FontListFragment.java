/*
 * Shows a paged list of fonts for one language in a RecyclerView inside a swipe-to-load layout.
 * lazyLoad sets up the list, the adapter and one response callback, then requests the current
 * page. onRefresh and onLoadMore change currentPage and the refreshing and loadingMore flags
 * before calling loadFonts, and the callback reads those flags when a response or error arrives.
 * handleEntity appends each page to the shared fonts list, clearing it first on a refresh.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;
import com.prinetix.BiaoQingShuoShuo.entity.FontListEntity;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter.FontDownloadAdapter;
import com.prinetix.library.swipetoLayout.OnLoadMoreListener;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.List;

public class FontListFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {


    /**
     * Sent with every request; newInstance overrides this default.
     */
    private String language="cn";//语言
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeLoadLayout;
    @Bind(R.id.swipe_target)
    RecyclerView mRv;
    FontDownloadAdapter adapter;
    /**
     * Backing list handed to the adapter, so it is changed in place and then notified.
     */
    List<FontListEntity.RecordsBean> fonts = new ArrayList<>();
    ResponseCallback subscriber;


    public static FontListFragment newInstance(String language) {
        FontListFragment fragment = new FontListFragment();
        fragment.language=language;
        return fragment;
    }

    /**
     * Page count from the last response, used to decide whether more pages remain.
     */
    int totalPages = 0;
    private int currentPage = 1;
    private boolean refreshing = true;
    private boolean loadingMore = false;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rv_with_emptyview;
    }


    @Override
    protected void initView(LayoutInflater inflater) {
        super.initView(inflater);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(manager);
        adapter = new FontDownloadAdapter(getContext(), fonts);
        mRv.setAdapter(adapter);
        mSwipeLoadLayout.setOnLoadMoreListener(this);
        mSwipeLoadLayout.setOnRefreshListener(this);
        // Built before the first loadFonts call, which wraps it in a new ResponseSubscriber for
        // each request.
        subscriber = new ResponseCallback<FontListEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(FontListEntity fontListEntity) {
                handleEntity(fontListEntity);
            }

            @Override
            public void onError(String e) {
                mSwipeLoadLayout.setRefreshing(false);
                mSwipeLoadLayout.setLoadingMore(false);
                // A failed load-more undoes its page increment so the next attempt asks for the
                // same page. For example, if page 2 fails, currentPage drops to 1 and the next
                // onLoadMore asks for 2 again.
                if (loadingMore && currentPage > 0) {
                    currentPage--;
                }
            }

            @Override
            public void onCompleted() {
                // With 3 pages, load-more stays on after page 1 or 2 and turns off once page 3 has
                // arrived.
                if (currentPage < totalPages) {
                    mSwipeLoadLayout.setLoadMoreEnabled(true);
                } else {
                    mSwipeLoadLayout.setLoadMoreEnabled(false);
                }
                mSwipeLoadLayout.setRefreshing(false);
                mSwipeLoadLayout.setLoadingMore(false);

            }
        };
        loadFonts(currentPage);
    }

    private void loadFonts(int pageNum) {
        HttpMethods.getInstance().getFontList(new ResponseSubscriber<>(subscriber, getContext(), false), pageNum,language);

    }

    public void handleEntity(FontListEntity fontListEntity) {
        if (fontListEntity == null)
            return;
        // Stored before the records check, so a response without records still updates the page
        // count.
        totalPages = fontListEntity.getPages();
        List<FontListEntity.RecordsBean> records = fontListEntity.getRecords();
        if (records == null)
            return;
        // A refresh replaces the list, while load-more adds to its end.
        if (refreshing) {
            fonts.clear();
        }
        fonts.addAll(records);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        currentPage++;
        refreshing = false;
        loadingMore = true;
        loadFonts(currentPage);
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        refreshing = true;
        loadingMore = false;
        loadFonts(currentPage);
    }

}
