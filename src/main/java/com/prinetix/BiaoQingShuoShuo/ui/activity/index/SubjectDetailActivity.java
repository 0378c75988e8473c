/*
 * Shows one post with its related posts and its paged comments, and lets the user like the post,
 * follow its author, forward it, comment with text and/or a sticker, and delete or praise
 * comments. initData finds the views, builds the three adapters (post and related posts in a
 * nested list used as the comment list's header), sets the listeners, registers on EventBus and
 * starts three independent requests; pull-to-refresh runs them again with comments back at page 1.
 * Most actions wait for the subject field, which stays null until the post loads. The comment list
 * is paged through commentPage, and the three sticker fields are filled by QuadText events and
 * cleared after a send. Local changes are broadcast as events, and events from other screens
 * update the loaded post in turn; the EventBus registration made in initData is undone in
 * onDestroy.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.index;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.CommentAdapter;
import com.prinetix.BiaoQingShuoShuo.adapter.InterestAdapter;
import com.prinetix.BiaoQingShuoShuo.adapter.TitledFragmentPagerAdapter;
import com.prinetix.BiaoQingShuoShuo.adapter.head.SubjectHeadAdapter;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.CommentsListEntity;
import com.prinetix.BiaoQingShuoShuo.entity.InterestEntity;
import com.prinetix.BiaoQingShuoShuo.entity.SubjectDetailEntity;
import com.prinetix.BiaoQingShuoShuo.entity.TabEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.AlbumsEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.history.AlbumCacheManager;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.activity.PersonalActivity2;
import com.prinetix.BiaoQingShuoShuo.ui.fragment.other.CommentHistoryImageFragment;
import com.prinetix.BiaoQingShuoShuo.ui.fragment.other.CommentHotImageFragment;
import com.prinetix.BiaoQingShuoShuo.ui.fragment.other.CommentLikeImageFragment;
import com.prinetix.BiaoQingShuoShuo.ui.fragment.other.CommentWorkImageFragment;
import com.prinetix.BiaoQingShuoShuo.utils.DialogUtil;
import com.prinetix.BiaoQingShuoShuo.utils.EmptyUtil;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.utils.SoftInputUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.BiaoQingShuoShuo.widget.dialog.ForwardDialogFragment;
import com.prinetix.BiaoQingShuoShuo.widget.loadmore.LoadMoreView;
import com.prinetix.library.swipetoLayout.OnRefreshListener;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * One post (subject): the post itself with its related posts as the list header
 * (SubjectHeadAdapter + InterestAdapter), its comments paged below (CommentAdapter), and a comment
 * bar at the bottom that sends text and/or a sticker picked in the comment sticker tabs. Likes,
 * follows, comments and deletions are posted as events so the feeds behind it stay in step.
 * Views are looked up with findViewById (no $$ViewBinder for this screen).
 */
public class SubjectDetailActivity extends BaseActivity implements OnRefreshListener {

    /** Subtitle of the TitleToggle events this screen posts. */
    private static final String TAG = "SUBJECT_DETAIL_ACTIVITY";
    /**
     * Prefix of the share link: showMoreDialog appends subjectId to it.
     */
    private static final String SHARE_URL = "https://m.stickers.example/thread/";
    /** ReportActivity type of a post ("3" is a user, "101" a topic). */
    private static final String REPORT_TYPE = "1";

    /**
     * All view fields are filled by findViewById at the start of initData, before initListeners
     * and the requests use them.
     */
    private TitleBarLayout titleBar;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView rv;
    private FrameLayout previewLayout;
    private SimpleDraweeView previewImage;
    private TextView stickerToggle;
    private SimpleDraweeView stickerSelected;
    private EditText etComment;
    private TextView tvSend;
    private View stickerPanel;
    private CommonTabLayout stickerTabs;
    private ViewPager stickerPager;
    private View headerView;

    /**
     * Key of every request on this screen, read from the "subjectId" extra.
     */
    private String subjectId;
    /** Sent to /subject/recommend: type 1 = author uid, 2 = topic name; null and 0 otherwise. */
    private String keyword;
    /**
     * Read from the "type" extra, default 0, and sent with keyword to ask for related posts.
     */
    private int type;

