/*
 * Shows a user's profile page in one ZoomRecyclerView whose adapter is swapped among three paged
 * lists: works, forwards and liked subjects. All three share one header view, which holds a nested
 * recycler driven by the profile-header adapter. At start it requests the profile info and the
 * first page of works; the other tabs fetch their first page the first time they are selected.
 * Load-more callbacks raise that tab's page counter, and the loadingMore flag, captured per
 * request, decides whether a response replaces or appends. The header adapter also drives follow
 * and unfollow and tab switching, and scrolling fades in the title bar background.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.personal.ForwardAdapter;
import com.prinetix.BiaoQingShuoShuo.adapter.personal.LikeAdapter;
import com.prinetix.BiaoQingShuoShuo.adapter.personal.PersonalHeadAdapter;
import com.prinetix.BiaoQingShuoShuo.adapter.personal.WorkAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.ForwardsEntity;
import com.prinetix.BiaoQingShuoShuo.entity.MyWorksEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.MyInfoEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.MySubjectEntity;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.utils.DialogUtil;
import com.prinetix.BiaoQingShuoShuo.utils.EmptyUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.scroll.ZoomRecyclerView;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页
 */
public class PersonalActivity extends BaseActivity {

    /**
     * Tab keys used by switchTab, removeWorksHeader and loadMore; currentTab always holds one of
     * these three.
     */
    private static final int TAB_WORKS = 0;
    private static final int TAB_FORWARDS = 1;
    private static final int TAB_LIKES = 2;

    /**
     * Serves both as the start value of every page counter and as the value a counter is reset to
     * when a non-append response arrives.
     */
    private static int FIRST_PAGE = 1;

