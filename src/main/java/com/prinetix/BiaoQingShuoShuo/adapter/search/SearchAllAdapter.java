/*
 * Binds a mixed search-result list of users, topics, subjects and section headers. Item types 0 to
 * 3 pick both the row layout in the constructor and the branch in bindItemView. Follow and like
 * taps start network calls through sendFollow and sendSubjectLike. The like path changes the row's
 * views at once, then writes the server outcome into the bound entity and posts events so other
 * screens can follow it. Because rows are recycled, each subject's id is kept as the nine-grid
 * view's tag, and isBoundTo checks it before an async callback writes into a holder.
 * setUserTopicSubjectIds must run before user or topic rows with a non-empty uid bind, since their
 * divider checks call equals on those fields.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.search;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.SearchAllEntity;
import com.prinetix.BiaoQingShuoShuo.entity.SyntheticEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.activity.PersonalActivity2;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.TopicActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.TopicNotHeadActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.index.SubjectDetailActivity;
import com.prinetix.BiaoQingShuoShuo.utils.AnimationUtil;
import com.prinetix.BiaoQingShuoShuo.utils.CountConvertUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DateUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DialogUtil;
import com.prinetix.BiaoQingShuoShuo.utils.KeywordUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.ninegridview.ImageInfo;
import com.prinetix.BiaoQingShuoShuo.widget.ninegridview.newgridview.ZNineGridLayout;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * @description 搜索结果
 */
public class SearchAllAdapter extends BaseMultiItemQuickAdapter<SearchAllEntity, SimpleViewHolder> {
    /**
     * Sent with every like-toggle event so that receivers can tell the event came from this search
     * list.
     */
    private static final String SEARCH_ALL_TAG = "SEARCH_ALL_FRAGMENT";
    private Activity activity;
    /**
     * Reference ids set through setUserTopicSubjectIds; each row's uid or id is compared against
     * them to decide whether its divider line shows.
     */
    private String userId = null, topicUserId = null, subjectId = null;

    /**
     * Registers one layout per item type: 0 user, 1 topic, 2 subject, 3 group header. getItemType
     * on each entity must return one of these.
     */
    public SearchAllAdapter(Activity activity, List<SearchAllEntity> data) {
        super(data);
        this.activity = activity;
        addItemType(0, R.layout.item_all_user);
        addItemType(1, R.layout.item_search_topic);
        addItemType(2, R.layout.item_search_subject);
        addItemType(3, R.layout.item_all_header);
    }

    /**
     * Passes type 3 to FullSpanUtil so header rows take the full row width when the list uses a
     * grid layout.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 3);
    }

    /**
     * The staggered-grid counterpart of the span setup above: a type 3 holder is marked full-span
     * as it attaches.
     */
    @Override
    public void onViewAttachedToWindow(SimpleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        FullSpanUtil.onViewAttachedToWindow(holder, this, 3);
    }

    @Override
    protected void convert(SimpleViewHolder helper, SearchAllEntity item) {
        bindItemView(helper, item);
    }

