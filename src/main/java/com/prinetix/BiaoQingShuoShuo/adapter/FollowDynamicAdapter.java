/*
 * Binds a feed of post records to list rows and handles a row's taps, likes and follows. Each
 * record's item type picks one of two layouts. Type 0 is a repost whose original has been deleted.
 * Type 1 is either a repost that wraps a forwarded post (dynType 2) or a plain post on the same
 * layout. Tap handlers update the row at once, then call likeSubject or followUser, which send the
 * request and change the record on success. The button stays disabled until a response arrives.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.DynamicEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.activity.PersonalActivity2;
import com.prinetix.BiaoQingShuoShuo.ui.activity.index.SubjectDetailActivity;
import com.prinetix.BiaoQingShuoShuo.utils.AnimationUtil;
import com.prinetix.BiaoQingShuoShuo.utils.CountConvertUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DateUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DialogUtil;
import com.prinetix.BiaoQingShuoShuo.utils.KeywordUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.ninegridview.ImageInfo;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A multi-type adapter: BaseMultiItemQuickAdapter inflates, for each record, the layout registered
 * under that record's getItemType value.
 */
public class FollowDynamicAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Sent with every like event from likeSubject, so receivers can tell which screen made the
     * change.
     */
    private static final String FOLLOW_PAGE_TAG = "FOLLOW_PAGE_FRAGMENT";
    /**
     * Used for the login check and the share window. Starting screens, toasts and dialogs go
     * through the base adapter's mContext instead.
     */
    private Activity mActivity;

    /**
     * The list is handed to the base adapter as its data. Type 1 maps to the repost/post layout
     * and type 0 to the deleted-original layout.
     */
    public FollowDynamicAdapter(Activity activity, List<DynamicEntity.RecordsBean> images) {
        super(images);
        mActivity = activity;
        addItemType(1, R.layout.item_forward_dynamic);//转发帖子
        addItemType(0, R.layout.item_dynamic_delete);//帖子被删除
    }

    /**
     * Returning SimpleViewHolder is what makes the cast in convert valid. Its helpers (loadAvatar,
     * setViewSelected, setNineGridImages) return the holder, which allows the chained calls below.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new SimpleViewHolder(view);
    }

    /**
     * Both casts assume the adapter data holds only DynamicEntity.RecordsBean items and that every
     * holder was made by createBaseViewHolder.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindItem((SimpleViewHolder) baseViewHolder, (DynamicEntity.RecordsBean)o);

    }
    /**
     * Runs on every bind, including when a recycled row is rebound. For that reason each branch
     * sets visibility, selection and listeners explicitly instead of relying on the layout
     * defaults. Views from the previous record would otherwise leak into the new one.
     */
    protected void bindItem(final SimpleViewHolder holder, final DynamicEntity.RecordsBean item) {
        // A fresh list on each bind, filled only by the type 1 branches. The nine-grid therefore
        // never shows images left over from an earlier record.
        List<ImageInfo> albums = new ArrayList<>();
        switch (item.getItemType()) {
            //原贴被删除
            case 0:
                // Only the reposter's header is shown. The content is highlighted with the "#"
                // marker, and the publish time is rendered relative to the current time.
                holder.loadAvatar(R.id.civ_forward_avatar, item.getUser().getAvatar())
                        .setText(R.id.tv_forward_nickname, item.getUser().getName())
                        .setText(R.id.tv_forward_describe, new KeywordUtil(mContext).matcherSearchTitle(Color.parseColor("#ff942c"), item.getContent(), "#"))
                        .setText(R.id.tv_forward_time, DateUtils.translateDate(item.getPublishTime(), Calendar.getInstance().getTimeInMillis()));

                // A null or empty content hides the description entirely (GONE), so it takes no
                // space. Any other text makes it VISIBLE again on a recycled row.
                TextView describe = (TextView) holder.getView(R.id.tv_forward_describe);
                ((TextView) holder.getView(R.id.tv_forward_describe)).setMovementMethod(LinkMovementMethod.getInstance());//设置点击事件
                if (item.getContent()!=null && !item.getContent().equals("")){
                    describe.setVisibility(View.VISIBLE);
                }else {
                    describe.setVisibility(View.GONE);
                }

                // The row offers no delete action, so its container is always hidden.
                holder.getView(R.id.rl_forward_delete).setVisibility(View.GONE);
                // A user type of "2" or "3" shows iv_vip, and any other value hides it. Both
                // branches are needed because the row may be recycled from a user with a different
                // type.
                if (item.getUser().getType().equals("2") || item.getUser().getType().equals("3")) {
                    holder.setVisible(R.id.iv_vip, true);
                } else {
                    holder.setVisible(R.id.iv_vip, false);
                }

                // One listener is shared by two views and picks its action by view id. Tapping the
                // body only shows a toast, since there is no original post to open. Tapping the
                // avatar opens the reposter's profile.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.item:
                                ToastUtil.show("该内容已被原作者删除");
                                break;
                            case R.id.civ_forward_avatar:
                                PersonalActivity2.start(mContext, item.getUser().getUid());
                                break;
                        }
                    }
                };
                holder.getView(R.id.item).setOnClickListener(onClickListener);
                holder.getView(R.id.civ_forward_avatar).setOnClickListener(onClickListener);

                break;
            //转发帖子
            case 1:
               // Looked up before the dynType branch because both branches attach the like handler
               // to it. It is null-checked there in case the layout lacks the view.
               FrameLayout fl_like = (FrameLayout) holder.getView(R.id.fl_like);
                // dynType 2 renders a repost with its forwarded post nested inside. Every other
                // value renders a plain post in the same layout, with the nested part hidden.
                if (item.getDynType() == 2) {
                    // The reposter's own text is highlighted using "@" and a space as the markers.
                    // The post text elsewhere uses "#".
                    holder.loadAvatar(R.id.civ_forward_avatar, item.getUser().getAvatar())
                            .setText(R.id.tv_forward_nickname, item.getUser().getName())
                            .setText(R.id.tv_forward_describe, new KeywordUtil(mContext).matcherSearchTitle(Color.parseColor("#ff942c"), item.getContent(), "@"," "))
                            .setText(R.id.tv_forward_time, DateUtils.translateDate(item.getPublishTime(), Calendar.getInstance().getTimeInMillis()));

                    ((TextView) holder.getView(R.id.tv_forward_describe)).setMovementMethod(LinkMovementMethod.getInstance());//设置点击事件
                    if (item.getContent()!=null && !item.getContent().equals("")){
                        holder.getView(R.id.tv_forward_describe).setVisibility(View.VISIBLE);
                    }else {
                        holder.getView(R.id.tv_forward_describe).setVisibility(View.GONE);
                    }
                    holder.getView(R.id.rl_forward_delete).setVisibility(View.GONE);
                    // Everything below is read from the forwarded post, not the repost record.
                    // That covers likes, comments, images, the follow state and the share data.
                    DynamicEntity.RecordsBean.ForwardBean forward = item.getForward();
                    // iv_follow is shown only when the current user does not follow the forwarded
                    // author. Its visibility is decided here, at bind time, and follow responses
                    // do not change it.
                    holder.loadAvatar(R.id.civ_avatar, forward.getUser().getAvatar())
                            .setViewSelected(R.id.tv_like, forward.isIsLiked())
                            .setText(R.id.tv_nickname, forward.getUser().getName())
                            .setText(R.id.tv_time, DateUtils.translateDate(forward.getPublishTime(), Calendar.getInstance().getTimeInMillis()))
                            .setText(R.id.tv_describe, new KeywordUtil(mContext).matcherSearchTitle(Color.parseColor("#ff942c"), forward.getContent(), "#"))
                            .setText(R.id.tv_like, CountConvertUtils.userCountConvert(forward.getLikedNum()))
                            .setText(R.id.tv_comment, CountConvertUtils.userCountConvert(forward.getCommentsNum()))
                            .setVisible(R.id.ll_forward, true)
                            .setVisible(R.id.iv_follow, forward.getUser().isIsFollow() ? false : true);

                    ((TextView) holder.getView(R.id.tv_describe)).setMovementMethod(LinkMovementMethod.getInstance());//设置点击事件
                    if (forward.getContent()!=null && !forward.getContent().equals("")){
                        holder.getView(R.id.tv_describe).setVisibility(View.VISIBLE);
                    }else {
                        holder.getView(R.id.tv_describe).setVisibility(View.GONE);
                    }

                    //处理九图数据
                    List<DynamicEntity.RecordsBean.ForwardBean.AlbumsBean> forwardAlbums = forward.getAlbums();
                    // A null album list leaves the grid empty. Each album becomes an ImageInfo
                    // carrying the forwarded post's id, its author and its content, plus that
                    // image's own like flag, size and URL for both thumbnail and full view.
                    if (forwardAlbums != null) {
                        for (DynamicEntity.RecordsBean.ForwardBean.AlbumsBean albumsBean : forwardAlbums) {
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setUid(item.getForward().getUid());
                            imageInfo.setAvatar(item.getForward().getUser().getAvatar());
                            imageInfo.setUserId(item.getForward().getUser().getUid());
                            imageInfo.setLiked(albumsBean.isLiked());
                            imageInfo.setAlbumId(albumsBean.getUid());
                            imageInfo.setUserName(item.getForward().getUser().getName());
                            imageInfo.setContent(forward.getContent());
                            imageInfo.setWork(item.isIsWorks());
                            imageInfo.setThumbnailUrl(albumsBean.getImage());
                            imageInfo.setBigImageUrl(albumsBean.getImage());
                            imageInfo.setPicHeight(albumsBean.getExif().getHeight());
                            imageInfo.setPicWidth(albumsBean.getExif().getWidth());
                            albums.add(imageInfo);
                        }
                    }

                    //判读被转贴或转贴人是否是大会员
                    if (item.getUser().getType().equals("2") || item.getUser().getType().equals("3")) {
                        holder.setVisible(R.id.iv_vip_1, true);
                    } else {
                        holder.setVisible(R.id.iv_vip_1, false);
                    }
                    if (item.getForward().getUser().getType().equals("2") || item.getForward().getUser().getType().equals("3")) {
                        holder.setVisible(R.id.iv_vip_2, true);
                    } else {
                        holder.setVisible(R.id.iv_vip_2, false);
                    }

                    //设置forwardItem的九图
                    holder.setNineGridImages(R.id.nineGridImageView, albums);

                    //处理点击事件
                    View.OnClickListener repostClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.item:
                                    SubjectDetailActivity.startSubjectDetail(mContext, forward.getUid());
                                    break;
                                case R.id.civ_forward_avatar:
                                    PersonalActivity2.start(mContext, item.getUser().getUid());
                                    break;
                                case R.id.civ_avatar:
                                    PersonalActivity2.start(mContext, forward.getUser().getUid());
                                    break;
                                case R.id.fl_share:
                                    // The share gets one URL per forwarded image, or an empty list
                                    // when there are none. The share text is the forwarded content
                                    // followed by a fixed suffix ending with the forwarded post's
                                    // uid.
                                    List<String> list = new ArrayList<>();
                                    if (forward.getAlbums() != null) {
                                        for (DynamicEntity.RecordsBean.ForwardBean.AlbumsBean albumsBean : forward.getAlbums()) {
                                            list.add(albumsBean.getImage());
                                        }
                                    }
                                    DialogUtil.showShareWindow(mActivity, list,
                                            forward.getCover(),
                                            forward.getUid(),
                                            forward.getContent() + " (分享自@示例应用) https://m.share.example/thread/" + forward.getUid(),
                                            forward.getUser().getName(),
                                            forward.getContent());
                                    break;
                                case R.id.iv_follow:
                                    // After a successful follow the button stays visible until the
                                    // row is rebound, so a second tap lands here. Unfollowing
                                    // sends "C" only when the dialog's confirm button is pressed.
                                    // Dismissing the dialog sends nothing and leaves the button
                                    // clickable.
                                    if (forward.getUser().isIsFollow()) {
                                        DialogUtil.show(mContext, "确定取消关注吗？", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                followUser(forward.getUser().getUid(), "C", holder, item);
                                                holder.setViewSelected(R.id.iv_follow, false);
                                                // Only followUser's error or success handler makes
                                                // the button clickable again.
                                                holder.getView(R.id.iv_follow).setClickable(false);
                                            }
                                        });
                                    } else {
                                        // Following is sent at once, with no dialog. The button is
                                        // shown as selected immediately and disabled until
                                        // followUser's error or success handler re-enables it.
                                        followUser(forward.getUser().getUid(), "Y", holder, item);
                                        holder.setViewSelected(R.id.iv_follow, true);
                                        holder.getView(R.id.iv_follow).setClickable(false);
                                    }
                                    break;
                            }
                        }
                    };

                    holder.getView(R.id.item).setOnClickListener(repostClickListener);
                    holder.getView(R.id.fl_share).setOnClickListener(repostClickListener);
                    holder.getView(R.id.civ_forward_avatar).setOnClickListener(repostClickListener);
                    holder.getView(R.id.civ_avatar).setOnClickListener(repostClickListener);
                    holder.getView(R.id.iv_follow).setOnClickListener(repostClickListener);
                    // 点赞
                    if (fl_like != null) {
                        // Nothing happens unless checkAndLogin returns true. The action is chosen
                        // from the forwarded post's current liked flag: a liked post sends "C",
                        // otherwise "Y".
                        fl_like.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (UserInfoUtil.checkAndLogin(mActivity)) {
                                    if (forward.isIsLiked()) {
                                        // The subject sent, the liked flag and the count are all
                                        // the forwarded post's, the one the row shows.
                                        likeSubject(item.getForward().getUid(), "C", holder, item);//取消点赞
                                        // Only the displayed text changes here. For example,
                                        // likedNum 10 shows as 9 at once, while the model keeps 10
                                        // until the success handler commits the change.
                                        holder.setViewSelected(R.id.tv_like, false).setText(R.id.tv_like, CountConvertUtils.userCountConvert(forward.getLikedNum() - 1));
                                    } else {
                                        AnimationUtil.clickLike(holder.getView(R.id.tv_like)).start();
                                        likeSubject(item.getForward().getUid(), "Y", holder, item);//点赞
                                        holder.setViewSelected(R.id.tv_like, true).setText(R.id.tv_like, CountConvertUtils.userCountConvert(forward.getLikedNum() + 1));
                                    }
                                    // Disabling the like button until likeSubject's handlers
                                    // re-enable it keeps a second tap from sending another request
                                    // before the first response.
                                    holder.getView(R.id.fl_like).setClickable(false);
                                }
                            }
                        });
                    }
                } else {
                    // A plain post uses its own data throughout. ll_forward and iv_follow are
                    // hidden explicitly, because a recycled repost row would otherwise keep
                    // showing them.
                    holder.loadAvatar(R.id.civ_avatar, item.getUser().getAvatar())
                            .setViewSelected(R.id.tv_like, item.isIsLiked())
                            .setText(R.id.tv_nickname, item.getUser().getName())
                            .setText(R.id.tv_time, DateUtils.translateDate(item.getPublishTime(), Calendar.getInstance().getTimeInMillis()))
                            .setText(R.id.tv_describe, new KeywordUtil(mContext).matcherSearchTitle(Color.parseColor("#ff942c"), item.getContent(), "#"))
                            .setText(R.id.tv_like, CountConvertUtils.userCountConvert(item.getLikedNum()))
                            .setText(R.id.tv_comment, CountConvertUtils.userCountConvert(item.getCommentsNum()))
                            .setVisible(R.id.ll_forward, false)
                            .setVisible(R.id.iv_follow, false);

                    ((TextView) holder.getView(R.id.tv_describe)).setMovementMethod(LinkMovementMethod.getInstance());//设置点击事件
                    if (item.getContent()!=null && !item.getContent().equals("")){
                        holder.getView(R.id.tv_describe).setVisibility(View.VISIBLE);
                    }else {
                        holder.getView(R.id.tv_describe).setVisibility(View.GONE);
                    }
                    // The post author's type drives iv_vip_2, the same icon that shows the
                    // forwarded author in the repost branch.
                    if (item.getUser().getType().equals("2") || item.getUser().getType().equals("3")) {
                        holder.setVisible(R.id.iv_vip_2, true);
                    } else {
                        holder.setVisible(R.id.iv_vip_2, false);
                    }

                    //处理ninegrid的数据，因为数据接口不一样，所以就分别处理了数据
                    List<DynamicEntity.RecordsBean.AlbumsBeanX> itemAlbums = item.getAlbums();
                    if (itemAlbums != null) {
                        for (DynamicEntity.RecordsBean.AlbumsBeanX albumsBean : itemAlbums) {
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setUid(item.getUid());
                            imageInfo.setAvatar(item.getUser().getAvatar());
                            imageInfo.setUserId(item.getUser().getUid());
                            imageInfo.setLiked(albumsBean.isLiked());
                            imageInfo.setAlbumId(albumsBean.getUid());
                            imageInfo.setUserName(item.getUser().getName());
                            imageInfo.setContent(item.getContent());
                            imageInfo.setWork(item.isIsWorks());
                            imageInfo.setThumbnailUrl(albumsBean.getImage());
                            imageInfo.setBigImageUrl(albumsBean.getImage());
                            imageInfo.setPicHeight(albumsBean.getExif().getHeight());
                            imageInfo.setPicWidth(albumsBean.getExif().getWidth());
                            albums.add(imageInfo);
                        }
                    }
                    //设置itemItem的九图
                    holder.setNineGridImages(R.id.nineGridImageView, albums);
                    //处理点击事件
                    View.OnClickListener postClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.item:
                                    SubjectDetailActivity.startSubjectDetail(mContext, item.getUid());
                                    break;
                                case R.id.civ_avatar:
                                    PersonalActivity2.start(mContext, item.getUser().getUid());
                                    break;
                                case R.id.fl_share:
                                    List<String> list = new ArrayList<>();
                                    if (item.getAlbums() != null) {
                                        for (DynamicEntity.RecordsBean.AlbumsBeanX albumsBean : item.getAlbums()) {
                                            list.add(albumsBean.getImage());
                                        }
                                    }
                                    DialogUtil.showShareWindow(mActivity, list,
                                            item.getCover(),
                                            item.getUid(),
                                            item.getContent() + " (分享自@示例应用) https://m.share.example/thread/" + item.getUid(),
                                            item.getUser().getName(),
                                            item.getContent());
                                    break;
                            }
                        }
                    };

                    holder.getView(R.id.item).setOnClickListener(postClickListener);
                    holder.getView(R.id.fl_share).setOnClickListener(postClickListener);
                    holder.getView(R.id.civ_avatar).setOnClickListener(postClickListener);

                    // 点赞
                    if (fl_like != null) {
                        // Same optimistic like flow as the repost branch, but the flag, count and
                        // subject id are the post's own.
                        fl_like.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (UserInfoUtil.checkAndLogin(mActivity)) {
                                    if (item.isIsLiked()) {
                                        likeSubject(item.getUid(), "C", holder, item);//取消点赞
                                        holder.setViewSelected(R.id.tv_like, false).setText(R.id.tv_like, CountConvertUtils.userCountConvert(item.getLikedNum() - 1));
                                    } else {
                                        AnimationUtil.clickLike(holder.getView(R.id.tv_like)).start();
                                        likeSubject(item.getUid(), "Y", holder, item);//点赞
                                        holder.setViewSelected(R.id.tv_like, true)
                                                .setText(R.id.tv_like, CountConvertUtils.userCountConvert(item.getLikedNum() + 1));
                                    }
                                    holder.getView(R.id.fl_like).setClickable(false);
                                }
                            }
                        });
                    }
                }
                break;
                default:
                    break;
        }

    }

    /**
     * 动态点赞
     */
    private void likeSubject(final String subjectId, final String action, final SimpleViewHolder holder, final DynamicEntity.RecordsBean item) {
        // Builds the callback, then sends the request with subjectId and the "Y" or "C" action.
        // The response body is ignored: success alone commits the like change to the record.
        ResponseSubscriber<String> subscriber = new ResponseSubscriber<>(new ResponseCallback<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(String errorMessage) {
                // A failure makes the button clickable again and shows the model's like state and
                // count, which stay as they were.
                if (item.getDynType() == 2) {
                    holder.setViewSelected(R.id.tv_like, item.getForward().isIsLiked())
                            .setText(R.id.tv_like, CountConvertUtils.userCountConvert(item.getForward().getLikedNum()));
                } else {
                    holder.setViewSelected(R.id.tv_like, item.isIsLiked())
                            .setText(R.id.tv_like, CountConvertUtils.userCountConvert(item.getLikedNum()));
                }
                holder.getView(R.id.fl_like).setClickable(true);
            }

            // Any successful response is treated as confirmation of the requested action. The
            // result string is passed on but never read.
            @Override
            public void onNext(String result) {
                handleResult(result);
            }

            private void handleResult(String result) {
                boolean isLike = false;
                // "Y" counts as a like and any other action counts as a cancel. Starting from
                // likedNum 10, "Y" gives 11 and "C" gives 9. This matches the optimistic text set
                // when the button was tapped.
                // A repost row changes the forwarded post, whose flag and count it shows.
                if ("Y".equals(action)) {
                    if (item.getDynType() == 2) {
                        item.getForward().setIsLiked(true);
                        item.getForward().setLikedNum(item.getForward().getLikedNum() + 1);
                    } else {
                        item.setIsLiked(true);
                        item.setLikedNum(item.getLikedNum() + 1);
                    }
                    isLike = true;
                } else {
                    if (item.getDynType() == 2) {
                        item.getForward().setIsLiked(false);
                        item.getForward().setLikedNum(item.getForward().getLikedNum() - 1);
                    } else {
                        item.setIsLiked(false);
                        item.setLikedNum(item.getLikedNum() - 1);
                    }
                    isLike = false;
                }
                // The button is re-enabled only after the model is updated. The next tap therefore
                // reads the committed flag and count. The event then tells listeners the subject's
                // new like state, tagged with FOLLOW_PAGE_TAG.
                holder.getView(R.id.fl_like).setClickable(true);
                EventPoster.postTitleToggle(subjectId, isLike, FOLLOW_PAGE_TAG);
            }
        }, mContext, false);


        // The holder and item captured above are the ones bound when the tap happened. The
        // handlers write to them whenever the response arrives.
        HttpMethods.getInstance().subjectLiked(subscriber, subjectId, action);
    }

    /**
     * 关注
     */
    private void followUser(final String userId, final String action, final SimpleViewHolder holder, final DynamicEntity.RecordsBean item) {
        // Sends a follow ("Y") or unfollow (any other action) for userId. It is only called from
        // the repost branch, so the record's forward is present when the handlers update it.
        ResponseSubscriber<String> subscriber = new ResponseSubscriber<>(new ResponseCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            // Reports the failure with a toast chosen by action and re-enables the button. The
            // follow flag on the record is left unchanged.
            @Override
            public void onError(String errorMessage) {
                if ("Y".equals(action)) {
                    ToastUtil.show("关注失败");
                } else {
                    ToastUtil.show("取消失败");
                }
                holder.getView(R.id.iv_follow).setClickable(true);
            }

            @Override
            public void onNext(String result) {
                handleResult(result);
            }

            // Success shows a toast and records the new follow state on the forwarded author. The
            // next tap on the button then takes the opposite branch in the click handler.
            private void handleResult(String result) {
                if ("Y".equals(action)) {
                    ToastUtil.show("关注成功");
                    item.getForward().getUser().setIsFollow(true);
                } else {
                    ToastUtil.show("已取消关注");
                    item.getForward().getUser().setIsFollow(false);
                }
                holder.getView(R.id.iv_follow).setClickable(true);

            }
        }, mContext, false);

        // Sends the request. Until one of the handlers above runs, iv_follow stays disabled.
        HttpMethods.getInstance().userFollowing(subscriber, userId, action);
    }

}
