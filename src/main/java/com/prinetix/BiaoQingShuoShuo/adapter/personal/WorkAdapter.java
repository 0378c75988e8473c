/*
 * Lists a user's published works as cards showing author, text, counts and an image grid, with
 * like, share, open-detail and delete controls. bindWork fills a card and tags the grid with the
 * work uid. That tag lets bindWork skip rebuilding the grid when the same work is bound again, and
 * lets toggleLike's asynchronous callbacks check through isBoundTo that a recycled holder still
 * shows the same work. A like tap updates the card at once, disables the like control and sends
 * the request. On success handleLikeResult writes the change into the work model, rebuilds the
 * grid's liked flags and posts an event; on error the card is restored from the unchanged model.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.personal;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.MyWorksEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.activity.index.SubjectDetailActivity;
import com.prinetix.BiaoQingShuoShuo.utils.AnimationUtil;
import com.prinetix.BiaoQingShuoShuo.utils.CountConvertUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DateUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DialogUtil;
import com.prinetix.BiaoQingShuoShuo.utils.KeywordUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.ninegridview.ImageInfo;
import com.prinetix.BiaoQingShuoShuo.widget.ninegridview.newgridview.ZNineGridLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WorkAdapter extends BaseQuickAdapter<MyWorksEntity.RecordsBean, BaseViewHolder> {

    /**
     * Host screen, used for the login check before liking and as the parent of the share window.
     */
    private AppCompatActivity activity;

    /**
     * Source label posted with each like-change event.
     */
    private static final String sourceTag = "MY_WORK_ACTIVITY";

    /**
     * Each item in data is bound into item_dynamic_work.
     */
    public WorkAdapter(AppCompatActivity activity, List<MyWorksEntity.RecordsBean> data) {
        super(R.layout.item_dynamic_work, data);
        this.activity = activity;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new SimpleViewHolder(view);
    }

    /**
     * True while the grid's tag, written at the end of bindWork, still equals this work's uid.
     * Callbacks use it to leave a holder alone once it has been rebound to another work.
     */
    private static boolean isBoundTo(SimpleViewHolder holder, MyWorksEntity.RecordsBean work) {
        return work.getUid().equals(holder.getView(R.id.nineGridImageView).getTag());
    }

    @Override
    protected void convert(BaseViewHolder helper, MyWorksEntity.RecordsBean item) {
        bindWork((SimpleViewHolder) helper, item);
    }

    /**
     * Delete is reported through the adapter's child-click mechanism. Like, share and the whole
     * item share one listener that switches on the view id.
     */
    protected void bindWork(final SimpleViewHolder holder, final MyWorksEntity.RecordsBean work) {
        // The content goes through KeywordUtil with "#" and the colour #ff942c. The movement
        // method set below lets any clickable spans in the returned text receive taps.
        holder.loadAvatar(R.id.civ_avatar, work.getUser().getAvatar())  //头像
                .setViewSelected(R.id.tv_like, work.isIsLiked())   //是否喜欢
                .setText(R.id.tv_nickname, work.getUser().getName())  //昵称
                .setText(R.id.tv_time, DateUtils.translateDate(work.getPublishTime(), Calendar.getInstance().getTimeInMillis())) //时间
                .setText(R.id.tv_describe, new KeywordUtil(mContext).matcherSearchTitle(Color.parseColor("#ff942c"), work.getContent(), "#"))
                .setText(R.id.tv_like, CountConvertUtils.userCountConvert(work.getLikedNum())) //喜欢数量
                .setText(R.id.tv_comment, CountConvertUtils.userCountConvert(work.getCommentsNum()))    //评论数量
                .setText(R.id.tv_read, CountConvertUtils.readCountConvert2(work.getViewNum()))  //阅读数量(浏览)
                .addOnClickListener(R.id.rl_work_delete);
        ((TextView) holder.getView(R.id.tv_describe)).setMovementMethod(LinkMovementMethod.getInstance());
        // Null or empty content hides the text view with GONE.
        if (work.getContent() == null || work.getContent().equals("")) {
            holder.getView(R.id.tv_describe).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_describe).setVisibility(View.VISIBLE);
        }
        // User type "2" or "3" shows iv_vip; any other type hides it.
        if (work.getUser().getType().equals("2") || work.getUser().getType().equals("3")) {
            holder.setVisible(R.id.iv_vip, true);
        } else {
            holder.setVisible(R.id.iv_vip, false);
        }

        // 删除按钮
        if (work.getUser().getUid().equals(UserInfoUtil.getUserInfo().getUserId())) {
            // The delete control shows only when the author uid equals the signed-in user's id.
            holder.getView(R.id.rl_work_delete).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.rl_work_delete).setVisibility(View.GONE);
        }

        //图片，防止两次加载
        if (holder.getView(R.id.nineGridImageView).getTag() == null || !holder.getView(R.id.nineGridImageView).getTag().equals(work.getUid())) {
            // Re-enabled only when the grid is rebuilt for a different work. Rebinding the same
            // work keeps a like control that a pending request disabled.
            holder.getView(R.id.fl_like).setEnabled(true);
            // Each album becomes one ImageInfo that carries the work and author fields plus the
            // album's own uid, liked flag, image URL and size. The same URL serves as both
            // thumbnail and large image, and handleLikeResult repeats this mapping.
            List<MyWorksEntity.RecordsBean.AlbumsBean> albumsList = work.getAlbums();
            if (albumsList != null) {
                List<ImageInfo> list = new ArrayList<>();
                for (MyWorksEntity.RecordsBean.AlbumsBean album : albumsList) {
                    ImageInfo info = new ImageInfo();
                    info.setUserUid(work.getUser().getUid());
                    info.setUserAvatar(work.getUser().getAvatar());
                    info.setWorkUid(work.getUid());
                    info.setLiked(album.isLiked());
                    info.setImageUid(album.getUid());
                    info.setWorks(work.isIsWorks());
                    info.setUserName(work.getUser().getName());
                    info.setContent(work.getContent());
                    info.setThumbnailUrl(album.getImage());
                    info.setBigImageUrl(album.getImage());
                    info.setImageHeight(album.getImageHeight());
                    info.setImageWidth(album.getImageWidth());
                    list.add(info);
                }
                holder.setNineGridImages(R.id.nineGridImageView, list);
            } else {
                // A null album list still resets the grid to empty, so a recycled view does not
                // keep the previous work's images.
                holder.setNineGridImages(R.id.nineGridImageView, new ArrayList<ImageInfo>());
            }
        }
        // Written on every bind, after the grid check above has read the old value.
        holder.setTag(R.id.nineGridImageView, work.getUid());

        //点击事件
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.item:
                        // Opens the detail screen with this work's uid and its author's uid.
                        SubjectDetailActivity.startSubjectDetailWithKeyword(mContext, work.getUid(), work.getUser().getUid(), false, 1);
                        break;
                    case R.id.fl_like:
                        // Nothing happens unless UserInfoUtil.checkAndLogin reports a logged-in
                        // user.
                        if (UserInfoUtil.checkAndLogin(activity)) {
                            // The model is not changed here; only the shown count moves by one.
                            // For example, with likedNum 9, unliking shows 8 and liking shows 10,
                            // while the model keeps 9 until handleLikeResult runs.
                            if (work.isIsLiked()) {
                                toggleLike(work.getUid(), "C", holder, work);
                                //点赞效果
                                holder.setViewSelected(R.id.tv_like, false)
                                        .setText(R.id.tv_like, CountConvertUtils.userCountConvert(work.getLikedNum() - 1));
                            } else {
                                //点赞效果
                                AnimationUtil.clickLike(holder.getView(R.id.tv_like)).start();
                                toggleLike(work.getUid(), "Y", holder, work);

                                holder.setViewSelected(R.id.tv_like, true)
                                        .setText(R.id.tv_like, CountConvertUtils.userCountConvert(work.getLikedNum() + 1));
                            }
                            // Blocks repeated taps while the request is in flight. onCompleted or
                            // onError enables the control again if the holder still shows this
                            // work.
                            holder.getView(R.id.fl_like).setEnabled(false);
                        }
                        break;
                    case R.id.fl_share:
                        // Collects every album image URL for the share window; when albums are
                        // null an empty list is passed.
                        List<String> url = new ArrayList<>();
                        // getAlbums may be null here, as in the grid build above.
                        if (work.getAlbums() != null) {
                            for (MyWorksEntity.RecordsBean.AlbumsBean bean : work.getAlbums()) {
                                url.add(bean.getImage());
                            }
                        }
                        // The share text joins the content, a fixed attribution and a thread link
                        // ending with the work uid.
                        DialogUtil.showShareWindow(activity, url, work.getCover(), work.getUid(), work.getContent() + " (分享自@表情说说)" + " https://m.sticker-app.example/thread/" + work.getUid(), work.getUser().getName(), work.getContent());
                        break;
                }
            }
        };
        // One listener object serves all three views and tells them apart by id.
        holder.getView(R.id.fl_like).setOnClickListener(onClickListener);
        holder.getView(R.id.fl_share).setOnClickListener(onClickListener);
        holder.getView(R.id.item).setOnClickListener(onClickListener);
    }

    /**
     * Sends the like or unlike request for workUid. "Y" is treated as like and any other action as
     * unlike.
     */
    private void toggleLike(String workUid, final String action, final SimpleViewHolder holder, final MyWorksEntity.RecordsBean work) {
        // Every onNext counts as success. Its body is handed to handleLikeResult, which does not
        // read it.
        HttpMethods.getInstance().subjectLiked(
                new ResponseSubscriber<String>(new ResponseCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onNext(String s) {
                        handleLikeResult(s);

                    }

                    @Override
                    public void onError(String msg) {
                        // Nothing is restored if the holder was rebound. The model was never
                        // changed on this path, so its liked flag and count are the values to go
                        // back to.
                        if (!isBoundTo(holder, work)) {
                            return;
                        }
                        holder.getView(R.id.fl_like).setEnabled(true);
                        if (!work.isIsLiked()) {
                            holder.setViewSelected(R.id.tv_like, false);
                        } else {
                            holder.setViewSelected(R.id.tv_like, true);
                        }
                        holder.setText(R.id.tv_like, CountConvertUtils.userCountConvert(work.getLikedNum()));
                    }

                    @Override
                    public void onCompleted() {
                        // Re-enables the like control only while the holder still shows this work.
                        if (isBoundTo(holder, work)) {
                            holder.getView(R.id.fl_like).setEnabled(true);
                        }

                    }

                    // Applies the confirmed change to the model first, and to the grid only if the
                    // holder is still bound. The model therefore stays current for later binds
                    // even when the view has moved on.
                    private void handleLikeResult(String result) {
                        boolean isLiked;
                        if ("Y".equals(action)) {
                            isLiked = true;
                            work.setIsLiked(true);
                            work.setLikedNum(work.getLikedNum() + 1);
                            // Marks the first album liked, if there is one. The
                            // grid is rebuilt so its ImageInfo items carry the new liked flag.
                            List<MyWorksEntity.RecordsBean.AlbumsBean> albumsList = work.getAlbums();
                            // Liking marks only the first album. With a null or empty album list,
                            // only the work-level flag and count change.
                            if (albumsList != null && !albumsList.isEmpty()) {
                                albumsList.get(0).setLiked(true);
                                List<ImageInfo> list = new ArrayList<>();
                                for (MyWorksEntity.RecordsBean.AlbumsBean album : albumsList) {
                                    ImageInfo info = new ImageInfo();
                                    info.setUserUid(work.getUser().getUid());
                                    info.setUserAvatar(work.getUser().getAvatar());
                                    info.setWorkUid(work.getUid());
                                    info.setLiked(album.isLiked());
                                    info.setImageUid(album.getUid());
                                    info.setWorks(work.isIsWorks());
                                    info.setUserName(work.getUser().getName());
                                    info.setContent(work.getContent());
                                    info.setThumbnailUrl(album.getImage());
                                    info.setBigImageUrl(album.getImage());
                                    info.setImageHeight(album.getImageHeight());
                                    info.setImageWidth(album.getImageWidth());
                                    list.add(info);
                                }
                                if (isBoundTo(holder, work)) {
                                    ((ZNineGridLayout) holder.getView(R.id.nineGridImageView)).setImageList(list);
                                }
                            }
                        } else {
                            // Unliking decrements the model count; for example, 10 becomes 9.
                            isLiked = false;
                            work.setIsLiked(false);
                            work.setLikedNum(work.getLikedNum() - 1);

                            // Album flags are cleared only for a single-album work. With two or
                            // more albums, each album keeps its flag and the grid is not rebuilt.
                            if (work.getAlbums() != null && work.getAlbums().size() == 1) {
                                work.getAlbums().get(0).setLiked(false);
                                List<MyWorksEntity.RecordsBean.AlbumsBean> albumsList = work.getAlbums();
                                if (albumsList != null) {
                                    List<ImageInfo> list = new ArrayList<>();
                                    for (MyWorksEntity.RecordsBean.AlbumsBean album : albumsList) {
                                        ImageInfo info = new ImageInfo();
                                        info.setUserUid(work.getUser().getUid());
                                        info.setUserAvatar(work.getUser().getAvatar());
                                        info.setWorkUid(work.getUid());
                                        info.setLiked(album.isLiked());
                                        info.setImageUid(album.getUid());
                                        info.setWorks(work.isIsWorks());
                                        info.setUserName(work.getUser().getName());
                                        info.setContent(work.getContent());
                                        info.setThumbnailUrl(album.getImage());
                                        info.setBigImageUrl(album.getImage());
                                        info.setImageHeight(album.getImageHeight());
                                        info.setImageWidth(album.getImageWidth());
                                        list.add(info);
                                    }
                                    if (isBoundTo(holder, work)) {
                                        ((ZNineGridLayout) holder.getView(R.id.nineGridImageView)).setImageList(list);
                                    }
                                }
                            }
                        }

                        // Posted for both outcomes after the model update, even when the view has
                        // been rebound. workUid is the parameter captured from toggleLike.
                        EventPoster.postTitleToggle(workUid, isLiked, sourceTag);
                    }

                }, mContext, false),
                workUid,
                action);
    }
}
