/*
 * Shows a user's reposts in a list with two layouts: each ForwardsEntity.RecordsBean's item type
 * picks item_forward_dynamic (1) or item_dynamic_delete (0). bindForwardView fills the reposter
 * header for both types and, for type 1 only, the forwarded post's author, text, counts, image
 * grid and badges, then wires the row, avatar, like and share taps. A like tap updates the view at
 * once, disables the like area and calls sendLikeRequest. On success the callback writes the new
 * state into the bean and posts an event; on error it redraws the view from the bean. It
 * re-enables the area in both cases. Delete and follow taps go to the base adapter's child-click
 * callback.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.personal;

import android.app.Activity;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.ForwardsEntity;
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
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.ninegridview.ImageInfo;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ForwardAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Passed to EventPoster with each successful like change as the key of the source that posted
     * it.
     */
    private static final String forwardActivityKey = "FORWARD_ACTIVITY";
    /**
     * Used for the login check and the share window, which take this Activity rather than
     * mContext.
     */
    private Activity activity;

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new SimpleViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindForwardView((SimpleViewHolder) holder, (ForwardsEntity.RecordsBean) item);
    }

    /**
     * The type numbers must match what each bean's getItemType returns: 1 selects the
     * forwarded-post layout, 0 the delete layout.
     */
    public ForwardAdapter(Activity activity, List<ForwardsEntity.RecordsBean> data) {
        super(data);
        this.activity = activity;
        this.addItemType(1, R.layout.item_forward_dynamic);
        this.addItemType(0, R.layout.item_dynamic_delete);
    }

    /**
     * The header part runs for every type. Views of the forwarded post are only touched in case 1.
     */
    protected void bindForwardView(SimpleViewHolder holder, ForwardsEntity.RecordsBean bean) {
        // Publish times are formatted against the clock at bind time. The text view gets
        // LinkMovementMethod next, so any clickable spans KeywordUtil returns react to taps.
        holder.loadAvatar(R.id.civ_forward_avatar, bean.getUser().getAvatar())
                .setText(R.id.tv_forward_nickname, bean.getUser().getName())
                .setText(R.id.tv_forward_time, DateUtils.translateDate(bean.getPublishTime(), Calendar.getInstance().getTimeInMillis()))
                .setText(R.id.tv_forward_describe, new KeywordUtil(mContext).matcherSearchTitle(Color.parseColor("#ff942c"), bean.getContent(), "@", " "))
                .addOnClickListener(R.id.rl_forward_delete);
        ((TextView) holder.getView(R.id.tv_forward_describe)).setMovementMethod(LinkMovementMethod.getInstance());
        if (bean.getContent() != null && !bean.getContent().equals("")) {
            holder.getView(R.id.tv_forward_describe).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_forward_describe).setVisibility(View.GONE);
        }

        // The delete control shows only on reposts whose user uid equals the signed-in user's id.
        if (bean.getUser().getUid().equals(UserInfoUtil.getUserInfo().getUserId())) {
            holder.getView(R.id.rl_forward_delete).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.rl_forward_delete).setVisibility(View.GONE);
        }

        switch (bean.getItemType()) {
            case 0: //转发删除
                if (bean.getUser().getType().equals("2") || bean.getUser().getType().equals("3")) { //判断是否是作者
                    holder.setVisible(R.id.iv_vip, true);
                } else {
                    holder.setVisible(R.id.iv_vip, false);
                }
                break;
            case 1:
                // Type 1 beans must carry a forwarded post with a user, since both are
                // dereferenced without a null check.
                ForwardsEntity.RecordsBean.ForwardBean forwardBean = bean.getForward();
                // Unlike the header, the forwarded text goes through KeywordUtil with the "#"
                // marker only. Like and comment counts are formatted by CountConvertUtils.
                holder.loadAvatar(R.id.civ_avatar, forwardBean.getUser().getAvatar())
                        .setViewSelected(R.id.tv_like, forwardBean.isIsLiked())
                        .setText(R.id.tv_nickname, forwardBean.getUser().getName())
                        .setText(R.id.tv_time, DateUtils.translateDate(forwardBean.getPublishTime(), Calendar.getInstance().getTimeInMillis()))
                        .setText(R.id.tv_describe, new KeywordUtil(mContext).matcherSearchTitle(Color.parseColor("#ff942c"), forwardBean.getContent(), "#"))
                        .setText(R.id.tv_like, CountConvertUtils.userCountConvert(forwardBean.getLikedNum()))
                        .setText(R.id.tv_comment, CountConvertUtils.userCountConvert(forwardBean.getCommentsNum()))
                        .addOnClickListener(R.id.iv_follow)
                        .setVisible(R.id.ll_forward, true);
                ((TextView) holder.getView(R.id.tv_describe)).setMovementMethod(LinkMovementMethod.getInstance());
                // The grid's tag holds the uid of the forwarded post last drawn in it. Images are
                // rebuilt only when the tag is missing or differs. Example: a row showing post A
                // that is bound again with A skips the rebuild; the same row reused for post B
                // rebuilds.
                if (holder.getView(R.id.nineGridImageView).getTag() == null || !holder.getView(R.id.nineGridImageView).getTag().equals(forwardBean.getUid())) { //判断是否一样，如果不一样则刷新

                    List<ForwardsEntity.RecordsBean.ForwardBean.AlbumsBean> albums = forwardBean.getAlbums();
                    List<ImageInfo> imageList = new ArrayList<>();
                    if (albums != null) {
                        // Each entry carries the forwarded post's uid, author, text and works
                        // flag, plus its own album uid, liked flag and image. The same URL serves
                        // as thumbnail and big image. Every album needs exif data, since its
                        // height and width are read unchecked.
                        for (ForwardsEntity.RecordsBean.ForwardBean.AlbumsBean albumBean : albums) {
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setUid(bean.getForward().getUid());
                            imageInfo.setAvatar(bean.getForward().getUser().getAvatar());
                            imageInfo.setUserId(bean.getForward().getUser().getUid());
                            imageInfo.setLiked(albumBean.isIsLiked());
                            imageInfo.setAlbumId(albumBean.getUid());
                            imageInfo.setWork(bean.getForward().isIsWorks());
                            imageInfo.setUserName(bean.getForward().getUser().getName());
                            imageInfo.setContent(bean.getForward().getContent());
                            imageInfo.setThumbnailUrl(albumBean.getImage());
                            imageInfo.setBigImageUrl(albumBean.getImage());
                            imageInfo.setPicHeight(albumBean.getExif().getHeight());
                            imageInfo.setPicWidth(albumBean.getExif().getWidth());
                            imageList.add(imageInfo);
                        }
                    }
                    // With null albums the grid gets an empty list, which clears a recycled row's images.
                    holder.setNineGridImages(R.id.nineGridImageView, imageList);
                }

                // The tag is written after the check, so the next bind compares against this post.
                holder.setTag(R.id.nineGridImageView, forwardBean.getUid());

                if (forwardBean.getUser().isIsFollow()) {//判断当前是否关注，如果关注则隐藏关注按钮
                    holder.getView(R.id.iv_follow).setVisibility(View.GONE);
                } else {
                    // Showing the button also restores its full alpha, default background and
                    // enabled state on the reused view.
                    holder.getView(R.id.iv_follow).setVisibility(View.VISIBLE);

                    holder.getView(R.id.iv_follow).setAlpha(1.0f);
                    holder.getView(R.id.iv_follow).setBackground(mContext.getResources().getDrawable(R.mipmap.btn_guanzhu_s1));
                    holder.getView(R.id.iv_follow).setEnabled(true);

                }
                // This runs after the follow check, so the user's own forwarded posts never show
                // the follow button.
                if (forwardBean.getUser().getUid().equals(UserInfoUtil.getUserInfo().getUserId())) { //隐藏自己关注自己
                    holder.getView(R.id.iv_follow).setVisibility(View.GONE);
                }

                if (forwardBean.getContent() != null && !forwardBean.getContent().equals("")) {
                    holder.getView(R.id.tv_describe).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_describe).setVisibility(View.GONE);
                }

                // iv_vip_1 follows the reposter's type and iv_vip_2 the forwarded author's; type
                // "2" or "3" shows the badge.
                if (bean.getUser().getType().equals("2") || bean.getUser().getType().equals("3")) {
                    holder.setVisible(R.id.iv_vip_1, true);
                } else {
                    holder.setVisible(R.id.iv_vip_1, false);
                }

                if (bean.getForward().getUser().getType().equals("2") || bean.getForward().getUser().getType().equals("3")) {
                    holder.setVisible(R.id.iv_vip_2, true);
                } else {
                    holder.setVisible(R.id.iv_vip_2, false);
                }
                // Listeners are rebuilt on each bind, so the holder and bean they capture are
                // those of the current row.
                setClickListeners(holder, bean);
                break;
            default:
                break;
        }
    }

    private void setClickListeners(SimpleViewHolder holder, ForwardsEntity.RecordsBean bean) {
        // One listener serves four views and dispatches on the tapped view's id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.item:
                        SubjectDetailActivity.startSubjectDetail(mContext, bean.getForward().getUid());
                        break;
                    case R.id.rl_avatar:
                        PersonalActivity2.start(mContext, bean.getForward().getUser().getUid());
                        break;
                    case R.id.fl_like:
                        // When checkAndLogin returns false, the handler exits before any view or
                        // request changes.
                        if (!UserInfoUtil.checkAndLogin(activity)) { //检查登录并进行登录跳转
                            return;
                        }
                        // The view changes before the reply, using the bean's count plus or minus
                        // one; the bean stays unchanged until onNext. Example: likedNum 5 and not
                        // liked shows 6 and selected. Success sets the bean to 6 and liked; an
                        // error shows 5 again.
                        if (bean.getForward().isIsLiked()) {
                            sendLikeRequest(bean.getForward().getUid(), "C", holder, bean); //取消点赞请求
                            holder.setViewSelected(R.id.tv_like, false).setText(R.id.tv_like, CountConvertUtils.userCountConvert(bean.getForward().getLikedNum() - 1));
                        } else {
                            AnimationUtil.clickLike(holder.getView(R.id.tv_like)).start();
                            sendLikeRequest(bean.getForward().getUid(), "Y", holder, bean); //点赞请求
                            holder.setViewSelected(R.id.tv_like, true).setText(R.id.tv_like, CountConvertUtils.userCountConvert(bean.getForward().getLikedNum() + 1));
                        }
                        // Disabling the like area until the callback re-enables it stops a second
                        // request while the bean still holds the old state.
                        holder.getView(R.id.fl_like).setClickable(false);
                        break;
                    case R.id.fl_share:
                        // The image list is empty when the forwarded post has no albums. The share
                        // text appends a fixed suffix and this repost's own uid to the repost's
                        // content. The forwarded post's cover and uid are passed separately.
                        List<String> shareUrl = new ArrayList<>();
                        if (bean.getForward().getAlbums() != null) {
                            for (ForwardsEntity.RecordsBean.ForwardBean.AlbumsBean albumBean : bean.getForward().getAlbums()) {
                                shareUrl.add(albumBean.getImage());
                            }
                        }
                        DialogUtil.showShareWindow(activity, shareUrl, bean.getForward().getCover(), bean.getForward().getUid(),
                                bean.getContent() + " (分享自@趣图乐园) https://m.sharehub.example/thread/" + bean.getUid(), bean.getUser().getName(), bean.getContent());
                        break;
                    default:
                        break;
                }
            }
        };

        holder.getView(R.id.item).setOnClickListener(listener);
        holder.getView(R.id.rl_avatar).setOnClickListener(listener);
        holder.getView(R.id.fl_like).setOnClickListener(listener);
        holder.getView(R.id.fl_share).setOnClickListener(listener);
    }

    /**
     * On error, the bean keeps its old like state and count, the view shows them again and fl_like
     * is made clickable again.
     */
    private void sendLikeRequest(String id, String likeType, SimpleViewHolder holder, ForwardsEntity.RecordsBean bean) {
        HttpMethods.getInstance().subjectLiked(new ResponseSubscriber<>(new ResponseCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(String result) {
                updateLikeState(result);
            }

            @Override
            public void onError(String errMsg) {
                // The bean still holds the state from before the tap, because only updateLikeState
                // changes it.
                holder.setViewSelected(R.id.tv_like, bean.getForward().isIsLiked())
                        .setText(R.id.tv_like, CountConvertUtils.userCountConvert(bean.getForward().getLikedNum()));
                holder.getView(R.id.fl_like).setClickable(true);
            }

            @Override
            public void onCompleted() {

            }

            // liked is true only for "Y". The event carries the post id, the new state and this
            // adapter's key.
            public void updateLikeState(String result) {
                // Any likeType other than "Y", such as "C", clears the flag and lowers the count
                // by one.
                boolean liked = false;
                if ("Y".equals(likeType)) {
                    bean.getForward().setIsLiked(true);
                    bean.getForward().setLikedNum(bean.getForward().getLikedNum() + 1);
                    liked = true;
                } else {
                    bean.getForward().setIsLiked(false);
                    bean.getForward().setLikedNum(bean.getForward().getLikedNum() - 1);
                }
                // Re-enabling comes after the bean update, so the next tap reads the new state.
                holder.getView(R.id.fl_like).setClickable(true);
                EventPoster.postTitleToggle(id, liked, forwardActivityKey);
            }

        }, mContext, false), id, likeType);
    }
}