    @Bind(R.id.rv)
    ZoomRecyclerView rv;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.more)
    TextView more;
    @Bind(R.id.title_bar)
    RelativeLayout titleBar;
    @Bind(R.id.background)
    View background;

    /**
     * Feeds the nested recycler inside worksHeaderView, not rv itself.
     */
    private PersonalHeadAdapter headAdapter;
    private WorkAdapter workAdapter;
    private ForwardAdapter forwardAdapter;
    private LikeAdapter likeAdapter;

    /**
     * Starts at works to match the adapter installed on rv in initData, since switchTab compares
     * against it to skip redundant swaps.
     */
    private int currentTab = TAB_WORKS;

    /**
     * Always holds exactly one element, so the header adapter has one row; slot 0 is null until
     * the profile info arrives.
     */
    private List<MyInfoEntity> infoList;

    /**
     * These lists are handed to the adapters, and the load handlers mutate them in place before
     * notifying ranges, so they must never be reassigned.
     */
    private List<MyWorksEntity.RecordsBean> workList;
    private List<ForwardsEntity.RecordsBean> forwardList;
    private List<MySubjectEntity.RecordsBean> subjectList;

    /**
     * One view instance used as the header by whichever adapter is on screen; it must be removed
     * from the old adapter before another adapter can take it.
     */
    private View worksHeaderView;
    private View emptyView;

    /**
     * The page last requested for each tab; a failed append rolls its counter back by one.
     */
    private int workPage = FIRST_PAGE;
    private int forwardPage = FIRST_PAGE;
    private int likePage = FIRST_PAGE;

    private String userId;

    /**
     * Set only for the duration of a loadMore call; each load method copies it into a final local
     * at request time.
     */
    private boolean loadingMore = false;

    /**
     * The userId extra put here is read back in initData.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, PersonalActivity.class);
        intent.putExtra("userId", userId);
        PageSwitchUtil.start(context, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    public void initData(Bundle bundle) {
        // Translucent status lets the content draw under the status bar on API 19 and later, with
        // the title bar background faded in by scroll.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initData();
        initListeners();
    }

    private void initData() {
        userId = getIntent().getStringExtra("userId");

        infoList = new ArrayList<>();
        // Placeholder so the header renders a row before the info request returns; handleInfo
        // replaces it.
        infoList.add(null);

        workList = new ArrayList<>();
        forwardList = new ArrayList<>();
        subjectList = new ArrayList<>();

        headAdapter = new PersonalHeadAdapter(infoList);
        workAdapter = new WorkAdapter(this, workList);
        forwardAdapter = new ForwardAdapter(this, forwardList);
        likeAdapter = new LikeAdapter(this, subjectList, false);

        // Each adapter keeps load-more on until a response shows its list has reached the server
        // total.
        workAdapter.setEnableLoadMore(true);
        forwardAdapter.setEnableLoadMore(true);
        likeAdapter.setEnableLoadMore(true);

        // Inflated with no parent because the view is later attached as an adapter header.
        worksHeaderView = LayoutInflater.from(this).inflate(R.layout.view_rv, null);
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);

        RecyclerView headerRv = (RecyclerView) worksHeaderView.findViewById(R.id.rv);
        headerRv.setLayoutManager(new LinearLayoutManager(this));
        headerRv.setAdapter(headAdapter);

        // Attached to the works adapter because works is the tab shown first and currentTab
        // already says so.
        workAdapter.addHeaderView(worksHeaderView);

        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(workAdapter);

        // Only the works list is fetched up front; forwards and likes load lazily in switchTab.
        loadMyInfo(userId);
        loadWorks(workPage, userId);
    }

    private void initListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSwitchUtil.finish(PersonalActivity.this);
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The header reports tab switches both through this listener and through the child-click
        // ids below; both routes end in switchTab.
        headAdapter.setTabListener(new PersonalHeadAdapter.TabSwitchListener() {
            @Override
            public void onWorkSelected() {
                switchTab(TAB_WORKS);
            }

            @Override
            public void onForwardSelected() {
                switchTab(TAB_FORWARDS);
            }

            @Override
            public void onLikesSelected() {
                switchTab(TAB_LIKES);
            }
        });
        headAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_follow:
                        // If the user is not logged in, the click is consumed with no request
                        // sent.
                        if (!UserInfoUtil.checkAndLogin(PersonalActivity.this)) {
                            return true;
                        }
                        // The info has not loaded yet, so there is no uid to act on.
                        if (infoList.get(0) == null) {
                            return true;
                        }
                        // Unfollowing asks for confirmation and only then deselects the button.
                        // Following marks it selected at once, before the request returns.
                        if (infoList.get(0).isIsFollow()) {
                            DialogUtil.show(PersonalActivity.this, "确定取消关注吗？", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    view.setSelected(false);
                                    followUser(infoList.get(0).getUid(), "C");
                                }
                            });
                        } else {
                            view.setSelected(true);
                            followUser(infoList.get(0).getUid(), "Y");
                        }
                        break;
                    case R.id.tv_works:
                        switchTab(TAB_WORKS);
                        break;
                    case R.id.tv_forwards:
                        switchTab(TAB_FORWARDS);
                        break;
                    case R.id.tv_likes:
                        switchTab(TAB_LIKES);
                        break;
                }
                return true;
            }
        });

        // rv is passed so the adapter watches that recycler for reaching the end; each of the
        // three adapters gets the same handler for its own tab.
        workAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting with a 300 ms delay runs loadMore on the UI thread after this callback
                // has returned.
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

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll distance over 500 gives the opacity, capped at 1. For example, 250 px
                // gives 0.5, and 800 px gives 1.6, which is clamped to 1.
                float alpha = (float) rv.getScrollYDistance() / 500f;
                background.setAlpha(alpha > 1 ? 1 : alpha);
            }
        });
    }

    /**
     * Selecting the tab already shown changes nothing. Otherwise the shared header moves to the
     * new adapter, which replaces rv's adapter, and the first page is fetched only if that tab's
     * list is still empty. Previously loaded rows and page counters are kept.
     */
    private void switchTab(int tab) {
        switch (tab) {
            case TAB_WORKS:
                if (currentTab != TAB_WORKS) {
                    // removeWorksHeader reads currentTab to find the adapter that owns the header,
                    // so it must run before currentTab is updated at the end.
                    removeWorksHeader();
                    workAdapter.addHeaderView(worksHeaderView);
                    rv.setAdapter(workAdapter);
                    if (workList.size() == 0) {
                        loadWorks(workPage, userId);
                    }
                }
                break;
            case TAB_FORWARDS:
                if (currentTab != TAB_FORWARDS) {
                    removeWorksHeader();
                    forwardAdapter.addHeaderView(worksHeaderView);
                    rv.setAdapter(forwardAdapter);
                    if (forwardList.size() == 0) {
                        loadForwards(forwardPage, userId);
                    }
                }
                break;
            case TAB_LIKES:
                if (currentTab != TAB_LIKES) {
                    removeWorksHeader();
                    likeAdapter.addHeaderView(worksHeaderView);
                    rv.setAdapter(likeAdapter);
                    if (subjectList.size() == 0) {
                        loadLikes(likePage, userId);
                    }
                }
                break;
        }
        // Set after the switch so removeWorksHeader above still saw the outgoing tab.
        currentTab = tab;
    }

    /**
     * Detaches the shared header from the adapter of the tab currently shown.
     */
    private void removeWorksHeader() {
        switch (currentTab) {
            case TAB_WORKS:
                workAdapter.removeHeaderView(worksHeaderView);
                break;
            case TAB_FORWARDS:
                forwardAdapter.removeHeaderView(worksHeaderView);
                break;
            case TAB_LIKES:
                likeAdapter.removeHeaderView(worksHeaderView);
                break;
        }
    }

    /**
     * loadingMore tells the response handler to append rather than replace. Each request reads it
     * when made, and it is cleared straight after.
     */
    private void loadMore(int tab) {
        loadingMore = true;
        switch (tab) {
            case TAB_WORKS:
                // The counter is raised before the request; if the request fails with anything
                // other than NODATA, its error handler lowers it again so the same page is
                // retried.
                workPage++;
                loadWorks(workPage, userId);
                break;
            case TAB_FORWARDS:
                forwardPage++;
                loadForwards(forwardPage, userId);
                break;
            case TAB_LIKES:
                likePage++;
                loadLikes(likePage, userId);
                break;
        }
        loadingMore = false;
    }

    /**
     * Errors and an empty result are ignored, so the header keeps the placeholder or the earlier
     * info.
     */
    private void loadMyInfo(String userId) {
        HttpMethods.getInstance().getMyInfoList(new ResponseSubscriber(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Object object) {
                handleInfo((MyInfoEntity) object);
            }

            @Override
            public void onError(String msg) {

            }

            /**
             * 获取个人信息
             * @param entity 个人信息
             */
            public void handleInfo(MyInfoEntity entity) {
                // Replacing rather than appending keeps infoList at exactly one element.
                if (entity != null) {
                    infoList.clear();
                    infoList.add(entity);
                    headAdapter.notifyDataSetChanged();
                }
            }
        }, this, false), userId);
    }

    private void loadWorks(int page, String userId) {
        // Copied into a final local because callbacks run after loadMore has already cleared the
        // field; this tells the handlers whether the request was an append.
        final boolean more = loadingMore;
        HttpMethods.getInstance().getMyWorksList(new ResponseSubscriber(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                // Cleared here and in onError as well, so the flag is false once this request ends
                // either way.
                loadingMore = false;
            }

            @Override
            public void onNext(Object object) {
                handleWorks((MyWorksEntity) object);
            }

            @Override
            public void onError(String msg) {
                loadingMore = false;
                // NODATA ends paging for this tab; any other error is treated as a failed page.
                if (ApiRequestCode.NODATA.equals(msg)) {
                    workAdapter.loadMoreEnd(true);
                    // The empty-state footer is added only when there are no rows and no footer
                    // yet, so repeated NODATA replies do not stack footers.
                    if (workList.size() == 0 && workAdapter.getFooterLayoutCount() == 0) {
                        workAdapter.addFooterView(EmptyUtil.getEmptyView(8));
                    }
                } else {
                    // Only an append moved the counter forward, so only an append is rolled back;
                    // for example, a failed page 3 leaves workPage at 2.
                    if (more) {
                        workPage--;
                    }
                    workAdapter.loadMoreComplete();
                }
            }

            public void handleWorks(MyWorksEntity entity) {
                if (entity != null && entity.getRecords() != null) {
                    // A first-page load clears the list and resets the counter before inserting,
                    // with one header row assumed before the data.
                    if (!more) {
                        workPage = FIRST_PAGE;
                        workList.clear();
                        workList.addAll(entity.getRecords());
                        workAdapter.notifyItemRangeInserted(1, workList.size());
                    } else {
                        // Appended rows start after the header and the existing rows. For example,
                        // with 1 header, 10 rows and 10 new records, the insertion covers
                        // positions 11 to 20.
                        int start = workList.size();
                        workList.addAll(entity.getRecords());
                        workAdapter.notifyItemRangeInserted(workAdapter.getHeaderLayoutCount() + start, workList.size() - start);
                        workAdapter.loadMoreComplete();
                    }
                    // Paging stops once the list has as many rows as the server total. For
                    // example, with a total of 25, pages of 10, 10 and 5 reach 25 and disable
                    // load-more.
                    if (workList.size() >= entity.getTotal()) {
                        workAdapter.setEnableLoadMore(false);
                    }
                }
            }
        }, this, false), page, userId);
    }


    /**
     * Same flow as loadWorks, but rows are added through addForwards so each gets an item type.
     */
    private void loadForwards(int page, String userId) {
        final boolean more = loadingMore;
        HttpMethods.getInstance().getMyForwards(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                loadingMore = false;
            }

            @Override
            public void onNext(Object object) {
                handleForwards((ForwardsEntity) object);
            }

            @Override
            public void onError(String msg) {
                loadingMore = false;
                if (ApiRequestCode.NODATA.equals(msg)) {
                    forwardAdapter.loadMoreEnd(true);
                    if (forwardList.size() == 0 && forwardAdapter.getFooterLayoutCount() == 0) {
                        forwardAdapter.addFooterView(EmptyUtil.getEmptyView(7));
                    }
                } else {
                    if (more) {
                        forwardPage--;
                    }
                    forwardAdapter.loadMoreComplete();
                }
            }

            public void handleForwards(ForwardsEntity entity) {
                if (entity != null && entity.getRecords() != null) {
                    if (!more) {
                        // As with works, the counter resets and the list is refilled from this
                        // page.
                        forwardPage = FIRST_PAGE;
                        forwardList.clear();
                        addForwards(entity);
                        forwardAdapter.notifyItemRangeInserted(1, forwardList.size());
                    } else {
                        int start = forwardList.size();
                        addForwards(entity);
                        forwardAdapter.notifyItemRangeInserted(forwardAdapter.getHeaderLayoutCount() + start, forwardList.size() - start);
                        forwardAdapter.loadMoreComplete();
                    }
                    if (forwardList.size() >= entity.getTotal()) {
                        forwardAdapter.setEnableLoadMore(false);
                    }
                }
            }
        }, this, false), page, userId);
    }

    /**
     * Same flow as loadWorks for liked subjects, with rows typed by addSubjects. The extra
     * argument 10 is passed through to the request.
     */
    private void loadLikes(int page, String userId) {
        final boolean more = loadingMore;
        HttpMethods.getInstance().getMyLikeSubjectList(new ResponseSubscriber(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                loadingMore = false;
            }

            @Override
            public void onNext(Object object) {
                handleLikes((MySubjectEntity) object);
            }

            @Override
            public void onError(String msg) {
                loadingMore = false;
                if (ApiRequestCode.NODATA.equals(msg)) {
                    // This tab passes false to loadMoreEnd, where the other two tabs pass true.
                    likeAdapter.loadMoreEnd(false);
                    if (subjectList.size() == 0 && likeAdapter.getFooterLayoutCount() == 0) {
                        likeAdapter.addFooterView(EmptyUtil.getEmptyView(7));
                    }
                } else {
                    if (more) {
                        likePage--;
                    }
                    likeAdapter.loadMoreComplete();
                }
            }

            /**
             * 获取我的话题列表
             */
            public void handleLikes(MySubjectEntity entity) {
                // A null entity or null records leaves the list and adapter untouched.
                if (entity != null && entity.getRecords() != null) {
                    if (!more) {
                        likePage = FIRST_PAGE;
                        subjectList.clear();
                        addSubjects(entity);
                        likeAdapter.notifyItemRangeInserted(1, subjectList.size());
                    } else {
                        int start = subjectList.size();
                        addSubjects(entity);
                        likeAdapter.notifyItemRangeInserted(likeAdapter.getHeaderLayoutCount() + start, subjectList.size() - start);
                        likeAdapter.loadMoreComplete();
                    }
                    if (subjectList.size() >= entity.getTotal()) {
                        likeAdapter.setEnableLoadMore(false);
                    }
                }
            }
        }, this, false), page, userId, 10);
    }

    /**
     * Sends the follow change for uid. The click handler passes "C" after the unfollow
     * confirmation and "Y" for a new follow.
     */
    private void followUser(String uid, String isCancel) {
        HttpMethods.getInstance().userFollowing(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Object object) {
                handleFollow((String) object);
            }

            @Override
            public void onError(String msg) {
                // On failure the follow flag is left unchanged, and the header is redrawn so the
                // button can be rebuilt from that flag after the early selection change.
                headAdapter.notifyDataSetChanged();
            }

            // Flips the cached follow flag of the shown user without reading the result string,
            // then shows the matching toast.
            public void handleFollow(String result) {
                MyInfoEntity entity = infoList.get(0);
                if (entity.isIsFollow()) {
                    entity.setIsFollow(false);
                    ToastUtil.show("已取消关注");
                } else {
                    entity.setIsFollow(true);
                    ToastUtil.show("关注成功");
                }
            }
        }, this, false), uid, isCancel);
    }

    /**
     * Records whose forward has a user become type 1; all others, including those with no forward,
     * become type 0.
     */
    private void addForwards(ForwardsEntity entity) {
        for (ForwardsEntity.RecordsBean bean : entity.getRecords()) {
            if (bean.getForward() != null && bean.getForward().getUser() != null) {
                bean.setItemType(1);
            } else {
                bean.setItemType(0);
            }
            forwardList.add(bean);
        }
    }

    /**
     * Records with no user become type 0 and those with a user become type 1.
     */
    private void addSubjects(MySubjectEntity entity) {
        for (MySubjectEntity.RecordsBean bean : entity.getRecords()) {
            if (bean.getUser() == null) {
                bean.setItemType(0);
            } else {
                bean.setItemType(1);
            }
            subjectList.add(bean);
        }
    }
}