    /** Null until GET /subject/get answers. */
    private SubjectDetailEntity subject;
    /**
     * Holds at most one entry: loadSubject clears it before adding the loaded post.
     */
    private final List<SubjectDetailEntity> headList = new ArrayList<>();
    private final List<InterestEntity.SubjectsBean> interests = new ArrayList<>();
    private final List<CommentsListEntity.RecordsBean> comments = new ArrayList<>();
    private SubjectHeadAdapter headAdapter;
    private InterestAdapter interestAdapter;
    private CommentAdapter commentAdapter;
    /**
     * Last comment page asked for: load more raises it before the request, a failed later page
     * lowers it again, and refresh or a sent comment set it back to 1.
     */
    private int commentPage = 1;

    /** The sticker picked in the comment tabs (QuadText), null when none. */
    private String stickerImage;
    /**
     * Read by sendComment as the mark that a sticker is picked; a null here means a text-only
     * comment.
     */
    private String stickerAlbumId;
    private String stickerSubjectId;

    /**
     * Opens the post with no relation keyword, type 0 and fromInterest false, so related posts are
     * asked for by subjectId alone.
     */
    public static void startSubjectDetail(Context context, String subjectId) {
        startSubjectDetailWithKeyword(context, subjectId, null, false, 0);
    }

    /**
     * @param fromInterest opened from a related post: tapping another related post then replaces
     *                     this screen instead of stacking one more
     * @param type         1: keyword is the author's uid; 2: keyword is a topic name
     */
    public static void startSubjectDetailWithKeyword(Context context, String subjectId, String keyword, boolean fromInterest, int type) {
        Intent intent = new Intent(context, SubjectDetailActivity.class);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("keyword", keyword);
        intent.putExtra("fromInterest", fromInterest);
        intent.putExtra("type", type);
        // The four extras set here are the ones initData reads back, with the same keys.
        PageSwitchUtil.start(context, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subject_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        subjectId = getIntent().getStringExtra("subjectId");
        keyword = getIntent().getStringExtra("keyword");
        type = getIntent().getIntExtra("type", 0);
        // Only handed to the related-posts adapter; nothing else on this screen reads it.
        boolean fromInterest = getIntent().getBooleanExtra("fromInterest", false);

        titleBar = (TitleBarLayout) findViewById(R.id.title_bar);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        rv = (RecyclerView) findViewById(R.id.swipe_target);
        previewLayout = (FrameLayout) findViewById(R.id.fl_subject_preview);
        previewImage = (SimpleDraweeView) findViewById(R.id.sdv_subject_preview);
        stickerToggle = (TextView) findViewById(R.id.tv_subject_sticker);
        stickerSelected = (SimpleDraweeView) findViewById(R.id.sdv_subject_sticker_selected);
        etComment = (EditText) findViewById(R.id.et_subject_comment);
        tvSend = (TextView) findViewById(R.id.tv_subject_send);
        stickerPanel = findViewById(R.id.ll_subject_sticker_panel);
        stickerTabs = (CommonTabLayout) findViewById(R.id.tl_subject_sticker_tabs);
        stickerPager = (ViewPager) findViewById(R.id.vp_subject_sticker);

        // The adapter starts with the relation this screen was opened with; loadInterests can
        // replace it with the one the server answers.
        interestAdapter = new InterestAdapter(interests, fromInterest, this);
        interestAdapter.setFromTag(keyword);
        interestAdapter.setFromType(type);
        headAdapter = new SubjectHeadAdapter(this, headList, interestAdapter);
        commentAdapter = new CommentAdapter(comments);
        // Comment paging runs through the adapter's own load more, so the swipe layout's load more
        // is switched off below and only its pull-to-refresh is used.
        commentAdapter.setEnableLoadMore(true);
        commentAdapter.setLoadMoreView(new LoadMoreView());

        // The post and its related posts sit in one header row, as PersonalActivity2 does it.
        headerView = LayoutInflater.from(this).inflate(R.layout.view_rv, null);
        RecyclerView headRv = (RecyclerView) headerView.findViewById(R.id.rv);
        headRv.setLayoutManager(new LinearLayoutManager(this));
        headRv.setAdapter(headAdapter);
        // The nested list becomes the first row of the comment list, so the post scrolls away with
        // the comments.
        commentAdapter.addHeaderView(headerView);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(commentAdapter);
        swipeToLoadLayout.setLoadMoreEnabled(false);

        // Must come after the adapters are built, since it sets listeners on them.
        initListeners();
        EventBus.getDefault().register(this);

        // The three requests are independent and may answer in any order; each fills only its own
        // list.
        loadSubject();
        loadInterests();
        loadComments(commentPage);
    }

    private void initListeners() {
        // The first listener is the back button, the second the "more" button of the title bar.
        titleBar.setClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSwitchUtil.finish(SubjectDetailActivity.this);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });
        swipeToLoadLayout.setOnRefreshListener(this);

        headAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Every action below reads the loaded post, so taps before it arrives are ignored.
                if (subject == null) {
                    return false;
                }
                switch (view.getId()) {
                    case R.id.tv_follow:
                        if (UserInfoUtil.checkAndLogin(SubjectDetailActivity.this)) {
                            // The button stays disabled until the request ends, which blocks a
                            // second request from repeated taps.
                            view.setEnabled(false);
                            followAuthor(view);
                        }
                        break;
                    case R.id.tv_like:
                        if (UserInfoUtil.checkAndLogin(SubjectDetailActivity.this)) {
                            view.setEnabled(false);
                            likeSubject(view);
                        }
                        break;
                    case R.id.tv_comment:
                        hideStickerPanel();
                        SoftInputUtil.showSoftInput(SubjectDetailActivity.this, etComment);
                        break;
                    case R.id.fl_alter:
                        // The frame is the larger touch area of the alter icon, whose own
                        // listener (set by the adapter) does the work.
                        headerView.findViewById(R.id.iv_subject_detail_alter).performClick();
                        break;
                    case R.id.fl_forward:
                        if (UserInfoUtil.checkAndLogin(SubjectDetailActivity.this)) {
                            // The forward dialog gets the post id and its cover image, and needs a
                            // login first.
                            ForwardDialogFragment.newInstance(subjectId, subject.getCover())
                                    .show(getSupportFragmentManager(), "forwardDialog");
                        }
                        break;
                }
                return true;
            }
        });

        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is asked for 300 ms after the list reaches its end; commentPage is
                // raised before the request and lowered again by onError if that page fails.
                rv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentPage++;
                        loadComments(commentPage);
                    }
                }, 300);
            }
        }, rv);
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The comment is captured here, so the delete dialog deletes the one tapped even
                // if the list changes while the dialog is open.
                final CommentsListEntity.RecordsBean comment = comments.get(position);
                switch (view.getId()) {
                    case R.id.rl_avatar:
                        PersonalActivity2.start(SubjectDetailActivity.this, comment.getReplyUser().getUid());
                        break;
                    case R.id.rl_comment_delete:
                    case R.id.iv_comment_delete:
                        // Deletion only runs after the user confirms in the dialog.
                        DialogUtil.show(SubjectDetailActivity.this, "确定删除这条评论吗？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteComment(comment);
                            }
                        });
                        break;
                }
                return true;
            }
        });
        // A long press on a comment praises it.
        commentAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (UserInfoUtil.checkAndLogin(SubjectDetailActivity.this)) {
                    praiseComment(comments.get(position));
                }
                return true;
            }
        });

        stickerToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel and the keyboard take turns: closing the panel brings the keyboard
                // back, and opening it hides the keyboard.
                if (stickerPanel.getVisibility() == View.VISIBLE) {
                    hideStickerPanel();
                    SoftInputUtil.showSoftInput(SubjectDetailActivity.this, etComment);
                } else if (UserInfoUtil.checkAndLogin(SubjectDetailActivity.this)) {
                    // The tabs read the user's own albums, so they need a login.
                    SoftInputUtil.hideSoftInput(SubjectDetailActivity.this, etComment);
                    showStickerPanel();
                }
            }
        });
        etComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input field closes the sticker panel so it does not sit under the
                // keyboard.
                hideStickerPanel();
            }
        });
        stickerSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the picked sticker; Ready(false) clears its mark in the tabs.
                clearSticker();
                EventBus.getDefault().post(new EventMessages.Ready(false));
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        previewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the large preview closes it.
                previewLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Post and related posts are loaded again, and comments restart at page 1, which clears
        // the old list when the answer comes.
        loadSubject();
        loadInterests();
        commentPage = 1;
        loadComments(commentPage);
    }

    private void loadSubject() {
        HttpMethods.getInstance().getSubjectDetail(new ResponseSubscriber<SubjectDetailEntity>(new ResponseCallback<SubjectDetailEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(SubjectDetailEntity entity) {
                // A null answer keeps the post shown before, if any.
                if (entity != null) {
                    subject = entity;
                    headList.clear();
                    headList.add(entity);
                    headAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String e) {
                // Both error and completion end the refresh spinner, since either one ends the
                // request.
                swipeToLoadLayout.setRefreshing(false);
                // The empty view is shown only if no post was ever loaded, so a failed refresh
                // keeps the loaded post on screen.
                if (subject == null) {
                    commentAdapter.setEmptyView(EmptyUtil.getEmptyView(EmptyUtil.TOPIC_EMPTY));
                }
            }

            @Override
            public void onCompleted() {
                swipeToLoadLayout.setRefreshing(false);
            }
        }, this, false), subjectId);
    }

    private void loadInterests() {
        HttpMethods.getInstance().getSubjectRecommentList(new ResponseSubscriber<InterestEntity>(new ResponseCallback<InterestEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(InterestEntity entity) {
                // The related list is replaced only by a non-null answer; on error the old list
                // stays.
                if (entity != null && entity.getSubjects() != null) {
                    interests.clear();
                    interests.addAll(entity.getSubjects());
                    // Related posts opened from here ask for the same kind of relation.
                    if (!TextUtils.isEmpty(entity.getKeyword())) {
                        interestAdapter.setFromTag(entity.getKeyword());
                        interestAdapter.setFromType(entity.getType());
                    }
                    interestAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String e) {
            }

            @Override
            public void onCompleted() {
            }
        }, this, false), subjectId, keyword, type);
    }

    private void loadComments(final int page) {
        HttpMethods.getInstance().getCommentsList(new ResponseSubscriber<CommentsListEntity>(new ResponseCallback<CommentsListEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(CommentsListEntity entity) {
                // Page 1 replaces the list and later pages append; for example, refresh asks page
                // 1 and drops the 20 old comments before the new ones are added.
                if (page == 1) {
                    comments.clear();
                }
                // An empty or missing page ends the paging, so the adapter stops asking for more.
                if (entity != null && entity.getRecords() != null && !entity.getRecords().isEmpty()) {
                    comments.addAll(entity.getRecords());
                    commentAdapter.notifyDataSetChanged();
                    commentAdapter.loadMoreComplete();
                } else {
                    commentAdapter.notifyDataSetChanged();
                    commentAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(String e) {
                swipeToLoadLayout.setRefreshing(false);
                // "405": no more comments.
                if (ApiRequestCode.NODATA.equals(e)) {
                    // With no data on page 1 the list is emptied, so deleted comments do not stay
                    // after a refresh.
                    if (page == 1) {
                        comments.clear();
                        commentAdapter.notifyDataSetChanged();
                    }
                    commentAdapter.loadMoreEnd();
                } else {
                    // For example, if page 3 fails, commentPage goes back to 2, and the next load
                    // more asks for page 3 again.
                    if (page > 1) {
                        commentPage--;
                    }
                    commentAdapter.loadMoreFail();
                }
            }

            @Override
            public void onCompleted() {
                swipeToLoadLayout.setRefreshing(false);
            }
        }, this, false), page, subjectId);
    }

    private void likeSubject(final View likeView) {
        // The request asks for the opposite of the current state, "Y" to like and "C" to cancel,
        // and the local state only changes when the server agrees.
        final boolean liked = !subject.isIsLiked();
        HttpMethods.getInstance().subjectLiked(new ResponseSubscriber<String>(new ResponseCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(String s) {
                subject.setIsLiked(liked);
                // For example, a post with 5 likes that was not liked becomes liked with 6;
                // unliking it goes back to 5.
                subject.setLikedNum(subject.getLikedNum() + (liked ? 1 : -1));
                headAdapter.notifyDataSetChanged();
                // Tells the feeds that this post's like state changed, tagged with this screen's
                // TAG.
                EventPoster.postTitleToggle(subjectId, liked, TAG);
            }

            @Override
            public void onError(String e) {
                likeView.setEnabled(true);
                ToastUtil.show(liked ? "喜欢失败" : "取消喜欢失败");
            }

            @Override
            public void onCompleted() {
                likeView.setEnabled(true);
            }
        }, this, false), subjectId, liked ? "Y" : "C");
    }

    private void followAuthor(final View followView) {
        // The author id is captured before the request, so the event posted on success names the
        // author that was followed.
        final String authorId = subject.getUser().getUid();
        HttpMethods.getInstance().userFollowing(new ResponseSubscriber<String>(new ResponseCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(String s) {
                // The request always asks to follow ("Y"), so success only ever sets the follow
                // state to true.
                subject.getUser().setIsFollow(true);
                headAdapter.notifyDataSetChanged();
                ToastUtil.show("关注成功");
                // Tells other screens that this author is now followed;
                // onEventMainThread(HintToggle) on this screen then finds the state already set
                // and does nothing.
                EventPoster.postHintToggle(authorId, true);
            }

            @Override
            public void onError(String e) {
                followView.setEnabled(true);
                // The error code "2012" gets a message of its own; any other error gets the
                // general failure message.
                if ("2012".equals(e)) {
                    ToastUtil.show("用户不允许关注自己");
                } else {
                    ToastUtil.show("关注失败");
                }
            }

            @Override
            public void onCompleted() {
                followView.setEnabled(true);
                EventPoster.postSelectionState(true);
            }
        }, this, false), authorId, "Y");
    }

    private void sendComment() {
        if (subject == null || !UserInfoUtil.checkAndLogin(this)) {
            return;
        }
        // Surrounding spaces are trimmed, so a comment of only spaces counts as empty.
        String content = etComment.getText().toString().trim();
        // Empty text is allowed only with a sticker; for example, "  " with no sticker picked
        // shows a hint and sends nothing.
        if (TextUtils.isEmpty(content) && stickerAlbumId == null) {
            ToastUtil.show("说点什么吧~");
            return;
        }
        // A LinkedHashMap keeps the keys in insertion order, so the JSON lists subjectId, content
        // and then albumId, which is only present with a sticker.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("subjectId", subjectId);
        body.put("content", content);
        if (stickerAlbumId != null) {
            body.put("albumId", stickerAlbumId);
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(body));
        // The sticker is captured before the request, because clearSticker in onNext nulls the
        // fields and a new sticker may be picked while the request runs.
        final String sentImage = stickerImage;
        final String sentAlbumId = stickerAlbumId;
        final String sentSubjectId = stickerSubjectId;
        // Send stays disabled until the request ends, which blocks a second copy of the same
        // comment.
        tvSend.setEnabled(false);
        HttpMethods.getInstance().commentsAdd(new ResponseSubscriber<String>(new ResponseCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(String s) {
                ToastUtil.show("评论成功");
                etComment.setText("");
                clearSticker();
                hideStickerPanel();
                SoftInputUtil.hideSoftInput(SubjectDetailActivity.this, etComment);
                if (sentAlbumId != null) {
                    // The sticker goes to the front of the "recent" tab; Ready(true) reloads it
                    // and clears the marks in the other tabs.
                    String userId = UserInfoUtil.getUserValue("userId");
                    // The record is built from the captured values, not the fields, which are
                    // already cleared by clearSticker above.
                    AlbumsEntity.RecordsBean used = new AlbumsEntity.RecordsBean(userId, sentImage, sentAlbumId, sentSubjectId);
                    AlbumCacheManager.getInstance().deleteRecord(used, SubjectDetailActivity.this, userId);
                    AlbumCacheManager.getInstance().insertRecord(used, SubjectDetailActivity.this, userId);
                    EventBus.getDefault().post(new EventMessages.Ready(true));
                }
                // The count goes up before the reload, and page 1 is loaded again so the new
                // comment shows up in the list.
                changeCommentCount(1);
                commentPage = 1;
                loadComments(commentPage);
            }

            @Override
            public void onError(String e) {
                tvSend.setEnabled(true);
                ToastUtil.show("评论失败");
            }

            @Override
            public void onCompleted() {
                tvSend.setEnabled(true);
            }
        }, this, true), requestBody);
    }

    private void deleteComment(final CommentsListEntity.RecordsBean comment) {
        HttpMethods.getInstance().commentsDelete(new ResponseSubscriber<String>(new ResponseCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(String s) {
                // The comment is removed from the local list only after the server confirms, and
                // the count then goes down by one.
                comments.remove(comment);
                commentAdapter.notifyDataSetChanged();
                changeCommentCount(-1);
            }

            @Override
            public void onError(String e) {
                ToastUtil.show("删除失败，请重试");
            }

            @Override
            public void onCompleted() {
            }
        }, this, true), comment.getUid());
    }

    private void praiseComment(CommentsListEntity.RecordsBean comment) {
        HttpMethods.getInstance().commentsPraise(new ResponseSubscriber<String>(new ResponseCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(String s) {
                // Praise only shows a message; the comment list is not changed or reloaded.
                ToastUtil.show("点赞成功");
            }

            @Override
            public void onError(String e) {
                ToastUtil.show("点赞失败");
            }

            @Override
            public void onCompleted() {
            }
        }, this, false), comment.getUid());
    }

    /**
     * Moves the post's comment count by delta in the header and tells the feeds
     * (NamedVisibility: true added, false deleted).
     */
    private void changeCommentCount(int delta) {
        // The count never goes below zero; for example, a count of 0 with delta -1 stays 0, and
        // the comment marker is then hidden.
        if (subject != null) {
            int count = Math.max(0, subject.getCommentsNum() + delta);
            subject.setCommentsNum(count);
            headAdapter.setCommentCount(count);
            headAdapter.setCommentVisible(count > 0);
        }
        // The event is posted even when the post has not loaded, so the feeds hear of the change
        // either way.
        EventBus.getDefault().post(new EventMessages.NamedVisibility(subjectId, delta > 0));
    }

    private void showMoreDialog() {
        if (subject == null) {
            return;
        }
        // The dialog needs the loaded post, the author's name and uid, whether the current user is
        // a super type, and the post's heat.
        String name = subject.getUser().getName();
        DialogUtil.showSubjectMoreDialog(this, SHARE_URL + subjectId, subjectId, REPORT_TYPE,
                "分享 @" + name + " 的趣图说", subject.getContent(), subject.getCover(),
                subject.getUser().getUid(), UserInfoUtil.getUserInfo().isSuperType(), subject.getIsHot(),
                " (分享自@趣图说) ");
    }

    private void showStickerPanel() {
        // The tabs are built on the first opening only; a pager that already has an adapter is
        // just shown again.
        if (stickerPager.getAdapter() == null) {
            String[] titles = {"最近", "热门", "喜欢", "作品"};
            List<Fragment> fragments = new ArrayList<>();
            fragments.add(new CommentHistoryImageFragment());
            fragments.add(new CommentHotImageFragment());
            fragments.add(new CommentLikeImageFragment());
            fragments.add(new CommentWorkImageFragment());
            ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
            for (String title : titles) {
                tabEntities.add(new TabEntity(title, 0, 0));
            }
            stickerTabs.setTabData(tabEntities);
            // A limit of 3 keeps all four tab pages alive, so switching tabs does not reload them.
            stickerPager.setOffscreenPageLimit(3);
            stickerPager.setAdapter(new TitledFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments));
            // The tab listener and the page listener keep the tab strip and the pager on the same
            // page, whichever one the user moves.
            stickerTabs.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    stickerPager.setCurrentItem(position);
                }

                @Override
                public void onTabReselect(int position) {
                }
            });
            stickerPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    stickerTabs.setCurrentTab(position);
                }
            });
        }
        stickerPanel.setVisibility(View.VISIBLE);
    }

    private void hideStickerPanel() {
        stickerPanel.setVisibility(View.GONE);
    }

    /**
     * Nulling the album id is what makes sendComment treat the next comment as text only.
     */
    private void clearSticker() {
        stickerImage = null;
        stickerAlbumId = null;
        stickerSubjectId = null;
        stickerSelected.setVisibility(View.GONE);
    }

    /** A sticker picked in one of the comment tabs: (tab tag, image, album id, its post id). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.QuadText event) {
        // Only the second to fourth values of the event are stored; the tab tag in the first one
        // is not used here.
        stickerImage = event.getSecond();
        stickerAlbumId = event.getThird();
        stickerSubjectId = event.getFourth();
        FrescoLoad.loadGif(stickerSelected, stickerImage, R.drawable.shape_placeholder_bg_1);
        stickerSelected.setVisibility(View.VISIBLE);
    }

    /** The picked sticker was tapped again: nothing is selected any more. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.Visibility event) {
        clearSticker();
    }

    /** A long press on a sticker, or a tap on a comment's GIF: shows it large. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.IndexedText event) {
        FrescoLoad.loadGif(previewImage, event.getText(), R.drawable.shape_placeholder_bg_1);
        previewLayout.setVisibility(View.VISIBLE);
    }

    /** The finger left the sticker grid: the long-press preview closes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.Toggle event) {
        // Only a true value closes the preview; false leaves it as it is.
        if (event.getValue()) {
            previewLayout.setVisibility(View.GONE);
        }
    }

    /** The author was followed or unfollowed elsewhere (e.g. on the profile opened from here). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.HintToggle event) {
        // The header is redrawn only for this post's author and only when the follow state really
        // differs, so this screen's own follow event causes no redraw.
        if (subject != null && subject.getUser().getUid().equals(event.getLabel())
                && subject.getUser().isIsFollow() != event.getEnabled()) {
            subject.getUser().setIsFollow(event.getEnabled());
            headAdapter.notifyDataSetChanged();
        }
    }

    /** An image of this post was liked or unliked in the full-screen preview. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.NamedFlag event) {
        if (subject != null && subject.getAlbums() != null) {
            for (SubjectDetailEntity.AlbumsBean album : subject.getAlbums()) {
                // Every album whose uid matches the event's name takes the new like state, with a
                // header redraw for each match.
                if (album.getUid().equals(event.getName())) {
                    album.setIsLiked(event.getEnabled());
                    headAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /** The heat of this post was set in the "more" dialog (DialogUtil posts (isHot, id)). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.CodeLabel event) {
        if (subject != null && subjectId.equals(event.getLabel())) {
            // Nothing is redrawn; the new value is read by showMoreDialog the next time the dialog
            // opens.
            subject.setIsHot(event.getCode());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header's share buttons disable themselves on tap and the save spinner stays on;
        // both are reset when the screen is shown again.
        if (subject != null) {
            try {
                headAdapter.setShareEnabled(true);
                headAdapter.setSaveLoading(false);
            } catch (NullPointerException e) {
                // The header has not been bound yet.
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the large preview first, then the sticker panel, and only leaves the screen
        // when neither is showing.
        if (previewLayout.getVisibility() == View.VISIBLE) {
            previewLayout.setVisibility(View.GONE);
        } else if (stickerPanel.getVisibility() == View.VISIBLE) {
            hideStickerPanel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of the share flows started from the "more" dialog are passed on to the share
        // library.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so no event reaches this screen after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
