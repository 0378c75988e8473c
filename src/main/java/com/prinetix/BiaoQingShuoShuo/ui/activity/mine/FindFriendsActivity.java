/*
 * Shows a paged list of recommended users, with a header row of invite shortcuts, plus a search
 * mode that swaps in a second result list. Both lists use the same adapter type over separate
 * ArrayLists. The recommendation list's first element is a placeholder bean with item type 0, so
 * loops over real users start at index 1 while the search list has no placeholder. Pages of 16 are
 * fetched through HttpMethods; page and loadingMore decide between replacing and appending and let
 * a failed request roll the page back. Search input is debounced by 300 ms, and EventBus follow
 * events, registered in initData and unregistered in onDestroy, update matching rows in both
 * lists.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.RecommendUserAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.RecommendUserEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.activity.ContactActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.WeiboFriendsActivity;
import com.prinetix.BiaoQingShuoShuo.utils.EmptyUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ShareUtils;
import com.prinetix.BiaoQingShuoShuo.utils.SoftInputUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.BiaoQingShuoShuo.widget.loadmore.CustomLoadMoreView;
import com.prinetix.library.util.BarUtils;
import com.prinetix.library.util.ProgressDialogUtils;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindFriendsActivity extends BaseActivity {

    /**
     * Recommendation list; its adapter also holds the inflated invite header and the load-more
     * footer.
     */
    @Bind(R.id.rv)
    RecyclerView rv;
    /**
     * One-based page number last requested; loadNextPage raises it and a failed response lowers it
     * again, so after an error the same page is retried.
     */
    private int page = 1;
    @Bind(R.id.title_bar)
    TitleBarLayout titleBar;
    @Bind(R.id.fl_search)
    FrameLayout flSearch;
    private LinearLayout phoneLayout;
    private LinearLayout weixinLayout;
    private LinearLayout qqLayout;
    private LinearLayout sinaLayout;
    private ArrayList<RecommendUserEntity.DataBean.RecordsBean> recommendUsers;
    private RecommendUserAdapter recommendAdapter;
    private RecommendUserAdapter searchAdapter;
    private PinnedHeaderItemDecoration itemDecoration;
    /**
     * True while an appended page is in flight; handleRecommendResult reads it to keep existing
     * rows instead of clearing them, then resets it.
     */
    private boolean loadingMore = false;
    private String tag = "FIND_FRIEND_ACTIVITY";
    /**
     * Read from the launching intent's "isHideTop" extra before the header is built, because
     * createHeaderView uses it to hide the invite shortcuts.
     */
    private boolean hideTop = false;
    private boolean decorationPending = true;//是否尚未添加 Decoration

    @Bind(R.id.et_search)
    EditText mEtSearch;
    @Bind(R.id.iv_clear_search)
    ImageView mIvClearSearch;
    @Bind(R.id.tv_right)
    TextView mTvRight;
    @Bind(R.id.ll_friend_bar)
    LinearLayout mLlFriendBar;
    @Bind(R.id.view_find_friend)
    View mViewFindFriend;
    private String keyword = ""; // 把查询字符串拿出来供searchRunnable使用
    @Bind(R.id.rv_search_result)
    RecyclerView mRvSearchResult;
    private ArrayList<RecommendUserEntity.DataBean.RecordsBean> searchResults;
    /**
     * Handler on the main thread, used only to delay and cancel searchRunnable.
     */
    Handler handler = new Handler();
    /**
     * Reads keyword when it fires rather than capturing it, so it searches for the latest text
     * typed before the delay ran out, always from page 1.
     */
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            searchUsers(keyword, 1);
        }
    };
    //转发监听
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        // Only shows a toast and a log line; no list or page state changes on share outcome.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(FindFriendsActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(FindFriendsActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.e("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(FindFriendsActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_friends;
    }


    /**
     * Order matters: the status-bar helpers and the spacer height run before the lists are built,
     * and registering with EventBus last means follow events arrive only after both lists and
     * adapters exist.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        com.flyco.systembar.SystemBarHelper.immersiveStatusBar(this, 0.0F);
        com.flyco.systembar.SystemBarHelper.setHeightAndPadding(this, titleBar);
        // The spacer view is sized to the status bar height so the search bar sits below it once
        // it is shown in search mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mViewFindFriend.getLayoutParams();
            lp.height = BarUtils.getStatusBarHeight(FindFriendsActivity.this);
            mViewFindFriend.setLayoutParams(lp);
        }
        setupRecyclerViews();
        setupListeners();
        EventBus.getDefault().register(this);
    }

    /**
     * Builds both lists, attaches the invite header to the recommendation adapter, adds the
     * pinned-header decoration and starts loading page 1.
     */
    private void setupRecyclerViews() {
        hideTop = getIntent().getBooleanExtra("isHideTop", false);

        recommendUsers = new ArrayList<>();
        searchResults = new ArrayList<>();

        // Each adapter wraps its own list instance, so later code changes the list contents and
        // calls notifyDataSetChanged instead of replacing the list.
        recommendAdapter = new RecommendUserAdapter(recommendUsers);
        searchAdapter = new RecommendUserAdapter(searchResults);
        recommendAdapter.addHeaderView(createHeaderView());
        recommendAdapter.setEnableLoadMore(true);

        recommendAdapter.setLoadMoreView(new CustomLoadMoreView("findFriends"));
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(recommendAdapter);

        mRvSearchResult.setLayoutManager(new LinearLayoutManager(this));
        mRvSearchResult.setAdapter(searchAdapter);
        // The search list shows an empty view when searchResults is empty, such as after a search
        // with no hits.
        searchAdapter.setEmptyView(EmptyUtil.getEmptyView(12));

        com.oushangfeng.pinnedsectionitemdecoration.callback.OnHeaderClickAdapter onItemHeaderViewClickListener = new com.oushangfeng.pinnedsectionitemdecoration.callback.OnHeaderClickAdapter() {
            @Override
            public void onHeaderClick(View headerView, int viewId, int adapterPosition) {
                switch (viewId) {
                    case R.id.iv_friend_all_follow:
                        followAllUsers();
                        break;
                    default:
                        break;
                }
            }
        };

        // The decoration is built for item type 0, the placeholder row, and forwards clicks on the
        // follow-all control inside the pinned header to followAllUsers.
        itemDecoration = new PinnedHeaderItemDecoration
                .Builder(0)
                .enableDivider(false)
                .setClickIds(new int[]{R.id.iv_friend_all_follow})
                .disableHeaderClick(false)
                .setHeaderClickListener(onItemHeaderViewClickListener)
                .create();
        // The flag makes sure this decoration is added to rv only once, so it is not drawn twice
        // if this setup runs again.
        if (decorationPending) {
            rv.addItemDecoration(itemDecoration);
            decorationPending = false;
        }
        // Requests page 1 with loadingMore still false, so the response clears the list and
        // inserts the placeholder row first.
        loadRecommendUsers(page);
        RecyclerView.ItemAnimator itemAnimator = rv.getItemAnimator();//及时更新UI的变化
        // A change duration of zero makes the follow-state updates appear at once rather than
        // through a change animation.
        itemAnimator.setChangeDuration(0);
    }


    /**
     * Wires the title bar back button, entry into search mode, paging, search input and follow
     * actions; it uses recommendAdapter and searchAdapter, so it must run after
     * setupRecyclerViews.
     */
    private void setupListeners() {
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSwitchUtil.finish(FindFriendsActivity.this);
            }
        });

        // Enters search mode: the title bar and search entry are hidden, the spacer and search bar
        // are shown, and the keyboard opens on the search field.
        flSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleBar.setVisibility(View.GONE);
                flSearch.setVisibility(View.GONE);
                mViewFindFriend.setVisibility(View.VISIBLE);
                mLlFriendBar.setVisibility(View.VISIBLE);
                // Each branch switches the status bar to dark mode for a different vendor ROM or
                // for API 23 and above; older systems keep the current status bar style.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    if (com.flyco.systembar.SystemBarHelper.isMIUI6Later()) {  //判断主流品牌手机
                        com.flyco.systembar.SystemBarHelper.setStatusBarDarkMode(FindFriendsActivity.this);
                    } else if (com.flyco.systembar.SystemBarHelper.isFlyme4Later()) {
                        com.flyco.systembar.SystemBarHelper.setStatusBarDarkMode(FindFriendsActivity.this);
                    } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        com.flyco.systembar.SystemBarHelper.setStatusBarDarkMode(FindFriendsActivity.this);
                    }
                }
                // Focus has to be enabled and requested before the soft keyboard is shown, or the
                // keyboard would have no field to type into.
                mEtSearch.setFocusable(true);
                mEtSearch.setFocusableInTouchMode(true);
                mEtSearch.requestFocus();
                SoftInputUtil.showSoftInput(FindFriendsActivity.this, mEtSearch);
            }
        });

        // The adapter calls this when the footer scrolls into view; the 300 ms post delays
        // loadNextPage until after the current layout pass.
        recommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (rv != null) {
                    rv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadNextPage();
                        }
                    }, 300);
                }

            }
        }, rv);

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A non-empty change restarts the 300 ms timer; for example, typing three letters
                // quickly sends one search, for the three-letter keyword.
                if (charSequence.length() > 0) {
                    mIvClearSearch.setVisibility(View.VISIBLE);

                    handler.removeCallbacks(searchRunnable); // 取消上一个
                    handler.postDelayed(searchRunnable, 300); // 延迟300ms
                    // keyword is updated right after posting, still well before the runnable
                    // fires, so searchRunnable and the stale-reply check in searchUsers both see
                    // the trimmed text.
                    keyword = charSequence.toString().trim();
                } else {
                    // 输入清空时，清除搜索结果并显示推荐列表
                    handler.removeCallbacks(searchRunnable);
                    // Resetting keyword to empty makes any search reply still in flight fail the
                    // stale check in searchUsers and get dropped.
                    keyword = "";
                    mIvClearSearch.setVisibility(View.GONE);
                    if (searchResults != null) {
                        searchResults.clear();
                    }
                    searchAdapter.notifyDataSetChanged();

                    mRvSearchResult.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Enter searches right away with the untrimmed text, skipping the debounce; returning
        // false leaves the key event to the field as well.
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // 判断触发搜索事件
                if (keyCode == KeyEvent.KEYCODE_ENTER) {//如果是回车键
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(FindFriendsActivity.this.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(FindFriendsActivity.this.getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // The reply for this request is kept only if the trimmed text still equals
                    // keyword, which the TextWatcher has already set to the trimmed text.
                    searchUsers(mEtSearch.getText().toString(), 1);
                }
                return false;
            }
        });

        // Gives the follow-all control a second entry point when the adapter sees the click
        // directly rather than through the pinned header.
        recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_friend_all_follow:
                        followAllUsers();
                        break;
                    default:
                        break;
                }

                return false;
            }
        });

        // Any follow action inside either list hides the keyboard so the updated row is visible.
        recommendAdapter.setActionListener(new RecommendUserAdapter.ActionListener() {
            @Override
            public void onAction() {
                SoftInputUtil.hideSoftInput(FindFriendsActivity.this, mEtSearch);
            }
        });

        searchAdapter.setActionListener(new RecommendUserAdapter.ActionListener() {
            @Override
            public void onAction() {
                SoftInputUtil.hideSoftInput(FindFriendsActivity.this, mEtSearch);
            }
        });
    }

    /**
     * Increments before requesting; for example, page 1 becomes 2 and loadingMore becomes true, so
     * page 2 is appended after the existing 16 rows.
     */
    public void loadNextPage() {
        page++;
        loadingMore = page > 1;
        loadRecommendUsers(page);
    }

    /**
     * One listener serves all four header entries and chooses the action by view id.
     */
    private View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_phone:
                    SoftInputUtil.hideSoftInput(FindFriendsActivity.this, mEtSearch);
                    // Request code 200 must match the check in permissionCallback.onSucceed for
                    // the contact screen to open.
                    AndPermission.with(FindFriendsActivity.this)
                            .requestCode(200)
                            .permission(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
                            .send();
                    break;
                case R.id.ll_weixin:
                    // The shortcuts are disabled before leaving for another app or screen, which
                    // stops repeat taps; onPause turns them back on.
                    setFriendBarEnabled(false);
                    SoftInputUtil.hideSoftInput(FindFriendsActivity.this, mEtSearch);
                    // The invite link and the title both come from the stored user info for the
                    // current user.
                    ShareUtils.shareUrlToFriend(FindFriendsActivity.this, SHARE_MEDIA.WEIXIN, "https://m.sharehub.example/friend/" + UserInfoUtil.getUserInfo().getUserId(), UserInfoUtil.getUserInfo().getNickname() + "邀请你一起玩表情说说", "表情说说 - 超好玩的表情分享社区！");
                    break;
                case R.id.ll_qq:
                    setFriendBarEnabled(false);
                    SoftInputUtil.hideSoftInput(FindFriendsActivity.this, mEtSearch);
                    ShareUtils.shareUrlToFriend(FindFriendsActivity.this, SHARE_MEDIA.QQ, "https://m.sharehub.example/friend/" + UserInfoUtil.getUserInfo().getUserId(), UserInfoUtil.getUserInfo().getNickname() + "邀请你一起玩表情说说", "表情说说 - 超好玩的表情分享社区！");
                    break;
                case R.id.ll_sina:
                    setFriendBarEnabled(false);
                    SoftInputUtil.hideSoftInput(FindFriendsActivity.this, mEtSearch);
                    PageSwitchUtil.start(FindFriendsActivity.this, WeiboFriendsActivity.class);
                    break;
            }
        }
    };

    /**
     * Assumes createHeaderView has already run, since it is the only place the four layouts are
     * assigned.
     */
    private void setFriendBarEnabled(boolean enabled) {
        phoneLayout.setEnabled(enabled);
        weixinLayout.setEnabled(enabled);
        qqLayout.setEnabled(enabled);
        sinaLayout.setEnabled(enabled);
    }

    /**
     * Inflates the header without a parent, keeps the four shortcut layouts in fields for
     * setFriendBarEnabled, and applies hideTop.
     */
    private View createHeaderView() {
        View headView = LayoutInflater.from(this).inflate(R.layout.head_find_friends, null);
        phoneLayout = (LinearLayout) headView.findViewById(R.id.ll_phone);
        weixinLayout = (LinearLayout) headView.findViewById(R.id.ll_weixin);
        qqLayout = (LinearLayout) headView.findViewById(R.id.ll_qq);
        sinaLayout = (LinearLayout) headView.findViewById(R.id.ll_sina);
        phoneLayout.setOnClickListener(itemClick);
        weixinLayout.setOnClickListener(itemClick);
        qqLayout.setOnClickListener(itemClick);
        sinaLayout.setOnClickListener(itemClick);
        // When hideTop is true all four entries are gone; otherwise phone, weixin and qq are shown
        // and the sina entry still stays hidden.
        if (hideTop) {
            headView.findViewById(R.id.ll_phone).setVisibility(View.GONE);
            headView.findViewById(R.id.ll_weixin).setVisibility(View.GONE);
            headView.findViewById(R.id.ll_qq).setVisibility(View.GONE);
            headView.findViewById(R.id.ll_sina).setVisibility(View.GONE);
        } else {
            headView.findViewById(R.id.ll_phone).setVisibility(View.VISIBLE);
            headView.findViewById(R.id.ll_weixin).setVisibility(View.VISIBLE);
            headView.findViewById(R.id.ll_qq).setVisibility(View.VISIBLE);
            headView.findViewById(R.id.ll_sina).setVisibility(View.GONE);
        }
        return headView;
    }

    /**
     * 权限请求结果回调
     */
    private PermissionListener permissionCallback = new PermissionListener() {
        // Permission results reach this listener through onRequestPermissionsResult, which
        // forwards each system result to it.
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            if (requestCode == 200) {
                //打开联系人
                PageSwitchUtil.start(FindFriendsActivity.this, ContactActivity.class);
            }
        }

        // A settings dialog is offered only when the permission can no longer be asked for; a
        // plain denial does nothing.
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (AndPermission.hasAlwaysDeniedPermission(FindFriendsActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(FindFriendsActivity.this, 200).show();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionCallback);
    }

    //关注所有推荐用户
    private void followAllUsers() {
        // Index 0 is the placeholder row, so a list with only that row gets past this check but
        // ends up with no ids to send.
        if (recommendUsers == null || recommendUsers.size() == 0) {
            return;
        }

        StringBuffer stringBuffer;
        stringBuffer = new StringBuffer();
        String recommendUids;
        // Collects ids of unfollowed users, each with a leading comma; for users 7 and 9 this
        // builds ",7,9", and substring(1) turns it into "7,9".
        for (int i = 1; i < recommendUsers.size(); i++) {
            if (!recommendUsers.get(i).isIsFollow()) {
                stringBuffer.append(",").append(recommendUsers.get(i).getUid());
            }
        }

        // Nothing is sent when every listed user is already followed.
        if (stringBuffer.length() == 0) {
            return;
        }
        recommendUids = stringBuffer.substring(1);
        HttpMethods.getInstance().userAllFollow(new ResponseSubscriber<>(new ResponseCallback<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onNext(String s) {
                handleFollowResult(s);
            }

            public void handleFollowResult(String s) {

            }

            @Override
            public void onError(String errInfo) {

            }

            // Marks each real user, from index 1, as followed and posts the selection state, then
            // redraws the list.
            @Override
            public void onCompleted() {
                for (int i = 1; i < recommendUsers.size(); i++) {
                    recommendUsers.get(i).setIsFollow(true);
                }
                EventPoster.postSelectionState(true);
                recommendAdapter.notifyDataSetChanged();
            }
        }, this, false), recommendUids);
    }

    /**
     * Fetches one page of 16 recommended users; the response handler decides whether to replace or
     * append based on loadingMore.
     */
    private void loadRecommendUsers(int currentPage) {
        HttpMethods.getInstance().getRecommendUser(new ResponseSubscriber<>(new ResponseCallback<RecommendUserEntity>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onNext(RecommendUserEntity entity) {
                handleRecommendResult(entity);
            }

            public void handleRecommendResult(RecommendUserEntity recommendUserEntity) {
                // The API constant is turned into an int with Integer.valueOf before it is
                // compared with the response code.
                if (recommendUserEntity.getCode() == Integer.valueOf(ApiRequestCode.SUCCESS).intValue()) {
                    // A success response without records ends paging, and the current list stays
                    // as it is.
                    if (recommendUserEntity.getData() == null || recommendUserEntity.getData().getRecords() == null) {
                        if (recommendAdapter != null) {
                            recommendAdapter.loadMoreEnd();
                        }
                        return;
                    }

                    // On a first or fresh load the list is rebuilt with the type-0 placeholder at
                    // index 0, which the header decoration and the index-1 loops rely on.
                    if (!loadingMore) {
                        recommendUsers.clear();
                        RecommendUserEntity.DataBean.RecordsBean headBean = new RecommendUserEntity.DataBean.RecordsBean();
                        headBean.setItemType(0);
                        recommendUsers.add(headBean);
                    }

                    // Every real record is marked item type 1 so the adapter draws it as a user
                    // row, not as the placeholder.
                    for (RecommendUserEntity.DataBean.RecordsBean recordsBean : recommendUserEntity.getData().getRecords()) {
                        recordsBean.setItemType(1);
                    }
                    recommendUsers.addAll(recommendUserEntity.getData().getRecords());
                    recommendAdapter.notifyDataSetChanged();

                    // One is subtracted for the placeholder; with total 20, page 1 gives 16 users
                    // (size 17), so 16 < 20 and paging goes on; page 2 adds 4, then 20 >= 20 and
                    // paging ends.
                    if ((recommendUsers.size() - 1) >= recommendUserEntity.getData().getTotal()) {
                        recommendAdapter.loadMoreEnd();
                    } else {
                        recommendAdapter.loadMoreComplete();
                    }

                    // Reset only on success; the no-data and failure branches leave it as it is.
                    loadingMore = false;

                } else if (recommendUserEntity.getCode() == Integer.valueOf(ApiRequestCode.NODATA).intValue()) {
                    recommendAdapter.loadMoreEnd();
                } else {
                    // Rolls the page back so the footer's retry asks for the same page again.
                    page--;
                    recommendAdapter.loadMoreFail();
                }
            }

            // A transport error is treated like a failed response: the page is rolled back and the
            // footer shows a retry.
            @Override
            public void onError(String errInfo) {
                page--;
                recommendAdapter.loadMoreFail();
            }

            @Override
            public void onCompleted() {

            }
        }, this, false), currentPage, 16);
    }

    /**
     * Runs the user search for key at page index; only the first page is ever requested here, and
     * each reply replaces the whole result list.
     */
    private void searchUsers(String key, int index) {
        HttpMethods.getInstance().getSearchUserList(new ResponseSubscriber<>(new ResponseCallback<RecommendUserEntity>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onNext(RecommendUserEntity entity) {
                // A reply for text that has since changed or been cleared is dropped.
                if (!key.trim().equals(keyword)) return;
                handleSearchResult(entity);
            }

            // Each outcome clears searchResults first, so the list never mixes two searches; only
            // a reply with records switches the view from recommendations to results.
            public void handleSearchResult(RecommendUserEntity recommendUserEntity) {
                if (recommendUserEntity.getCode() == Integer.valueOf(ApiRequestCode.SUCCESS).intValue()) {
                    if (recommendUserEntity.getData() == null || recommendUserEntity.getData().getRecords() == null) {
                        // 没有数据时清空搜索结果
                        if (searchResults != null) {
                            searchResults.clear();
                        }
                    } else {
                        if (searchResults != null) {
                            searchResults.clear();
                        }
                        for (RecommendUserEntity.DataBean.RecordsBean recordsBean : recommendUserEntity.getData().getRecords()) {
                            recordsBean.setItemType(1);
                        }
                        searchResults.addAll(recommendUserEntity.getData().getRecords());
                        // A reply with no records leaves the recommendation list visible.
                        rv.setVisibility(View.GONE);
                        mRvSearchResult.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 请求失败时清空搜索结果
                    if (searchResults != null) {
                        searchResults.clear();
                    }
                }
                // Called on every path, so an empty reply shows the search adapter's empty view.
                searchAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errInfo) {

            }

            @Override
            public void onCompleted() {

            }
        }, this, false), key, index);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes the result on to the share library as well as the base class, so it can finish
        // any share flow that returned here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
    }


    /**
     * Closes any progress dialog and turns the invite shortcuts back on, since they were disabled
     * before leaving the screen to share or open another page.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ProgressDialogUtils.Cancel();
        setFriendBarEnabled(true);
    }

    // 同步两个列表中对应用户的关注状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.HintToggle entity) {
        // The event's label is compared with each user's uid, and its enabled flag becomes that
        // user's follow state.
        boolean hasChange = false;
        // Starts at 1 to skip the placeholder row, which has no uid of its own.
        for (int i = 1; i < recommendUsers.size(); i++) {
            if (recommendUsers.get(i).getUid().equals(entity.getLabel())) {
                recommendUsers.get(i).setIsFollow(entity.getEnabled());
                hasChange = true;
            }
        }
        if (hasChange) {
            recommendAdapter.notifyDataSetChanged();
        }

        hasChange = false;
        // Starts at 0 because the search list has no placeholder row; each adapter is redrawn only
        // if one of its rows changed.
        for (int i = 0; i < searchResults.size(); i++) {
            if (searchResults.get(i).getUid().equals(entity.getLabel())) {
                searchResults.get(i).setIsFollow(entity.getEnabled());
                hasChange = true;
            }
        }
        if (hasChange) {
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Cancels any pending debounced search so it cannot run after teardown, and unregisters from
     * EventBus to balance the register call in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(searchRunnable);
        EventBus.getDefault().unregister(this);
        UMShareAPI.get(this).release();
    }

    @OnClick({R.id.iv_clear_search, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear_search:
                // Clearing the text goes through the TextWatcher's empty branch, which cancels the
                // pending search, clears the results and shows the recommendation list again.
                mEtSearch.setText("");
                break;
            case R.id.tv_right:
                // Leaves search mode: this is the reverse of the flSearch click, with the title
                // bar back, the spacer and search bar hidden, and the status bar restored.
                titleBar.setVisibility(View.VISIBLE);
                flSearch.setVisibility(View.VISIBLE);
                mViewFindFriend.setVisibility(View.GONE);
                mLlFriendBar.setVisibility(View.GONE);
                // The same ROM checks as when entering search mode, here switching dark mode off,
                // or resetting the system UI flags on API 23 and above.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    if (com.flyco.systembar.SystemBarHelper.isMIUI6Later()) {  //判断主流品牌手机
                        com.flyco.systembar.SystemBarHelper.setStatusBarDarkModeForMIUI6(getWindow(), false);
                    } else if (com.flyco.systembar.SystemBarHelper.isFlyme4Later()) {
                        com.flyco.systembar.SystemBarHelper.setStatusBarDarkModeForFlyme4(getWindow(), false);
                    } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                }
                SoftInputUtil.hideSoftInput(FindFriendsActivity.this, mEtSearch);
                // Setting empty text also runs the TextWatcher's clearing branch; the lines after
                // it set the same visibility again and clear the list directly.
                mEtSearch.setText("");
                rv.setVisibility(View.VISIBLE);
                mRvSearchResult.setVisibility(View.GONE);
                if (searchResults != null) {
                    searchResults.clear();
                }
                break;
            default:
                break;
        }
    }

}
