/*
 * Shows a user's profile page: a header row with the profile above one of three paged tabs (works,
 * forwards, liked subjects) that share a single ZoomRecyclerView. initData reads the user id from
 * the intent, builds a list and adapters per tab, gives the shared header view to the works grid,
 * and requests the profile and the first works page. Switching tabs moves the header to the chosen
 * tab's adapter and fetches that tab only when its list is empty. Per-tab page counters and one
 * shared loadingMore flag tell the network callbacks whether to replace or append, while EventBus
 * events patch follow, like and comment state into the cached lists in place.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.personal.ForwardAdapter;
import com.prinetix.BiaoQingShuoShuo.adapter.personal.LikeAdapter;
import com.prinetix.BiaoQingShuoShuo.adapter.personal.LikeImageAdapter;
import com.prinetix.BiaoQingShuoShuo.adapter.personal.PersonalHeadAdapter;
import com.prinetix.BiaoQingShuoShuo.adapter.personal.WorkAdapter;
import com.prinetix.BiaoQingShuoShuo.adapter.personal.WorkImageAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.decoration.GridSpacing2Decoration;
import com.prinetix.BiaoQingShuoShuo.entity.ForwardsEntity;
import com.prinetix.BiaoQingShuoShuo.entity.MyWorksEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.MyInfoEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.MySubjectEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.UserDetailEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.UserInfoActivity;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DialogUtil;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.loadmore.LoadMoreView;
import com.prinetix.BiaoQingShuoShuo.widget.scroll.ZoomRecyclerView;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.UMShareAPI;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalActivity2 extends BaseActivity {

    /**
     * Subtitles carried by TitleToggle events. The like handler maps each one to the tab it names
     * and then skips that tab's list when it updates like counts.
     */
    private static final String MY_WORK_TAG = "MY_WORK_ACTIVITY";
    private static final String FORWARD_TAG = "FORWARD_ACTIVITY";

    private static final String PRAISE_SUBJECT_TAG = "PRAISE_SUBJECT_FRAGMENT";
    /**
     * Tab ids that the switch statements in switchTab, clearHeader, loadMore and the like handler
     * branch on; currentTab holds one of them.
     */
    private static final int TAB_WORKS = 0;
    private static final int TAB_FORWARDS = 1;
    private static final int TAB_LIKES = 2;
    /**
     * Every tab's page counter starts at this value and is reset to it whenever a response
     * replaces, rather than appends to, that tab's list.
     */
    private static int firstPage = 1;
    @Bind(R.id.background)
    View background;
    private PersonalHeadAdapter headAdapter;
    private WorkAdapter workAdapter;
    private ForwardAdapter forwardAdapter;
    private LikeAdapter likeAdapter;
    private WorkImageAdapter workImageAdapter;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    private LikeImageAdapter likeImageAdapter;
    /**
     * A single slot that feeds the header adapter. It holds null until the profile arrives and the
     * profile entity afterwards, so readers go through get(0).
     */
    private List<MyInfoEntity> myInfoList;
    /**
     * The per-tab lists are handed to the adapters when they are built and are then changed in
     * place, so the adapters see every addition without being given a new list.
     */
    private List<MyWorksEntity.RecordsBean> worksList;
    private List<ForwardsEntity.RecordsBean> forwardsList;
    @Bind(R.id.iv_follow)
    TextView mIvFollow;
    @Bind(R.id.rl_follow)
    RelativeLayout mRlFollow;
    @Bind(R.id.space)
    Space mSpace;
    @Bind(R.id.tv_personal_title)
    TextView mTvPersonalTitle;
    @Bind(R.id.more)
    TextView more;
    private List<MySubjectEntity.RecordsBean> likesList;
    /**
     * headerView contains the header RecyclerView. It is moved between the tab adapters, and only
     * one adapter holds it at a time.
     */
    private View headerView;
    private View emptyView;
    private String userId;
    @Bind(R.id.rv)
    ZoomRecyclerView rv;
    private int lastScrollY;
    @Bind(R.id.title_bar)
    RelativeLayout titleBar;
    /**
     * scrollY sums rv's vertical scroll deltas to drive the title-bar fade. A tab switch copies it
     * into lastScrollY and resets it to 0.
     */
    private int scrollY = 0;
    private int currentTab = 0;
    private int worksPage = firstPage;
    private int forwardsPage = firstPage;
    private int likesPage = firstPage;
    /**
     * loadingMore is true while a page after the first is in flight. The load callbacks read it to
     * choose between append and replace, and to decide whether to step a page counter back. One
     * flag serves all three tabs.
     */
    private boolean loadingMore = false;
    /**
     * Guards the grid spacing decoration so it is added only on the first initData call on this
     * instance.
     */
    private boolean firstLoad = true;

    /**
     * Opens the page for the given user. The id travels as the "userId" extra, which initData
     * reads back.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, PersonalActivity2.class);
        intent.putExtra("userId", userId);
        PageSwitchUtil.start(context, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal2;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // From Lollipop on, the status bar is made translucent so content draws under it. On older
        // versions the spacer that reserves status-bar room is removed and the title bar gets a
        // fixed 43dp height. The params cast requires titleBar's parent to be a FrameLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }else {
            mSpace.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
            layoutParams.height = DimenUtil.dip2px(43);
            titleBar.setLayoutParams(layoutParams);
        }

        // initListeners attaches to the adapters, so the adapters must already exist when it runs.
        initData();
        initListeners();

        // Registration comes after the lists exist, because event handlers read and change them;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Builds all lists and adapters, puts the header on the works grid, then starts the profile
     * request and the first works request.
     */
    private void initData() {
        userId = getIntent().getStringExtra("userId");
        myInfoList = new ArrayList<>();
        // The null placeholder gives the header adapter one row before the profile loads;
        // handleMyInfo replaces it.
        myInfoList.add(null);
        worksList = new ArrayList<>();
        forwardsList = new ArrayList<>();
        likesList = new ArrayList<>();
        headAdapter = new PersonalHeadAdapter(myInfoList);
        workAdapter = new WorkAdapter(this, worksList);
        forwardAdapter = new ForwardAdapter(this, forwardsList);
        likeAdapter = new LikeAdapter(this, likesList, false);
        workImageAdapter = new WorkImageAdapter(worksList);
        likeImageAdapter = new LikeImageAdapter(likesList);
        // All five adapters have load-more enabled, and each gets its own LoadMoreView instance
        // rather than a shared one.
        workAdapter.setEnableLoadMore(true);
        forwardAdapter.setEnableLoadMore(true);
        likeAdapter.setEnableLoadMore(true);
        workImageAdapter.setEnableLoadMore(true);
        likeImageAdapter.setEnableLoadMore(true);
        workAdapter.setLoadMoreView(new LoadMoreView());
        forwardAdapter.setLoadMoreView(new LoadMoreView());
        likeAdapter.setLoadMoreView(new LoadMoreView());
        workImageAdapter.setLoadMoreView(new LoadMoreView());
        likeImageAdapter.setLoadMoreView(new LoadMoreView());

        // The header and empty layouts are inflated once. The header is reused on whichever tab
        // adapter is currently attached.
        headerView = LayoutInflater.from(this).inflate(R.layout.view_rv, null);
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        RecyclerView headerViewRV = (RecyclerView) headerView.findViewById(R.id.rv);
        headerViewRV.setLayoutManager(new LinearLayoutManager(this));
        headerViewRV.setAdapter(headAdapter);
        // The works grid is shown first, which matches the initial currentTab of 0, so clearHeader
        // later removes the header from the right adapter.
        workImageAdapter.addHeaderView(headerView);
        // The grid has three columns. The header sits at adapter position 0, which is why the
        // handle methods report inserts starting from position 1.
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        rv.setAdapter(workImageAdapter);
        if (firstLoad) {
            rv.addItemDecoration(new GridSpacing2Decoration(DimenUtil.dip2px(2)));
            firstLoad = false;
        }
        // 加载头部信息
        loadMyInfo(userId);
        // 加载作品
        loadMyWorks(worksPage, userId);
    }

    @OnClick(R.id.rl_follow)
    public void onViewClicked() {
        // Title-bar follow button. It stays disabled unless the request fails or a later scroll
        // shows it again. It only sends "Y", because onScrolled shows it only when the loaded
        // profile is not followed. Type 0 makes updateFollow fade it out on success.
        if (UserInfoUtil.checkAndLogin(this)) {
            mRlFollow.setEnabled(false);
            updateFollow(myInfoList.get(0).getUid(), "Y", mRlFollow, 0);
        }
    }

    private void initListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSwitchUtil.finish(PersonalActivity2.this);
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap fetches the full user details and opens UserInfoActivity only when a
                // result arrives; errors are ignored.
                HttpMethods.getInstance().getUserDetail(new ResponseSubscriber<UserDetailEntity>(new ResponseCallback<UserDetailEntity>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onNext(UserDetailEntity userDetail) {
                        UserInfoActivity.start(PersonalActivity2.this, userDetail);
                    }

                    @Override
                    public void onError(String message) {
                    }

                    @Override
                    public void onCompleted() {
                    }
                }, PersonalActivity2.this, false), userId);
            }
        });
        headAdapter.setTabListener(new PersonalHeadAdapter.TabSwitchListener() {
            @Override
            public void onWorkSelected() {
                // Each tab callback saves and zeroes scrollY before switching, so the title-bar
                // fade is measured afresh for the newly attached adapter.
                lastScrollY = scrollY;
                scrollY = 0;
                switchTab(TAB_WORKS);
            }

            @Override
            public void onForwardSelected() {
                lastScrollY = scrollY;
                scrollY = 0;
                switchTab(TAB_FORWARDS);
            }

            @Override
            public void onLikesSelected() {
                lastScrollY = scrollY;
                scrollY = 0;
                switchTab(TAB_LIKES);
            }
        });
        headAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, final View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_follow:
                        // Following needs a logged-in user. If the profile is already followed, a
                        // confirmation dialog comes before the unfollow ("C") request. Otherwise
                        // the button is disabled and "Y" is sent at once. Type 1 tells
                        // updateFollow to restyle this header button.
                        if (UserInfoUtil.checkAndLogin(PersonalActivity2.this)) {
                            if (myInfoList.get(0).isIsFollow()) {
                                DialogUtil.show(PersonalActivity2.this, "确定取消关注吗？", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        updateFollow(myInfoList.get(0).getUid(), "C", view, 1);
                                    }
                                });
                            } else {
                                view.setEnabled(false);
                                updateFollow(myInfoList.get(0).getUid(), "Y", view, 1);
                            }
                        }
                        break;
                    case R.id.iv_message:
                        // Opening a chat with one's own profile only shows a toast. The comparison
                        // is between the profile uid and the logged-in user's id.
                        if (myInfoList.get(0).getUid().equals(UserInfoUtil.getUserInfo().getUserId())) {
                            ToastUtil.show("多和别人聊聊天吧");
                        } else {
                            // The provider returns this profile's name and avatar when it is asked
                            // about this profile's id. The cache is refreshed before the chat opens so
                            // the conversation shows them.
                            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                                @Override
                                public UserInfo getUserInfo(String s) {
                                    if (!myInfoList.get(0).getUid().equals(s)) {
                                        return null;
                                    }
                                    Uri iconUrl = Uri.parse(myInfoList.get(0).getAvatar());
                                    return new UserInfo(myInfoList.get(0).getUid(), myInfoList.get(0).getName(), iconUrl);
                                }
                            }, true);
                            // 刷新用户缓存数据。
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(myInfoList.get(0).getUid(), myInfoList.get(0).getName(), Uri.parse(myInfoList.get(0).getAvatar())));
                            // The chat partner's name and id are saved to preferences before the
                            // private chat opens.
                            CommonPrefUtils.saveRongImName(myInfoList.get(0).getName());
                            CommonPrefUtils.saveRongImUserId(myInfoList.get(0).getUid());
                            RongIM.getInstance().startPrivateChat(PersonalActivity2.this, myInfoList.get(0).getUid(), myInfoList.get(0).getName());
                        }
                        break;
                }
                return true;
            }
        });

        workAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Each load-more callback defers loadMore by 300 ms on rv's message queue. Works
                // and likes each have two adapters, and both route to the same tab's loadMore, so
                // paging works whichever adapter is attached.
                rv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMore(TAB_WORKS);
                    }
                }, 300);
            }
        }, rv);
        workImageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                rv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMore(TAB_WORKS);
                    }
                }, 300);
            }
        }, rv);
        forwardAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                rv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMore(TAB_FORWARDS);
                    }
                }, 300);
            }
        }, rv);
        likeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                rv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMore(TAB_LIKES);
                    }
                }, 300);
            }
        }, rv);
        likeImageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                rv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMore(TAB_LIKES);
                    }
                }, 300);
            }
        }, rv);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                // The fade threshold is 4/15 of the screen height. For example, a 1500 px screen
                // gives 400 px: after 200 px of scrolling the background and title have alpha 0.5,
                // and from 400 px on they stay at 1.
                int space = DimenUtil.getScreenHeight() * 4 / 15;
                float percent = scrollY / (space * 1.0f);
                background.setAlpha(percent > 1 ? 1 : percent);
                mTvPersonalTitle.setAlpha(percent > 1 ? 1 : percent);
                // Follow state shows in the bar only once the threshold is passed and a profile is
                // loaded. If the profile is followed, "more" is shown. If not, the follow button
                // is shown at full alpha and re-enabled, since an earlier follow may have faded
                // and disabled it. Below the threshold, "more" is shown and follow is hidden.
                if (percent > 1.0f && myInfoList.get(0) != null) {
                    if (myInfoList.get(0).isIsFollow()) {
                        more.setVisibility(View.VISIBLE);
                        mRlFollow.setVisibility(View.GONE);
                    } else {
                        more.setVisibility(View.GONE);
                        mRlFollow.setAlpha(1.0f);
                        mRlFollow.setEnabled(true);
                        mRlFollow.setVisibility(View.VISIBLE);
                    }
                } else {
                    more.setVisibility(View.VISIBLE);
                    mRlFollow.setVisibility(View.GONE);
                }
            }
        });

        workAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_follow:
                        if (UserInfoUtil.checkAndLogin(PersonalActivity2.this)) {
                            // Item follow buttons send only "Y". The button stays disabled unless
                            // updateFollowItem reports an error.
                            view.setEnabled(false);
                            updateFollowItem(worksList.get(position).getUser().getUid(), "Y", view);
                        }
                        break;
                }
                return false;
            }
        });

        forwardAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_follow:
                        if (UserInfoUtil.checkAndLogin(PersonalActivity2.this)) {
                            view.setEnabled(false);
                            // For forwards, the follow target is the user of the forwarded item,
                            // not the user of the record itself.
                            updateFollowItem(forwardsList.get(position).getForward().getUser().getUid(), "Y", view);
                        }
                        break;
                }
                return false;
            }
        });

        likeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_follow:
                        if (UserInfoUtil.checkAndLogin(PersonalActivity2.this)) {
                            view.setEnabled(false);
                            // For liked subjects the author id comes from getIdX. The follow event
                            // handler matches on the same getter.
                            updateFollowItem(likesList.get(position).getUser().getIdX(), "Y", view);
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * If the tab is already shown, this only rewrites currentTab. Otherwise it moves the shared
     * header to the new tab's adapter, attaches that adapter, and requests the tab's current page
     * only while its list is empty, so switching back keeps pages that are already loaded.
     */
    private void switchTab(int type) {
        switch (type) {
            case TAB_WORKS:
                if (currentTab != TAB_WORKS) {
                    // 清除上一tab header
                    clearHeader();
                    workImageAdapter.addHeaderView(headerView);
                    rv.setAdapter(workImageAdapter);
                    if (worksList.size() == 0) {
                        loadMyWorks(worksPage, userId);
                    }
                }
                break;
            case TAB_FORWARDS:
                if (currentTab != TAB_FORWARDS) {
                    clearHeader();
                    forwardAdapter.addHeaderView(headerView);
                    rv.setAdapter(forwardAdapter);
                    if (forwardsList.size() == 0) {
                        loadMyForwards(forwardsPage, userId);
                    }
                }
                break;
            case TAB_LIKES:
                if (currentTab != TAB_LIKES) {
                    clearHeader();
                    likeImageAdapter.addHeaderView(headerView);
                    rv.setAdapter(likeImageAdapter);
                    if (likesList.size() == 0) {
                        loadMyLikes(likesPage, userId);
                    }
                }
                break;
        }
        // Set only after clearHeader has used the old value to find which adapter still holds the
        // header.
        currentTab = type;
    }

    private void clearHeader() {
        // Makes the title bar transparent again, because the new tab starts with scrollY at 0.
        background.setAlpha(0.0f);
        mTvPersonalTitle.setAlpha(0.0f);
        // Removes headerView from the outgoing tab's adapter. A View can have only one parent, so
        // it must be detached before another adapter adds it.
        switch (currentTab) {
            case TAB_WORKS:
                workImageAdapter.removeHeaderView(headerView);
                break;
            case TAB_FORWARDS:
                forwardAdapter.removeHeaderView(headerView);
                break;
            case TAB_LIKES:
                likeImageAdapter.removeHeaderView(headerView);
                break;
        }
    }

    /**
     * Raises the tab's page counter before the request. If the request fails with anything other
     * than NODATA, the error callback steps it back so the same page is requested next time. For
     * example, worksPage goes from 2 to 3, a network error occurs, and it returns to 2.
     */
    private void loadMore(int type) {
        loadingMore = true;
        switch (type) {
            case TAB_WORKS:
                worksPage++;
                loadMyWorks(worksPage, userId);
                break;
            case TAB_FORWARDS:
                forwardsPage++;
                loadMyForwards(forwardsPage, userId);
                break;
            case TAB_LIKES:
                likesPage++;
                loadMyLikes(likesPage, userId);
                break;
        }
    }

    /**
     * Requests the profile. Only a non-null result changes the header, and on error the null
     * placeholder stays.
     */
    private void loadMyInfo(String userId) {
        ResponseSubscriber<MyInfoEntity> subscriber = new ResponseSubscriber<MyInfoEntity>(new ResponseCallback<MyInfoEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(MyInfoEntity myInfoEntity) {
                handleMyInfo(myInfoEntity);
            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void onCompleted() {

            }
        }, this, false);
        HttpMethods.getInstance().getMyInfoList(subscriber, userId);
    }

    /**
     * Requests the given page of this user's works, 15 per page. Results go to handleWorks; errors
     * are handled here.
     */
    private void loadMyWorks(int page, String userId) {
        ResponseSubscriber<MyWorksEntity> subscriber = new ResponseSubscriber<MyWorksEntity>(new ResponseCallback<MyWorksEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(MyWorksEntity myWorksEntity) {
                handleWorks(myWorksEntity);
            }

            @Override
            public void onError(String message) {
                // NODATA means there are no more items. The page counter is kept and load-more is
                // ended. If the tab has no items at all, an empty-state footer is added, and the
                // footer count check stops a second one being added. Any other error rolls a
                // paging counter back and marks the load complete so it can be tried again.
                if (loadingMore && !ApiRequestCode.NODATA.equals(message)) {
                    worksPage--;
                }
                loadingMore = false;
                if (ApiRequestCode.NODATA.equals(message)) {
                    workImageAdapter.loadMoreEnd(true);
                    if (worksList.size() == 0) {
                        if (workImageAdapter.getFooterLayoutCount() == 0) {
                            View view = LayoutInflater.from(PersonalActivity2.this).inflate(R.layout.item_empty_work, null);
                            workImageAdapter.setFooterView(view);
                        }
                    }
                } else {
                    workImageAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onCompleted() {
                loadingMore = false;
            }
        }, this, false);
        // The last argument is the page size. Every handled page is compared against the
        // response's total to decide when paging stops.
        HttpMethods.getInstance().getMyWorksList(subscriber, page, userId, 15);
    }

    private void loadMyForwards(int page, String userId) {
        ResponseSubscriber<ForwardsEntity> subscriber = new ResponseSubscriber<ForwardsEntity>(new ResponseCallback<ForwardsEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(ForwardsEntity forwardsEntity) {
                handleForwards(forwardsEntity);
            }

            @Override
            public void onError(String message) {
                // The same rollback and NODATA handling as the works request, applied to the
                // forwards counter, adapter and empty layout.
                if (loadingMore && !ApiRequestCode.NODATA.equals(message)) {
                    forwardsPage--;
                }
                loadingMore = false;
                if (ApiRequestCode.NODATA.equals(message)) {
                    forwardAdapter.loadMoreEnd(true);
                    if (forwardsList.size() == 0) {
                        if (forwardAdapter.getFooterLayoutCount() == 0) {
                            View view = LayoutInflater.from(PersonalActivity2.this).inflate(R.layout.item_empty_forward, null);
                            forwardAdapter.setFooterView(view);
                        }
                    }
                } else {
                    forwardAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onCompleted() {
                loadingMore = false;
            }
        }, this, false);
        // Forwards are requested without a page-size argument, unlike works and likes.
        HttpMethods.getInstance().getMyForwards(subscriber, page, userId);
    }

    private void loadMyLikes(int page, String userId) {
        ResponseSubscriber<MySubjectEntity> subscriber = new ResponseSubscriber<MySubjectEntity>(new ResponseCallback<MySubjectEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(MySubjectEntity mySubjectEntity) {
                handleLikes(mySubjectEntity);
            }

            @Override
            public void onError(String message) {
                // The same rollback and NODATA rules, applied to the likes counter and the likes
                // grid adapter.
                if (loadingMore && !ApiRequestCode.NODATA.equals(message)) {
                    likesPage--;
                }
                loadingMore = false;
                if (ApiRequestCode.NODATA.equals(message)) {
                    likeImageAdapter.loadMoreEnd(false);
                    if (likesList.size() == 0) {
                        if (likeImageAdapter.getFooterLayoutCount() == 0) {
                            View view = LayoutInflater.from(PersonalActivity2.this).inflate(R.layout.item_empty_like, null);
                            likeImageAdapter.setFooterView(view);
                        }
                    }
                } else {
                    likeImageAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onCompleted() {
                loadingMore = false;
            }
        }, this, false);
        HttpMethods.getInstance().getMyLikeSubjectList(subscriber, page, userId, 15);
    }

    /**
     * Sends a follow ("Y") or unfollow ("C") request for the header's user. Type 0 is the
     * title-bar button: on success it fades out over 500 ms, after which "more" is shown and a
     * follow event labelled "3" is posted. Type 1 is the header button passed in as view: it is
     * restyled for the new state and the event is posted immediately. In both cases the header
     * adapter or button shows the new state, the cached profile's follow flag is flipped, and a
     * toast is shown.
     */
    private void updateFollow(final String userId, final String action, final View view, final int type) {
        ResponseSubscriber<String> subscriber = new ResponseSubscriber<String>(new ResponseCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(String s) {
                onFollowResult(s);
            }

            public void onFollowResult(String s) {
                switch (type) {
                    case 0:
                        ObjectAnimator animator = ObjectAnimator.ofFloat(mRlFollow, "alpha", 1.0f, 0.0f);
                        animator.setDuration(500);
                        animator.setInterpolator(new LinearInterpolator());
                        animator.setRepeatCount(0);
                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mRlFollow.setVisibility(View.GONE);
                                more.setVisibility(View.VISIBLE);
                                EventPoster.postHintToggleWithLabel(userId, true, "3");
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        animator.start();
                        // The header adapter is told about the follow at once, without waiting for
                        // the fade to finish.
                        headAdapter.setFollowState(true);
                        break;
                    case 1:
                        if ("Y".equals(action)) {
                            view.setSelected(true);
                            view.setBackgroundResource(R.mipmap.yiguanzhu);
                            EventPoster.postHintToggleWithLabel(userId, true, "3");
                        } else {
                            view.setSelected(false);
                            view.setBackgroundResource(R.drawable.selector_personal_follow);
                            EventPoster.postHintToggleWithLabel(userId, false, "3");
                        }
                        break;
                }
                // The flip matches the request because "C" is sent only when the cached flag says
                // followed and "Y" only when it does not. The toast wording follows the flag's
                // value before the flip.
                MyInfoEntity entity = myInfoList.get(0);
                if (entity.isIsFollow()) {
                    entity.setIsFollow(false);
                    ToastUtil.show("已取消关注");
                } else {
                    entity.setIsFollow(true);
                    ToastUtil.show("关注成功");
                }
            }

            @Override
            public void onError(String message) {
                if ("Y".equals(action)) {
                    // Only the follow path checks for the self-follow error code, which gets its
                    // own toast.
                    if (message.equals(ApiRequestCode.UNFOLLOW_HIMSELF)) {
                        ToastUtil.show("用户不允许关注自己");
                    } else {
                        ToastUtil.show("关注失败");
                    }
                } else {
                    ToastUtil.show("取消关注失败");
                }
                // On error, whichever button was disabled for the request is enabled again.
                switch (type) {
                    case 0:
                        mRlFollow.setEnabled(true);
                        break;
                    case 1:
                        view.setEnabled(true);
                        break;
                }
            }

            @Override
            public void onCompleted() {
                // On completion, only the header button (type 1) is re-enabled. The title-bar
                // button is being faded out and hidden instead.
                switch (type) {
                    case 0:
                        break;
                    case 1:
                        view.setEnabled(true);
                        break;
                }
                EventPoster.postSelectionState(true);
            }
        }, this, false);
        HttpMethods.getInstance().userFollowing(subscriber, userId, action);
    }

    /**
     * Follow request for a button inside a list item. Unlike updateFollow, it changes no cached
     * entity itself. The follow flags in the lists are changed by the HintToggle handler when
     * follow events arrive.
     */
    private void updateFollowItem(final String userId, final String action, final View view) {
        ResponseSubscriber<String> subscriber = new ResponseSubscriber<String>(new ResponseCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(String s) {
                onFollowResult(s);
            }

            public void onFollowResult(String s) {
                if ("Y".equals(action)) {
                    // On success the button switches to the followed image, fades out over 500 ms,
                    // is hidden, and only then is the follow event posted.
                    view.setBackground(getResources().getDrawable(R.mipmap.btn_guanzhu_n));
                    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
                    animator.setDuration(500);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.setRepeatCount(0);
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.setVisibility(View.GONE);
                            EventPoster.postHintToggle(userId, true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animator.start();
                    ToastUtil.show("关注成功");
                } else {
                    view.setSelected(false);
                    ToastUtil.show("已取消关注");
                    EventPoster.postHintToggle(userId, false);
                }
            }

            @Override
            public void onError(String message) {
                // The button is re-enabled only here. After success it is hidden by the animation.
                view.setEnabled(true);
                if ("Y".equals(action)) {
                    ToastUtil.show("关注失败");
                } else {
                    ToastUtil.show("取消关注失败");
                }
            }

            @Override
            public void onCompleted() {
                EventPoster.postSelectionState(true);
            }
        }, this, false);
        HttpMethods.getInstance().userFollowing(subscriber, userId, action);
    }

    /**
     * Replaces the placeholder, or a previous profile, in the single slot, then refreshes the
     * header row and the title-bar text. A null entity changes nothing.
     */
    private void handleMyInfo(MyInfoEntity myInfoEntity) {
        if (myInfoEntity != null) {
            myInfoList.clear();
            myInfoList.add(myInfoEntity);
            headAdapter.notifyDataSetChanged();
            mTvPersonalTitle.setText(myInfoEntity.getName());
        }
    }

    /**
     * When loadingMore is false, the counter is reset and the list replaced. Otherwise the new
     * page is appended. Inserts are reported from start = size + 1 because the header is position
     * 0: with 15 items shown and 15 new, positions 16 to 30 are reported as inserted.
     */
    private void handleWorks(MyWorksEntity worksEntity) {
        if (worksEntity != null && worksEntity.getRecords() != null) {
            if (!loadingMore) {
                worksPage = firstPage;
                worksList.clear();
                worksList.addAll(worksEntity.getRecords());
                workImageAdapter.notifyItemRangeInserted(1, worksList.size());
            } else {
                int start = worksList.size() + 1;
                worksList.addAll(worksEntity.getRecords());
                workImageAdapter.notifyItemRangeInserted(start, worksEntity.getRecords().size());
                workImageAdapter.loadMoreComplete();
            }
            // Load-more is switched off once the list holds at least the total reported by the
            // server. For example, 30 items with a total of 28 stops paging.
            if (worksList.size() >= worksEntity.getTotal()) {
                workImageAdapter.setEnableLoadMore(false);
            }
        } else {
            // A missing response or record list shows the empty-works footer.
            View view = LayoutInflater.from(PersonalActivity2.this).inflate(R.layout.item_empty_work, null);
            workImageAdapter.setFooterView(view);
        }
    }

    /**
     * Follows the same replace-or-append flow as handleWorks, but records pass through addForwards
     * so each gets an item type.
     */
    private void handleForwards(ForwardsEntity forwardsEntity) {
        if (forwardsEntity != null && forwardsEntity.getRecords() != null) {
            if (!loadingMore) {
                forwardsPage = firstPage;
                forwardsList.clear();
                addForwards(forwardsEntity);
                forwardAdapter.notifyItemRangeInserted(1, forwardsList.size());
            } else {
                int start = forwardsList.size() + 1;
                addForwards(forwardsEntity);
                forwardAdapter.notifyItemRangeInserted(start, forwardsEntity.getRecords().size());
                forwardAdapter.loadMoreComplete();
            }
            // Paging for the forwards tab stops once its list has reached the reported total.
            if (forwardsList.size() >= forwardsEntity.getTotal()) {
                forwardAdapter.setEnableLoadMore(false);
            }
        } else {
            View view = LayoutInflater.from(PersonalActivity2.this).inflate(R.layout.item_empty_forward, null);
            forwardAdapter.setFooterView(view);
        }
    }

    /**
     * Follows the same replace-or-append flow as handleWorks, with records passing through
     * addLikes and inserts reported to the likes grid adapter.
     */
    private void handleLikes(MySubjectEntity likesEntity) {
        if (likesEntity != null && likesEntity.getRecords() != null) {
            if (!loadingMore) {
                likesPage = firstPage;
                likesList.clear();
                addLikes(likesEntity);
                likeImageAdapter.notifyItemRangeInserted(1, likesList.size());
            } else {
                int start = likesList.size() + 1;
                addLikes(likesEntity);
                likeImageAdapter.notifyItemRangeInserted(start, likesEntity.getRecords().size());
                likeImageAdapter.loadMoreComplete();
            }
            if (likesList.size() >= likesEntity.getTotal()) {
                likeImageAdapter.setEnableLoadMore(false);
            }
        } else {
            View view = LayoutInflater.from(PersonalActivity2.this).inflate(R.layout.item_empty_like, null);
            likeImageAdapter.setFooterView(view);
        }
    }

    /**
     * Sets type 0 on each record that has no forwarded item or whose forwarded item has no user,
     * and type 1 when both are present, then appends it in response order.
     */
    private void addForwards(ForwardsEntity forwardsEntity) {
        for (ForwardsEntity.RecordsBean recordsBean : forwardsEntity.getRecords()) {
            if (recordsBean.getForward() == null || recordsBean.getForward().getUser() == null) {
                recordsBean.setItemType(0);
            } else {
                recordsBean.setItemType(1);
            }
            forwardsList.add(recordsBean);
        }
    }

    /**
     * Sets type 0 on each record without a user and type 1 otherwise, then appends it in response
     * order.
     */
    private void addLikes(MySubjectEntity likesEntity) {
        for (MySubjectEntity.RecordsBean recordsBean : likesEntity.getRecords()) {
            if (recordsBean.getUser() == null) {
                recordsBean.setItemType(0);
            } else {
                recordsBean.setItemType(1);
            }
            likesList.add(recordsBean);
        }
    }

    /**
     * 点赞通知
     *
     * @param event EventMessages.TitleToggle
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.TitleToggle event) {
        // tab starts at 3, outside every tab id, so an unknown subtitle falls through to default
        // and all three lists are updated. A known subtitle skips the list it names; for example,
        // FORWARD_TAG updates only works and likes.
        int tab = 3;
        switch (event.getSubtitle()) {
            case MY_WORK_TAG:
                tab = TAB_WORKS;
                break;
            case FORWARD_TAG:
                tab = TAB_FORWARDS;
                break;
            case PRAISE_SUBJECT_TAG:
                tab = TAB_LIKES;
                break;
        }
        switch (tab) {
            case TAB_WORKS:
                updateForwardsLiked(event);
                updateLikesLiked(event);
                break;
            case TAB_FORWARDS:
                updateWorksLiked(event);
                updateLikesLiked(event);
                break;
            case TAB_LIKES:
                updateForwardsLiked(event);
                updateWorksLiked(event);
                break;
            default:
                updateWorksLiked(event);
                updateForwardsLiked(event);
                updateLikesLiked(event);
                break;
        }
    }

    /**
     * 评论数变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.NamedVisibility event) {
        {
            // Each list is scanned for entries whose uid equals the event name. If the event is
            // enabled, one comment is added; otherwise one is subtracted. Every match triggers a
            // full refresh of that list's adapter.
            for (int i = 0; i < worksList.size(); i++) {
                MyWorksEntity.RecordsBean entity = worksList.get(i);
                if (event.getName().equals(entity.getUid())) {
                    if (event.getEnabled()) {
                        worksList.get(i).setCommentsNum(worksList.get(i).getCommentsNum() + 1);
                    } else {
                        worksList.get(i).setCommentsNum(worksList.get(i).getCommentsNum() - 1);
                    }
                    workImageAdapter.notifyDataSetChanged();
                }
            }
        }
        {
            for (int i = 0; i < forwardsList.size(); i++) {
                ForwardsEntity.RecordsBean.ForwardBean entity = forwardsList.get(i).getForward();
                // Forward records without a forwarded item are skipped, and their counts are kept
                // on the forwarded item.
                if (entity != null && event.getName().equals(entity.getUid())) {
                    if (event.getEnabled()) {
                        forwardsList.get(i).getForward().setCommentsNum(forwardsList.get(i).getForward().getCommentsNum() + 1);
                    } else {
                        forwardsList.get(i).getForward().setCommentsNum(forwardsList.get(i).getForward().getCommentsNum() - 1);
                    }
                    forwardAdapter.notifyDataSetChanged();
                }
            }
        }
        {
            for (int i = 0; i < likesList.size(); i++) {
                MySubjectEntity.RecordsBean bean = likesList.get(i);
                // Liked subjects keep their count in commentNum, not commentsNum as works and
                // forwards do.
                if (event.getName().equals(bean.getUid())) {
                    if (event.getEnabled()) {
                        likesList.get(i).setCommentNum(likesList.get(i).getCommentNum() + 1);

                    } else {
                        likesList.get(i).setCommentNum(likesList.get(i).getCommentNum() - 1);
                    }
                    likeAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Changes only entries whose uid matches the event title and whose liked flag differs from the
     * event's, so a repeated event does not count twice. For example, liked false with likedNum 4
     * plus an enabled event gives liked true and 5; the same event again leaves it at 5.
     */
    private void updateWorksLiked(EventMessages.TitleToggle event) {
        for (int i = 0; i < worksList.size(); i++) {
            MyWorksEntity.RecordsBean entity = worksList.get(i);
            int likedNum = entity.getLikedNum();
            if (worksList.get(i).isIsLiked() != event.getEnabled() && event.getTitle().equals(entity.getUid())) {
                worksList.get(i).setIsLiked(event.getEnabled());
                if (event.getEnabled()) {
                    worksList.get(i).setLikedNum(likedNum + 1);
                } else {
                    worksList.get(i).setLikedNum(likedNum - 1);
                }
                workImageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Forward records without a forwarded item are skipped, because the like state lives on the
     * forwarded item.
     */
    private void updateForwardsLiked(EventMessages.TitleToggle event) {
        for (int i = 0; i < forwardsList.size(); i++) {
            ForwardsEntity.RecordsBean.ForwardBean entity = forwardsList.get(i).getForward();
            if (entity == null) {
                continue;
            }
            int likedNum = entity.getLikedNum();
            if (forwardsList.get(i).getForward().isIsLiked() != event.getEnabled() && event.getTitle().equals(entity.getUid())) {
                forwardsList.get(i).getForward().setIsLiked(event.getEnabled());
                if (event.getEnabled()) {
                    forwardsList.get(i).getForward().setLikedNum(likedNum + 1);
                } else {
                    forwardsList.get(i).getForward().setLikedNum(likedNum - 1);
                }
                forwardAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Applies the same guarded like toggle as updateWorksLiked to the liked-subjects list.
     */
    private void updateLikesLiked(EventMessages.TitleToggle event) {
        for (int i = 0; i < likesList.size(); i++) {
            MySubjectEntity.RecordsBean entity = likesList.get(i);
            int likedNum = entity.getLikedNum();
            if (likesList.get(i).isIsLiked() != event.getEnabled() && event.getTitle().equals(entity.getUid())) {
                likesList.get(i).setIsLiked(event.getEnabled());
                if (event.getEnabled()) {
                    likesList.get(i).setLikedNum(likedNum + 1);
                } else {
                    likesList.get(i).setLikedNum(likedNum - 1);
                }
                likeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 关注通知
     *
     * @param event EventMessages.HintToggle
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.HintToggle event) {
        // Events whose hint is "3" leave the header alone. Other events for the shown user, once
        // the profile has loaded, update the bar buttons, the header adapter and the cached follow
        // flag.
        if (event.getHint() == null || !event.getHint().equals("3")) {
            if (myInfoList.get(0) != null && event.getLabel().equals(myInfoList.get(0).getUid())) {
                mRlFollow.setVisibility(event.getEnabled() ? View.GONE : View.VISIBLE);
                more.setVisibility(event.getEnabled() ? View.VISIBLE : View.GONE);
                headAdapter.setFollowState(event.getEnabled());
                myInfoList.get(0).setIsFollow(event.getEnabled());
            }
        }
        // Every cached item whose user id equals the event label gets the new follow flag. Each
        // list's adapter is refreshed only if at least one of its items changed.
        boolean needUpdate = false;
        for (MyWorksEntity.RecordsBean recordsBean : worksList) {
            if (recordsBean.getUser() != null && recordsBean.getUser().getUid().equals(event.getLabel())) {
                recordsBean.getUser().setIsFollow(event.getEnabled());
                needUpdate = true;
            }
        }
        if (needUpdate) {
            workAdapter.notifyDataSetChanged();
        }
        needUpdate = false;
        for (ForwardsEntity.RecordsBean recordsBean : forwardsList) {
            if (recordsBean.getForward() != null && recordsBean.getForward().getUser() != null && recordsBean.getForward().getUser().getUid().equals(event.getLabel())) {
                recordsBean.getForward().getUser().setIsFollow(event.getEnabled());
                needUpdate = true;
            }
        }
        if (needUpdate) {
            forwardAdapter.notifyDataSetChanged();
        }
        needUpdate = false;
        for (MySubjectEntity.RecordsBean recordsBean : likesList) {
            // Liked records are also checked for null, and their user id is read through getIdX.
            if (recordsBean != null && recordsBean.getUser() != null && recordsBean.getUser().getIdX().equals(event.getLabel())) {
                recordsBean.getUser().setIsFollow(event.getEnabled());
                needUpdate = true;
            }
        }
        if (needUpdate) {
            likeAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to UMShareAPI so the sharing library can finish flows it started
        // from this page.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in initData(Bundle), so no further events reach this instance.
        EventBus.getDefault().unregister(this);
    }
}