    /**
     * Dispatches on item type. Every branch resets the visibility, state and listeners it uses,
     * because the holder may still carry another row's values.
     */
    protected void bindItemView(SimpleViewHolder holder, SearchAllEntity searchAllEntity) {
        switch (searchAllEntity.getItemType()) {
            case 0://用户
                SyntheticEntity.UserBean userBean = searchAllEntity.getUser();
                if (!TextUtils.isEmpty(userBean.getAvatar())) {
                    holder.loadAvatar(R.id.iv_avatar, userBean.getAvatar());
                }

                if (!TextUtils.isEmpty(userBean.getName())) {
                    holder.setText(R.id.tv_nickname, userBean.getName());
                }
                // A summary of a single space counts as empty, so it gets the fallback signature
                // text rather than a blank line.
                if (!TextUtils.isEmpty(userBean.getSummary()) && !userBean.getSummary().equals(" ")) {
                    holder.setText(R.id.tv_describe, userBean.getSummary());
                } else {
                    holder.setText(R.id.tv_describe, "本宝宝暂时还没想到个性的签名");
                }

                // Restores the follow button to its enabled, default-image state, since sendFollow
                // disables it and fades it out on a recycled view.
                holder.getView(R.id.iv_follow).setEnabled(true);
                holder.getView(R.id.iv_follow).setBackgroundResource(R.mipmap.btn_guanzhu_s1);

                // Followed users show the right-arrow icon instead of the follow button.
                // Unfollowed users get full alpha and the default image back.
                if (userBean.isIsFollow()) {
                    holder.getView(R.id.iv_follow).setVisibility(View.GONE);
                    holder.getView(R.id.iv_user_right).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_follow).setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_user_right).setVisibility(View.GONE);
                    holder.getView(R.id.iv_follow).setAlpha(1.0f);
                    holder.getView(R.id.iv_follow).setBackground(mContext.getResources().getDrawable(R.mipmap.btn_guanzhu_s1));
                    holder.getView(R.id.iv_follow).setEnabled(true);
                }
                // Runs after the follow check so that the signed-in user's own row never shows a
                // follow button, whatever isIsFollow says.
                if (userBean.getUid().equals(UserInfoUtil.getUserInfo().getUserId())) {
                    holder.getView(R.id.iv_follow).setVisibility(View.GONE);
                    holder.getView(R.id.iv_user_right).setVisibility(View.VISIBLE);
                }
                // The title is hidden either way; only the divider differs. For example, with
                // userId "a", a row with uid "b" shows the line, and a row with uid "a" or an
                // empty uid hides it.
                if (!TextUtils.isEmpty(userBean.getUid()) && !userId.equals(userBean.getUid())) {
                    holder.getView(R.id.tv_top_title).setVisibility(View.GONE);
                    holder.getView(R.id.view_search_all_user_line).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_top_title).setVisibility(View.GONE);
                    holder.getView(R.id.view_search_all_user_line).setVisibility(View.GONE);
                }

                // Only user types "2" and "3" show the VIP badge. getType must not be null here.
                if (userBean.getType().equals("2") || userBean.getType().equals("3")) {
                    holder.setVisible(R.id.iv_vip,true);
                } else {
                    holder.setVisible(R.id.iv_vip,false);
                }

                // This listener handles only the whole-row id and opens the profile when the uid
                // is non-empty.
                View.OnClickListener user_listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.item:
                                if (!TextUtils.isEmpty(userBean.getUid())) {
                                    PersonalActivity2.start(mContext, userBean.getUid());
                                }
                                break;
                        }
                    }
                };
                // Unfollowing asks for confirmation first and then sends "C". Following disables
                // the button at once, to block repeat taps, and sends "Y"; onError in sendFollow
                // turns it back on.
                holder.getView(R.id.iv_follow).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (userBean.isIsFollow()) {
                            DialogUtil.show(mContext, "确定取消关注吗？", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    sendFollow(userBean.getUid(), "C", v, userBean);
                                }
                            });
                        } else {
                            v.setEnabled(false);
                            sendFollow(userBean.getUid(), "Y", v, userBean);
                        }
                    }
                });

                holder.getView(R.id.item).setOnClickListener(user_listener);

                break;
            case 1://话题
                final SyntheticEntity.TopicsBean topic = searchAllEntity.getTopic();

                // nextInt(7) yields 0 to 6, which maps onto the seven placeholder shapes. For
                // example, 3 picks bg_4. The initial value and the default branch only cover
                // definite assignment.
                int resId = R.drawable.shape_placeholder_bg_1;
                switch (new Random().nextInt(7)) {
                    case 0:
                        resId = R.drawable.shape_placeholder_bg_1;
                        break;
                    case 1:
                        resId = R.drawable.shape_placeholder_bg_2;
                        break;
                    case 2:
                        resId = R.drawable.shape_placeholder_bg_3;
                        break;
                    case 3:
                        resId = R.drawable.shape_placeholder_bg_4;
                        break;
                    case 4:
                        resId = R.drawable.shape_placeholder_bg_5;
                        break;
                    case 5:
                        resId = R.drawable.shape_placeholder_bg_6;
                        break;
                    case 6:
                        resId = R.drawable.shape_placeholder_bg_7;
                        break;
                    default:
                        break;
                }

                // The placeholder resource shows until or instead of the cover. The name is
                // wrapped in hashes, so "cats" becomes "#cats#", and the view count is turned into
                // plain text.
                holder.loadGifWithExtra(R.id.iv_pic, topic.getCover(), resId, "")
                        .setText(R.id.tv_title, ("#" + topic.getName() + "#"))
                        .setText(R.id.tv_read_num, topic.getViewNum() + "");

                // The same divider rule as for users, compared against topicUserId.
                if (!TextUtils.isEmpty(topic.getUid()) && !topicUserId.equals(topic.getUid())) {
                    holder.getView(R.id.tv_top_title).setVisibility(View.GONE);
                    holder.getView(R.id.view_search_all_topic_line).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_top_title).setVisibility(View.GONE);
                    holder.getView(R.id.view_search_all_topic_line).setVisibility(View.GONE);
                }

                // Topics without a cover open the headerless topic screen; the rest open the
                // normal topic screen.
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(topic.getCover())) {
                            TopicNotHeadActivity.start(mContext, topic.getName());
                        } else {
                            TopicActivity.start(mContext, topic.getName());
                        }
                    }
                });
                break;
            case 2://动态
                // The time is shown relative to the current clock. The content is run through
                // KeywordUtil with an orange colour and "#" as the marker. The follow button is
                // registered as a child-click view, so its taps reach the adapter's item child
                // click listener.
                holder.loadAvatar(R.id.civ_avatar, searchAllEntity.getSubject().getUser().getAvatar())
                        .setViewSelected(R.id.tv_like, searchAllEntity.getSubject().isIsLiked())
                        .setText(R.id.tv_nickname, searchAllEntity.getSubject().getUser().getName())
                        .setText(R.id.tv_time, DateUtils.translateDate(searchAllEntity.getSubject().getCreateTime(), Calendar.getInstance().getTimeInMillis()))
                        .setText(R.id.tv_describe, new KeywordUtil(mContext).matcherSearchTitle(Color.parseColor("#ff942c"), searchAllEntity.getSubject().getContent(), "#"))
                        .setText(R.id.tv_like, CountConvertUtils.userCountConvert(searchAllEntity.getSubject().getLikedNum()))
                        .setText(R.id.tv_comment, CountConvertUtils.userCountConvert(searchAllEntity.getSubject().getCommentNum()))
                        .addOnClickListener(R.id.iv_follow);

                TextView textView = holder.getView(R.id.tv_describe);
                // Lets any clickable spans in the formatted description react to taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                if (searchAllEntity.getSubject().getContent() != null && !searchAllEntity.getSubject().getContent().equals("")) {
                    holder.getView(R.id.tv_describe).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_describe).setVisibility(View.GONE);
                }

                // Re-applies the follow button's default alpha, image and enabled state each bind,
                // for the same recycling reason as in user rows.
                if (searchAllEntity.getSubject().getUser().isIsFollow()) {
                    holder.getView(R.id.iv_follow).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.iv_follow).setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_follow).setAlpha(1.0f);
                    holder.getView(R.id.iv_follow).setBackground(mContext.getResources().getDrawable(R.mipmap.btn_guanzhu_s1));
                    holder.getView(R.id.iv_follow).setEnabled(true);
                }
                if (searchAllEntity.getSubject().getUser().getId().equals(UserInfoUtil.getUserInfo().getUserId())) {
                    holder.getView(R.id.iv_follow).setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(searchAllEntity.getSubject().getId()) && !subjectId.equals(searchAllEntity.getSubject().getId())) {
                    holder.getView(R.id.tv_top_title).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_top_title).setVisibility(View.GONE);
                }

                // Only author types "2" and "3" show the VIP badge.
                if (searchAllEntity.getSubject().getUser().getUserType().equals("2") || searchAllEntity.getSubject().getUser().getUserType().equals("3")) {
                    holder.setVisible(R.id.iv_vip,true);
                } else {
                    holder.setVisible(R.id.iv_vip,false);
                }

                // The grid is rebuilt only when its tag differs from this subject's id. A rebind
                // of the same subject therefore leaves the images as they are, while a recycled
                // holder gets new ones. Null albums clear the grid with an empty list.
                if (holder.getView(R.id.nineGridImageView).getTag() == null || !holder.getView(R.id.nineGridImageView).getTag().equals(searchAllEntity.getSubject().getId())) {
                    List<SyntheticEntity.SubjectsBean.RecordsBean.AlbumsBean> albums = searchAllEntity.getSubject()
                            .getAlbums();
                    if (albums != null) {
                        // Each album becomes one ImageInfo that carries the subject, author and
                        // like state along with the image. The same URL serves as thumbnail and
                        // full image.
                        List<ImageInfo> imageInfo = new ArrayList<>();
                        for (SyntheticEntity.SubjectsBean.RecordsBean.AlbumsBean albumsBean : albums) {
                            ImageInfo info = new ImageInfo();
                            info.setUserId(searchAllEntity.getSubject().getUser().getId());
                            info.setAvatar(searchAllEntity.getSubject().getUser().getAvatar());
                            info.setUid(searchAllEntity.getSubject().getId());
                            info.setLiked(albumsBean.isIsLiked());
                            info.setAlbumId(albumsBean.getId());
                            info.setWork(searchAllEntity.getSubject().isIsWork());
                            info.setUserName(searchAllEntity.getSubject().getUser().getName());
                            info.setContent(searchAllEntity.getSubject().getContent());
                            info.setThumbnailUrl(albumsBean.getImage());
                            info.setBigImageUrl(albumsBean.getImage());
                            info.setPicHeight(albumsBean.getImageHeight());
                            info.setPicWidth(albumsBean.getImageWidth());
                            imageInfo.add(info);
                        }
                        holder.setNineGridImages(R.id.nineGridImageView, imageInfo);
                    } else {
                        holder.setNineGridImages(R.id.nineGridImageView, new ArrayList<ImageInfo>());
                    }
                }

                // The tag is set after the comparison above so that the next bind and isBoundTo
                // see which subject this holder now shows.
                holder.setTag(R.id.nineGridImageView, searchAllEntity.getSubject().getId());

                // One listener serves the like, row, share and avatar views and branches on the
                // clicked view's id.
                View.OnClickListener subject_listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.fl_like:
                                // The UI toggles at once. For example, with likedNum 10 and not
                                // liked, it shows 11 and selected. The entity changes only when
                                // the server answers, so onError can restore 10 from it.
                                if (UserInfoUtil.checkAndLogin(activity)) {
                                    if (searchAllEntity.getSubject().isIsLiked()) {
                                        sendSubjectLike(searchAllEntity.getSubject().getId(), "C", holder, searchAllEntity);
                                        holder.setViewSelected(R.id.tv_like, false)
                                                .setText(R.id.tv_like, CountConvertUtils.userCountConvert(searchAllEntity.getSubject().getLikedNum() - 1));
                                    } else {
                                        AnimationUtil.clickLike(holder.getView(R.id.tv_like)).start();
                                        sendSubjectLike(searchAllEntity.getSubject().getId(), "Y", holder, searchAllEntity);
                                        holder.setViewSelected(R.id.tv_like, true)
                                                .setText(R.id.tv_like, CountConvertUtils.userCountConvert(searchAllEntity.getSubject().getLikedNum() + 1));
                                    }
                                    // Disabled until onError or onCompleted re-enables it, which
                                    // blocks a second request while one is in flight.
                                    holder.getView(R.id.fl_like).setEnabled(false);
                                }
                                break;
                            case R.id.item:
                                SubjectDetailActivity.startSubjectDetail(mContext, searchAllEntity.getSubject().getId());
                                break;
                            case R.id.fl_share:
                                // Collects every album image URL for the share window. A subject
                                // without albums shares an empty list.
                                List<String> imgUrls = new ArrayList<>();
                                if (searchAllEntity.getSubject().getAlbums() != null) {
                                    for (SyntheticEntity.SubjectsBean.RecordsBean.AlbumsBean albumUrlsBean : searchAllEntity.getSubject()
                                            .getAlbums()) {
                                        imgUrls.add(albumUrlsBean.getImage());
                                    }
                                }
                                // The share text is the content followed by a link built from the
                                // subject id. Cover, author name and content are passed as well.
                                DialogUtil.showShareWindow(activity, imgUrls, searchAllEntity.getSubject().getCover(), searchAllEntity.getSubject().getId(),
                                        searchAllEntity.getSubject().getContent() + " (分享自@示例应用) https://m.example-app.example/thread/" + searchAllEntity.getSubject().getId(),
                                        searchAllEntity.getSubject().getUser().getName(), searchAllEntity.getSubject().getContent());

                                break;
                            case R.id.civ_avatar:
                                PersonalActivity2.start(mContext, searchAllEntity.getSubject().getUser().getId());
                                break;
                        }
                    }
                };
                // All four views share the listener, which branches on the view id.
                holder.getView(R.id.fl_share).setOnClickListener(subject_listener);
                holder.getView(R.id.fl_like).setOnClickListener(subject_listener);
                holder.getView(R.id.item).setOnClickListener(subject_listener);
                holder.getView(R.id.civ_avatar).setOnClickListener(subject_listener);
                break;
            case 3://分组标题
                holder.setText(R.id.tv_header_title, searchAllEntity.getHeaderBean().getTitle());
                break;
        }
    }

    /**
     * Replaces all three reference ids at once. Call it before notifying the list, because bound
     * rows compare against these values.
     */
    public void setUserTopicSubjectIds(String user_id, String topic_user_id, String subject_id) {
        this.userId = user_id;
        this.topicUserId = topic_user_id;
        this.subjectId = subject_id;
    }

    /**
     * Sends action "Y" (like) or "C" (unlike) for the subject. The callbacks reconcile the holder
     * and entity with the result.
     */
    private void sendSubjectLike(final String object_id, final String action, final SimpleViewHolder holder, final SearchAllEntity searchAllEntity) {
        HttpMethods.getInstance().subjectLiked(new ResponseSubscriber(new ResponseCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(String code) {
                handleLikeResult(code);
            }

            @Override
            public void onError(String error) {
                // Re-enabled before the bound check, because the button belongs to the holder
                // whatever row it now shows.
                holder.getView(R.id.fl_like).setEnabled(true);
                // If the holder has been rebound to another subject, its views no longer belong to
                // this entity and must not be reverted.
                if (!isBoundTo(holder, searchAllEntity)) {
                    return;
                }
                // The entity still holds the state from before the tap, so copying it back undoes
                // the optimistic change to selection and count.
                if (!searchAllEntity.getSubject().isIsLiked()) {
                    holder.setViewSelected(R.id.tv_like, false);
                } else {
                    holder.setViewSelected(R.id.tv_like, true);
                }
                holder.setText(R.id.tv_like, CountConvertUtils.userCountConvert(searchAllEntity.getSubject().getLikedNum()));
            }

            @Override
            public void onCompleted() {
                holder.getView(R.id.fl_like).setEnabled(true);
            }

            // The response code is not read; the action alone decides the new state. "Y" marks the
            // subject liked and raises likedNum by one, for example 10 to 11. Any other action
            // marks it unliked and lowers the count by one.
            private void handleLikeResult(String code) {
                boolean isLiked;
                if ("Y".equals(action)) {
                    isLiked = true;
                    searchAllEntity.getSubject().setIsLiked(true);
                    searchAllEntity.getSubject().setLikedNum(searchAllEntity.getSubject().getLikedNum() + 1);

                    //九宫格更新
                    List<SyntheticEntity.SubjectsBean.RecordsBean.AlbumsBean> albums = searchAllEntity.getSubject()
                            .getAlbums();
                    // Only the first album is flagged as liked. The grid list is then rebuilt from
                    // all albums so that the image viewer carries the new flag.
                    if (albums != null && !albums.isEmpty()) {
                        albums.get(0).setIsLiked(true);
                        List<ImageInfo> imageInfo = new ArrayList<>();
                        for (SyntheticEntity.SubjectsBean.RecordsBean.AlbumsBean albumsBean : albums) {
                            ImageInfo info = new ImageInfo();
                            info.setUserId(searchAllEntity.getSubject().getUser().getId());
                            info.setAvatar(searchAllEntity.getSubject().getUser().getAvatar());
                            info.setUid(searchAllEntity.getSubject().getId());
                            info.setLiked(albumsBean.isIsLiked());
                            info.setAlbumId(albumsBean.getId());
                            info.setWork(searchAllEntity.getSubject().isIsWork());
                            info.setUserName(searchAllEntity.getSubject().getUser().getName());
                            info.setContent(searchAllEntity.getSubject().getContent());
                            info.setThumbnailUrl(albumsBean.getImage());
                            info.setBigImageUrl(albumsBean.getImage());
                            info.setPicHeight(albumsBean.getImageHeight());
                            info.setPicWidth(albumsBean.getImageWidth());
                            imageInfo.add(info);
                        }
                        // The grid is refreshed only while the holder still shows this subject,
                        // but the entity update above always applies.
                        if (isBoundTo(holder, searchAllEntity)) {
                            ZNineGridLayout nineGridImageView = holder.getView(R.id.nineGridImageView);
                            nineGridImageView.setImageInfoList(imageInfo);
                        }
                    }

                } else {
                    isLiked = false;
                    searchAllEntity.getSubject().setIsLiked(false);
                    searchAllEntity.getSubject().setLikedNum(searchAllEntity.getSubject().getLikedNum() - 1);

                    //九宫格更新
                    if (searchAllEntity.getSubject().getAlbums() != null && searchAllEntity.getSubject().getAlbums().size() == 1) {
                        searchAllEntity.getSubject().getAlbums().get(0).setIsLiked(false);
                        List<SyntheticEntity.SubjectsBean.RecordsBean.AlbumsBean> albums = searchAllEntity.getSubject()
                                .getAlbums();
                        if (albums != null && isBoundTo(holder, searchAllEntity)) {
                            List<ImageInfo> imageInfo = new ArrayList<>();
                            for (SyntheticEntity.SubjectsBean.RecordsBean.AlbumsBean albumsBean : albums) {
                                ImageInfo info = new ImageInfo();
                                info.setUserId(searchAllEntity.getSubject().getUser().getId());
                                info.setAvatar(searchAllEntity.getSubject().getUser().getAvatar());
                                info.setUid(searchAllEntity.getSubject().getId());
                                info.setLiked(albumsBean.isIsLiked());
                                info.setAlbumId(albumsBean.getId());
                                info.setWork(searchAllEntity.getSubject().isIsWork());
                                info.setUserName(searchAllEntity.getSubject().getUser().getName());
                                info.setContent(searchAllEntity.getSubject().getContent());
                                info.setThumbnailUrl(albumsBean.getImage());
                                info.setBigImageUrl(albumsBean.getImage());
                                info.setPicHeight(albumsBean.getImageHeight());
                                info.setPicWidth(albumsBean.getImageWidth());
                                imageInfo.add(info);
                            }
                            ZNineGridLayout nineGridImageView = holder.getView(R.id.nineGridImageView);
                            nineGridImageView.setImageInfoList(imageInfo);
                        }
                    }
                }

                // Publishes the subject id, the new like state and this adapter's tag for screens
                // that show the same subject.
                EventPoster.postTitleToggle(object_id, isLiked, SEARCH_ALL_TAG);
            }
        }, mContext, false), object_id, action);
    }

    /**
     * Sends "Y" (follow) or "C" (unfollow) for a user id. On success it updates the UserBean and
     * the tapped button; on failure it re-enables the button and shows a toast.
     */
    private void sendFollow(final String object_id, final String action, final View view, final SyntheticEntity.UserBean user) {
        HttpMethods.getInstance().userFollowing(new ResponseSubscriber<String>(new ResponseCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(String code) {
                handleFollowResult(code);
            }

            @Override
            public void onError(String msg) {
                // Re-enables the button that the follow tap disabled. The toast text depends on
                // the action.
                view.setEnabled(true);
                if ("Y".equals(action)) {
                    ToastUtil.show("关注失败");
                } else {
                    ToastUtil.show("取消关注失败");
                }
            }

            @Override
            public void onCompleted() {
                // Posts a selection-state event when the request completes.
                EventPoster.postSelectionState(true);
            }

            // The code is not read; the action decides the result. Following swaps the image and
            // fades the button from alpha 1 to 0 over 500 ms. Only when the fade ends is the
            // button hidden and the hint event posted. Unfollowing updates state and posts the
            // event at once.
            private void handleFollowResult(String code) {
                if ("Y".equals(action)) {
                    user.setIsFollow(true);
                    view.setBackgroundResource(R.mipmap.btn_guanzhu_n);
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
                            EventPoster.postHintToggle(object_id, true);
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
                    // The button is not re-enabled here. For the confirm path it was never
                    // disabled.
                    user.setIsFollow(false);
                    view.setSelected(false);
                    ToastUtil.show("已取消关注");
                    EventPoster.postHintToggle(object_id, false);
                }
            }
        }, mContext, false), object_id, action);
    }

    /**
     * Checks whether the holder still shows this subject by comparing the nine-grid tag, set
     * during bind, with the subject id. Async callbacks use it before writing into views that may
     * now belong to another row.
     */
    private boolean isBoundTo(SimpleViewHolder holder, SearchAllEntity searchAllEntity) {
        Object tag = holder.getView(R.id.nineGridImageView).getTag();
        return tag != null && tag.equals(searchAllEntity.getSubject().getId());
    }
}
