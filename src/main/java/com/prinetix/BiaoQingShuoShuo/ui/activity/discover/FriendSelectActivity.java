/*
 * Lets the user pick people from the accounts they follow and returns them as a string of
 * @mentions. initData loads page 1 into followList, which followAdapter shows. Pulling down
 * refreshes from page 1, and reaching the end of the list requests the next page; both go through
 * loadFollowList, whose callback reads the refreshing and loadingMore flags to decide whether to
 * replace the list and whether to undo a page step. Tapping the search bar swaps in a second list,
 * searchResults, filtered locally from followList as the user types. The title bar's right button
 * collects the checked names from the visible list, posts them as an event and returns them as the
 * activity result.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.publish.FriendsAteAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.FollowUserEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.EmptyUtil;
import com.prinetix.BiaoQingShuoShuo.utils.FocusUtil;
import com.prinetix.BiaoQingShuoShuo.utils.KeyboardUtils;
import com.prinetix.BiaoQingShuoShuo.utils.SoftKeyBroadManager;
import com.prinetix.BiaoQingShuoShuo.widget.loadmore.CustomLoadMoreView;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

//好友选择界面
public class FriendSelectActivity extends BaseActivity implements OnRefreshListener {

    @Bind(R.id.title_bar)
    TitleBarLayout title_bar;
    @Bind(R.id.rl_search)
    View rl_search;
    @Bind(R.id.et_search)
    EditText et_search;
    @Bind(R.id.tv_cancel)
    TextView tv_cancel;
    @Bind(R.id.swipe_target)
    RecyclerView swipe_target;
    /**
     * Root view handed to softKeyBoardManager in setupKeyboard.
     */
    @Bind(R.id.activity_friend_select)
    View activity_friend_select;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @Bind(R.id.iv_clear)
    ImageView iv_clear;
    @Bind(R.id.search_rv)
    RecyclerView search_rv;
    /**
     * Built over followList in setupAdapters; new pages appear by adding to followList and then
     * calling notifyDataSetChanged here.
     */
    private FriendsAteAdapter followAdapter;
    private SoftKeyBroadManager softKeyBoardManager;
    /**
     * Built in setupKeyboard and registered only between onResume and onPause.
     */
    private SoftKeyBroadManager.SoftKeyboardStateListener keyboardStateListener;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_select;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        FocusUtil.clearFoucus(et_search);
        com.flyco.systembar.SystemBarHelper.immersiveStatusBar(this, 0.0F);
        com.flyco.systembar.SystemBarHelper.setHeightAndPadding(this, title_bar);
        // setupAdapters must run before loadFollowList, because the response callback calls
        // methods on followAdapter.
        setupAdapters();
        // refreshing and loadingMore both start false, so this first response is appended to the
        // empty list.
        page = FIRST_PAGE;
        loadFollowList(page);
        // onResume uses softKeyBoardManager and keyboardStateListener, so both must exist before
        // the activity resumes.
        setupKeyboard();
        setupTitleBar();
        setupSearch();
    }

    public void setupSearch() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchResults.clear();
                String key = s.toString();
                if (TextUtils.isEmpty(key)) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                    // Only pages already loaded are searched, using a case-sensitive substring match.
                    for (FollowUserEntity.RecordsBean record : followList) {
                        if (record.getName().contains(key)) {
                            searchResults.add(record);
                        }
                    }
                }
                // Notifying even when the text is empty makes the search list go blank once the
                // field is cleared.
                searchAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setupAdapters() {
        // Swipe load-more on the outer layout is off. Paging is driven by followAdapter's own
        // load-more, while the layout still handles pull-to-refresh through onRefresh.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);
        followAdapter = new FriendsAteAdapter(followList);
        followAdapter.setEnableLoadMore(true);
        followAdapter.setLoadMoreView(new CustomLoadMoreView("followList"));
        followAdapter.setEmptyView(EmptyUtil.getEmptyView(4));
        swipe_target.setLayoutManager(new LinearLayoutManager(this));
        swipe_target.setAdapter(followAdapter);
        followAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (swipe_target != null) {
                    // loadMore runs 300 ms after the adapter asks; nothing is scheduled once
                    // swipe_target is null.
                    swipe_target.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    }, 300);
                }
            }
        }, swipe_target);
        // The search list has no paging; its contents change only in onTextChanged.
        search_rv.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new FriendsAteAdapter(searchResults);
        search_rv.setAdapter(searchAdapter);
    }

    public void setupKeyboard() {
        softKeyBoardManager = new SoftKeyBroadManager(activity_friend_select);
        keyboardStateListener = new SoftKeyBroadManager.SoftKeyboardStateListener() {
            @Override
            public void onMyGlobalLayout() {
            }

            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            }

            @Override
            public void onSoftKeyboardClosed() {
                FocusUtil.clearFoucus(et_search);
                rl_search.setVisibility(View.VISIBLE);
            }
        };
    }

    public void refresh() {
        // Setting refreshing makes the callback clear followList before adding page 1, instead of
        // appending to it.
        page = FIRST_PAGE;
        refreshing = true;
        loadingMore = false;
        loadFollowList(page);
    }

    public void loadMore() {
        // The page number goes up before the request and is lowered again if the request fails.
        page++;
        // These flags tell the callback to append and to roll back on failure. If page 3 fails
        // with a code other than NODATA, page returns to 2, so the next loadMore asks for page 3
        // again.
        refreshing = false;
        loadingMore = true;
        loadFollowList(page);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keyboard events are handled only while the screen is in the foreground; onPause removes
        // the same listener instance.
        softKeyBoardManager.addSoftKeyboardStateListener(keyboardStateListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        softKeyBoardManager.removeSoftKeyboardStateListener(keyboardStateListener);
    }

    @OnClick({R.id.tv_cancel, R.id.rl_search, R.id.et_search, R.id.iv_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                KeyboardUtils.hideSoftInput(this);
                iv_clear.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
                search_rv.setVisibility(View.GONE);
                swipe_target.setVisibility(View.VISIBLE);
                // Setting empty text fires onTextChanged, which clears searchResults and hides
                // iv_clear.
                et_search.setText("");
                break;
            case R.id.rl_search:
            case R.id.et_search:
                // Entering search mode focuses the field, shows the keyboard, the cancel text and
                // the search list, and hides the follow list.
                FocusUtil.setFoucus(et_search);
                rl_search.setVisibility(View.GONE);
                KeyboardUtils.showSoftInput(this);
                tv_cancel.setVisibility(View.VISIBLE);
                search_rv.setVisibility(View.VISIBLE);
                swipe_target.setVisibility(View.GONE);
                break;
            case R.id.iv_clear:
                // Search mode stays on; only the query and its results are emptied.
                et_search.setText("");
                break;
            default:
                break;
        }
    }

    private void setupTitleBar() {
        title_bar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSwitchUtil.finish(FriendSelectActivity.this);
            }
        });
        title_bar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> selectedList = null;
                // tv_cancel is visible only while search mode is on, so its visibility decides
                // which adapter's selection is used.
                if (tv_cancel.getVisibility() == View.VISIBLE) {
                    selectedList = searchAdapter.getSelectedNames();
                } else {
                    selectedList = followAdapter.getSelectedNames();
                }
                if (selectedList.size() == 0) {
                    // No setResult has been called, so the caller receives RESULT_CANCELED.
                    finish();
                } else {
                    //返回到发布界面
                    String atnames = "";
                    for (String name : selectedList) {
                        // Names ["Amy", "Bo"] give "@Amy @Bo ", with a trailing space.
                        atnames += "@" + name + " ";
                    }
                    // The same string is posted through EventPoster and also returned under the
                    // extra PUBLISH_ATE_DATA.
                    EventPoster.postTextHolder(atnames);
                    Intent data = new Intent();
                    data.putExtra("PUBLISH_ATE_DATA", atnames);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    private static final int FIRST_PAGE = 1;
    /**
     * Sent with every follow-list request.
     */
    private final int pageSize = 10;
    private String TAG = FriendSelectActivity.class.toString();
    private List<FollowUserEntity.RecordsBean> followList = new ArrayList<>();
    /**
     * Last requested page: loadMore raises it before the request, and onError lowers it again when
     * a load-more fails.
     */
    private int page;
    private boolean refreshing;
    private boolean loadingMore;
    private FriendsAteAdapter searchAdapter;
    /**
     * Filtered subset of followList for searchAdapter, rebuilt on each text change.
     */
    private List<FollowUserEntity.RecordsBean> searchResults = new ArrayList<>();

    /**
     * The page parameter hides the field, so onError changes the field through
     * FriendSelectActivity.this.page.
     */
    private void loadFollowList(int page) {
        HttpMethods.getInstance().getMyFollowList(new ResponseSubscriber<FollowUserEntity>(new ResponseCallback<FollowUserEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(FollowUserEntity followUserEntity) {
                handleFollowList(followUserEntity);
            }

            public void handleFollowList(FollowUserEntity followUserEntity) {
                // A null body or null records ends paging; BaseQuickAdapter's loadMoreEnd(true)
                // also hides the load-more footer.
                if (followUserEntity != null && followUserEntity.getRecords() != null) {
                    if (refreshing) followList.clear();
                    followList.addAll(followUserEntity.getRecords());
                    followAdapter.notifyDataSetChanged();
                    Log.d(TAG, "mFollowSize:" + followList.size());
                    // Paging stops once the loaded count reaches the server total. With a total of
                    // 25, pages 1 and 2 give 20 and loadMoreComplete allows another request; page
                    // 3 brings the count to 25 and loadMoreEnd stops further ones.
                    if (followList.size() >= followUserEntity.getTotal()) {
                        followAdapter.loadMoreEnd();
                    } else {
                        followAdapter.loadMoreComplete();
                    }
                } else {
                    followAdapter.loadMoreEnd(true);
                }
            }

            @Override
            public void onError(String code) {
                // NODATA counts as the normal end of the list, so page is not rolled back; a
                // failed refresh leaves page at 1.
                if (ApiRequestCode.NODATA.equals(code)) {
                    followAdapter.loadMoreEnd(true);
                } else {
                    if (loadingMore) FriendSelectActivity.this.page--;
                    followAdapter.loadMoreFail();
                }
            }

            @Override
            public void onCompleted() {
                // Stops the pull-to-refresh indicator after load-more requests as well as
                // refreshes; the null check covers the layout field having been cleared.
                if (swipeToLoadLayout != null) {
                    swipeToLoadLayout.setRefreshing(false);
                }
            }
        }, this, false), page, this.pageSize);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

}
