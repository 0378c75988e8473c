/*
 * Binds followed-feed records into rows of item_forward_dynamic and handles taps on them. convert
 * fills in the author, time, highlighted text, counters and nine-grid images from a RecordsBean,
 * then wires taps on the row, share, avatar and like areas. A like tap changes the row's display
 * at once and locks the like area while sendLikeRequest runs. The RecordsBean itself changes only
 * when a response arrives, and an error restores the display from the unchanged bean.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.FollowDynamicNewEntity;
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
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FollowDynamicNewAdapter extends BaseQuickAdapter<FollowDynamicNewEntity.RecordsBean, SimpleViewHolder> {
    private static final String TAG = "FOLLOW_NEW_FRAGMENT";

    /**
     * Used for the login check before a like and as the host of the share window; other navigation
     * uses mContext.
     */
    private Activity activity;

    public FollowDynamicNewAdapter(Activity activity, List<FollowDynamicNewEntity.RecordsBean> data) {
        super(R.layout.item_forward_dynamic, data);
        this.activity = activity;
    }

    @Override
    protected void convert(SimpleViewHolder holder, FollowDynamicNewEntity.RecordsBean item) {
        // A new list is built on every bind, but it is filled and handed to the grid only when the
        // grid has to be rebuilt.
        List<ImageInfo> imageInfoList = new ArrayList<>();
        FrameLayout flLike= (FrameLayout) holder.getView(R.id.fl_like);


        holder.loadAvatar(R.id.civ_avatar, item.getUser().getAvatar())
                .setViewSelected(R.id.tv_like,item.isIsLiked())
                .setText(R.id.tv_nickname, item.getUser().getName())
                .setText(R.id.tv_time, DateUtils.translateDate(item.getPublishTime(), Calendar.getInstance().getTimeInMillis()))
                .setText(R.id.tv_describe, new KeywordUtil(mContext).matcherSearchTitle(Color.parseColor("#ff942c"), item.getContent(), "#"))
                .setText(R.id.tv_like, CountConvertUtils.userCountConvert(item.getLikedNum()))
                .setText(R.id.tv_comment,CountConvertUtils.userCountConvert(  item.getCommentsNum()))
                .setVisible(R.id.ll_forward,false).addOnClickListener(R.id.iv_follow)
        ;
        TextView describe = holder.getView(R.id.tv_describe);
        // LinkMovementMethod lets clickable spans in the highlighted text react to taps; without
        // it they would render but do nothing.
        describe.setMovementMethod(LinkMovementMethod.getInstance());
        //关注
        if(item.getUser().isIsFollow()){
            holder.setVisible(R.id.iv_follow, false);
        }else {
            holder.setVisible(R.id.iv_follow, true);
            holder.getView(R.id.iv_follow).setAlpha(1.0f);
            holder.getView(R.id.iv_follow).setBackground(mContext.getResources().getDrawable(R.mipmap.btn_guanzhu_s1));
            holder.getView(R.id.iv_follow).setEnabled(true);
        }

        // This runs after the follow branch, so on the user's own posts the button is hidden even
        // when the author is not followed.
        if(item.getUser().getUid().equals(UserInfoUtil.getUserInfo().getUserId())){
            holder.setVisible(R.id.iv_follow, false);
        }

        // A null or empty content hides the description view entirely instead of leaving a blank
        // line.
        if(item.getContent()==null || item.getContent().equals("")){
            holder.getView(R.id.tv_describe).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.tv_describe).setVisibility(View.VISIBLE);
        }


        // Only user types "2" and "3" show the iv_vip_2 badge; every other type hides it, so a
        // recycled row does not keep a stale badge.
        if(item.getUser().getType().equals("2") || item.getUser().getType().equals("3")){
            holder.setVisible(R.id.iv_vip_2, true);
        }else {
            holder.setVisible(R.id.iv_vip_2, false);
        }


        //九宫格图片
        if (holder.getView(R.id.nineGridImageView).getTag() == null || !holder.getView(R.id.nineGridImageView).getTag().equals(item.getUid())) {
            List<FollowDynamicNewEntity.RecordsBean.AlbumsBean> entities = item.getAlbums();
            if (entities != null) {
                // Each album becomes one ImageInfo that also carries the post's uid, author and
                // text, so the grid has what it needs without going back to the record.
                for (FollowDynamicNewEntity.RecordsBean.AlbumsBean album : entities) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setUid(item.getUid());
                    imageInfo.setAvatar(item.getUser().getAvatar());
                    imageInfo.setUserId(item.getUser().getUid());
                    imageInfo.setLiked(album.isIsLiked());
                    imageInfo.setAlbumId(album.getUid());
                    imageInfo.setUserName(item.getUser().getName());
                    imageInfo.setContent(item.getContent());
                    imageInfo.setWork(item.isIsWorks()); //是否是原创
                    imageInfo.setThumbnailUrl(album.getImage());
                    imageInfo.setBigImageUrl(album.getImage());
                    // The width and height from the album's exif go along with each image.
                    imageInfo.setPicHeight(album.getExif().getHeight());
                    imageInfo.setPicWidth(album.getExif().getWidth());
                    imageInfoList.add(imageInfo);
                }
            }
            holder.setNineGridImages(R.id.nineGridImageView, imageInfoList);
        }
        // The tag is set after the check, so the next bind of this view can compare against this
        // record.
        holder.setTag(R.id.nineGridImageView, item.getUid());

        // One listener serves the row, share and avatar views and dispatches on the id of the
        // tapped view.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.item:
                        SubjectDetailActivity.startSubjectDetail(mContext, item.getUid());
                        break;
                    case R.id.fl_share:
                        // Share images are gathered at tap time from the current albums; with no
                        // albums the list stays empty.
                        List<String> shareImageList = new ArrayList<>();
                        if (item.getAlbums() != null) {
                            for (FollowDynamicNewEntity.RecordsBean.AlbumsBean album : item.getAlbums()) {
                                shareImageList.add(album.getImage());
                            }
                        }
                        // The share text is the content followed by a fixed attribution suffix and
                        // an address ending in the thread uid.
                        DialogUtil.showShareWindow(activity, shareImageList, item.getCover(), item.getUid(), item.getContent() + " (分享自@示例应用) https://m.sharehost.example/thread/" + item.getUid(), item.getUser().getName(), item.getContent());
                        break;
                    case R.id.civ_avatar://头像
                        PersonalActivity2.start(mContext,item.getUser().getUid());
                        break;
                    default:
                        break;
                }
            }
        };
        holder.getView(R.id.item).setOnClickListener(clickListener);
        holder.getView(R.id.fl_share).setOnClickListener(clickListener);
        holder.getView(R.id.civ_avatar).setOnClickListener(clickListener);


        //点赞事件
        if(flLike!=null){
            flLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing happens unless UserInfoUtil.checkAndLogin returns true.
                    if (UserInfoUtil.checkAndLogin(activity)) {
                        if(item.isIsLiked()){
                            // Liked posts send "C" and unliked ones send "Y". The shown count is
                            // the bean's count minus or plus one; for example, 10 and not liked
                            // displays 11, while the bean stays at 10 until handleResponse.
                            sendLikeRequest(item.getUid(),"C", holder, item);
                            holder.setViewSelected(R.id.tv_like, false).setText(R.id.tv_like, CountConvertUtils.userCountConvert(item.getLikedNum() - 1));
                        }
                        else{
                            AnimationUtil.clickLike(holder.getView(R.id.tv_like)).start();
                            sendLikeRequest(item.getUid(),"Y", holder, item);
                            holder.setViewSelected(R.id.tv_like, true).setText(R.id.tv_like, CountConvertUtils.userCountConvert(item.getLikedNum() + 1));
                        }
                        // The like area stays unclickable until handleResponse or onError sets it
                        // clickable again, so a second tap cannot send a request while one is
                        // pending.
                        holder.getView(R.id.fl_like).setClickable(false);
                    }
                }
            });
        }
    }


    /**
     * threadId goes to subjectLiked as the thread to like or unlike, and likeType is the "Y" or
     * "C" flag chosen by the caller. holder and item are the row to update when the request
     * finishes.
     */
    private void sendLikeRequest(String threadId, String likeType, SimpleViewHolder holder, FollowDynamicNewEntity.RecordsBean item) {
        HttpMethods.getInstance().subjectLiked(new ResponseSubscriber<>(
                new ResponseCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The response body is cast to String but not read; any onNext counts as
                        // success.
                        handleResponse((String) o);
                    }

                    @Override
                    public void onError(String error) {
                        // The item is left unchanged, and the view shows its pre-tap state again.
                        holder.setViewSelected(R.id.tv_like, item.isIsLiked())
                                .setText(R.id.tv_like, CountConvertUtils.userCountConvert(item.getLikedNum()));
                        holder.getView(R.id.fl_like).setClickable(true);

                    }

                    @Override
                    public void onCompleted() {
                    }

                    public void handleResponse(String response) {
                        // isSucc ends up true for a like and false for a cancel, so the posted
                        // event carries the new liked state.
                        boolean isSucc = false;
                        if ("Y".equals(likeType)) {
                            item.setIsLiked(true);
                            // The bean's count moves by one here, matching what the tap already
                            // showed; for example, 10 becomes 11 on "Y".
                            item.setLikedNum(item.getLikedNum()+1);
                             isSucc = true;
                        } else {
                            item.setIsLiked(false);
                            item.setLikedNum(item.getLikedNum()-1);

                        }
                        holder.getView(R.id.fl_like).setClickable(true);

                        // Subscribers receive the thread id, the new liked state and this
                        // adapter's TAG as the source label.
                        EventPoster.postTitleToggle(threadId, isSucc, TAG);
                    }
                }, mContext, false), threadId, likeType);
    }

}
