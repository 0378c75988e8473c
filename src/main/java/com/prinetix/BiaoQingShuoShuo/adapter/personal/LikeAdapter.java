/*
 * Binds a user's liked posts into a list with two row types. Type 0 rows say the liked post was
 * deleted; type 1 rows show the author, text, counts and a nine-image grid. A like tap updates the
 * row at once, sends a like or cancel request, and keeps the like button disabled until the
 * request ends. The record object changes only when the request succeeds; on error the row is
 * redrawn from the unchanged record. Rows are recycled, so the grid view's tag holds the uid of
 * the record now bound, and async callbacks check it before touching the view.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.personal;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.MySubjectEntity;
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
import com.prinetix.BiaoQingShuoShuo.widget.ninegridview.newgridview.ZNineGridLayout;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LikeAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Used for the login check and as the host of the share window.
     */
    private Activity activity;
    /**
     * When true, deleted-post rows show the remove control and wire its click; otherwise they show
     * only the notice.
     */
    private boolean ownProfile;

    /**
     * The cast to SimpleViewHolder holds because createBaseViewHolder always builds one; every
     * item must be a RecordsBean.
     */
    @Override
    protected void convert(BaseViewHolder h, Object item) {
        bindItem((SimpleViewHolder) h, (MySubjectEntity.RecordsBean) item);
    }

    /**
     * Sent as the source tag with each like-toggle event posted after a successful request.
     */
    private static final String praiseSubjectTag="PRAISE_SUBJECT_FRAGMENT";

    /**
     * Maps item type 1 to the full post layout and type 0 to the deleted-post layout; bindItem
     * switches on the same two values.
     */
    public LikeAdapter(Activity activity, List<MySubjectEntity.RecordsBean> data,boolean ownProfile) {
        super(data);
        this.activity = activity;
        this.ownProfile=ownProfile;
        addItemType(1, R.layout.item_dynamic_personal);
        addItemType(0,R.layout.item_like_delete);
    }

    /**
     * Makes the library create SimpleViewHolder instances, which convert relies on when it casts.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new SimpleViewHolder(view);
    }

    /**
     * Any item type other than 0 or 1 falls through the switch and binds nothing.
     */
    protected void bindItem(final SimpleViewHolder holder, final MySubjectEntity.RecordsBean record) {
        switch (record.getItemType()){
            case 0:
                // Registering rl_like_delete as a child-click view sends its taps to the adapter's
                // item-child click listener, not to a listener here.
                if (ownProfile) {
                    holder.setVisible(R.id.ll_forward,false)
                            .setVisible(R.id.view_like_delete, true)
                            .setVisible(R.id.rl_like_delete, true)
                            .setText(R.id.tv, "抱歉，您赞过的主题已被删除")
                            .addOnClickListener(R.id.rl_like_delete);
                }else {
                     holder.setVisible(R.id.ll_forward,false)
                             .setVisible(R.id.view_like_delete, false)
                            .setVisible(R.id.rl_like_delete, false)
                            .setText(R.id.tv, "抱歉，Ta赞过的主题已被删除");
                }
                break;
            case 1:
                holder
                        .loadAvatar(R.id.civ_avatar, record.getUser().getFullAvatar())
                        .setViewSelected(R.id.tv_like, record.isIsLiked())
                        .setText(R.id.tv_time, DateUtils.translateDate(record.getCreateTime(), Calendar.getInstance().getTimeInMillis()))
                        .setText(R.id.tv_describe, new KeywordUtil(mContext).matcherSearchTitle(Color.parseColor("#ff942c"), record.getContent(), "#"))
                        .setText(R.id.tv_like, CountConvertUtils.userCountConvert(record.getLikedNum()))
                        .setText(R.id.tv_comment, CountConvertUtils.userCountConvert(record.getCommentNum()))
                        .addOnClickListener(R.id.iv_follow);


                // When the user or name is missing, the nickname text is left as it was.
                if (record.getUser()!=null && !TextUtils.isEmpty(record.getUser().getName())){
                    holder.setText(R.id.tv_nickname,record.getUser().getName());
                }

                ((TextView)holder.getView(R.id.tv_describe)).setMovementMethod(LinkMovementMethod.getInstance());

                if(record.getContent()!=null && !record.getContent().equals("")){
                    holder.getView(R.id.tv_describe).setVisibility(View.VISIBLE);
                }else{
                    holder.getView(R.id.tv_describe).setVisibility(View.GONE);
                }


                // The follow button is fully reset (visibility, alpha, background, enabled), so a
                // recycled view shows the unfollowed state cleanly.
                if(record.getUser().isIsFollow()){
                    holder.getView(R.id.iv_follow).setVisibility(View.GONE);
                }else{
                    holder.getView(R.id.iv_follow).setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_follow).setAlpha(1.0f);
                    holder.getView(R.id.iv_follow).setBackground(mContext.getResources().getDrawable(R.mipmap.btn_guanzhu_s1));
                    holder.getView(R.id.iv_follow).setEnabled(true);
                }

                // Runs after the follow check so that it wins: the viewer's own posts never show a
                // follow button.
                if(record.getUser().getIdX().equals(UserInfoUtil.getUserInfo().getUserId())){
                    holder.getView(R.id.iv_follow).setVisibility(View.GONE);
                }

                // Shows the badge only for user type "2" or "3".
                if(record.getUser().getUserType().equals("2") || record.getUser().getUserType().equals("3")){
                    holder.setVisible(R.id.iv_vip,true);
                }else{
                    holder.setVisible(R.id.iv_vip,false);
                }


                // The grid is rebuilt only when the tag is unset or holds another uid. Rebinding
                // the same record skips reloading its images.
                if (holder.getView(R.id.nineGridImageView).getTag() == null ||
                        !holder.getView(R.id.nineGridImageView).getTag().equals(record.getUid())) {

                    List<MySubjectEntity.RecordsBean.AlbumsBean> albums = record.getAlbums();
                    if (albums!=null){
                        List<ImageInfo> imageInfo = new ArrayList<>();
                        for (MySubjectEntity.RecordsBean.AlbumsBean bean : albums) {
                            ImageInfo info = new ImageInfo();
                            info.setUserId(record.getUser().getIdX());
                            info.setAvatar(record.getUser().getFullAvatar());
                            info.setUid(record.getUid());
                            info.setLiked(bean.isIsLiked());
                            info.setAlbumId(bean.getIdX());
                            info.setWork(record.isIsWork());
                            info.setUserName(record.getUser().getName());
                            info.setContent(record.getContent());
                            info.setThumbnailUrl(bean.getImage());
                            info.setBigImageUrl(bean.getImage());
                            info.setPicHeight(bean.getImageHeight());
                            info.setPicWidth(bean.getImageWidth());
                            imageInfo.add(info);
                        }
                        holder.setNineGridImages(R.id.nineGridImageView, imageInfo);
                    } else {
                        holder.setNineGridImages(R.id.nineGridImageView, new ArrayList<ImageInfo>());
                    }
                }

                // The tag is set after the check above, so the next bind and isBoundTo can compare
                // it to a record's uid.
                holder.setTag(R.id.nineGridImageView, record.getUid());

                //点击事件
                View.OnClickListener listener=new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One listener serves all four views and dispatches on the clicked view's
                        // id.
                        switch (v.getId()){
                            case R.id.rl_avatar :
                                PersonalActivity2.start(mContext, record.getUser().getIdX());
                                break;
                            case R.id.item:
                                SubjectDetailActivity.startSubjectDetail(mContext, record.getUid());
                                break;
                            case R.id.fl_like:
                                // Runs only when checkAndLogin returns true.
                                if (UserInfoUtil.checkAndLogin(activity)){
                                    if(record.isIsLiked()) {
                                        // The record is not changed here. Example: likedNum 10 and
                                        // liked, so the row shows 9 and unselected at once; the
                                        // record becomes 9 only in handleResult.
                                        sendLikeRequest(record.getUid(), "C", holder, record);

                                        holder.setViewSelected(R.id.tv_like, false)
                                                .setText(R.id.tv_like, CountConvertUtils.userCountConvert(record.getLikedNum() - 1));
                                    }else{

                                        AnimationUtil.clickLike(holder.getView(R.id.tv_like)).start();

                                        sendLikeRequest(record.getUid(), "Y", holder, record);
                                        holder.setViewSelected(R.id.tv_like, true)
                                                .setText(R.id.tv_like, CountConvertUtils.userCountConvert(record.getLikedNum() + 1));

                                    }
                                    // Blocks a second toggle while a request is in flight;
                                    // onCompleted or onError enables it again.
                                    holder.getView(R.id.fl_like).setEnabled(false);
                                }
                                break;
                            case R.id.fl_share:
                                //share
                                List<String> images = new ArrayList<>();
                                // A post without albums shares an empty image list.
                                if (record.getAlbums() != null) {
                                    for (MySubjectEntity.RecordsBean.AlbumsBean bean : record.getAlbums()) {
                                        images.add(bean.getImage());
                                    }
                                }
                                // Passes the cover, uid, content with a share suffix and link, the
                                // author name and the raw content to the share window.
                                DialogUtil.showShareWindow(
                                        activity,
                                        images,
                                        record.getFullCover(),
                                        record.getUid(),
                                        record.getContent() + " (分享自@示例应用) https://m.sample-app.example/thread/" + record.getUid(),
                                        record.getUser().getName(),
                                        record.getContent());
                                break;
                        }
                    }
                };
                // Listeners are attached on every bind, so a recycled holder always acts on its
                // current record.
                holder.getView(R.id.fl_share).setOnClickListener(listener);
                holder.getView(R.id.fl_like).setOnClickListener(listener);
                holder.getView(R.id.rl_avatar).setOnClickListener(listener);
                holder.getView(R.id.item).setOnClickListener(listener);

        }
    }

    /**
     * On success handleResult commits the toggle to the record and posts an event. On error the
     * row's like state and count are redrawn from the record, which still holds the pre-tap
     * values.
     */
    private void sendLikeRequest(String uid, final String action, final SimpleViewHolder holder, final MySubjectEntity.RecordsBean record) {
        HttpMethods.getInstance().subjectLiked(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
                // Enables the button again after a normal finish.
                holder.getView(R.id.fl_like).setEnabled(true);
            }

            @Override
            public void onNext(Object obj) {
                handleResult((String) obj);
            }

            @Override
            public void onError(String error) {
                // Enabled even when the holder now shows another record, because the request has
                // ended either way.
                holder.getView(R.id.fl_like).setEnabled(true);
                // If the holder was rebound to another record while the request ran, redrawing
                // would overwrite that row.
                if (!isBoundTo(holder, record)) {
                    return;
                }

                if (!record.isIsLiked()){
                    holder.setViewSelected(R.id.tv_like, false);
                }else{
                    holder.setViewSelected(R.id.tv_like, true);
                }
                // Example: record 10 and unliked; the tap showed 11 selected, and the error brings
                // the row back to 10 unselected.
                holder.setText(R.id.tv_like, CountConvertUtils.userCountConvert(record.getLikedNum()));
            }



            public void handleResult(String result) {

                boolean isLiked=true;

                if("Y".equals(action)){
                    /*点赞*/
                    record.setIsLiked(true);
                    // Commits the count the tap already showed.
                    record.setLikedNum(record.getLikedNum() + 1);
                    // Only the first album is marked liked, whatever the album count.
                    if (record.getAlbums() != null && !record.getAlbums().isEmpty()) {
                        record.getAlbums().get(0).setIsLiked(true);
                    }

                    List<MySubjectEntity.RecordsBean.AlbumsBean> albums = record.getAlbums();
                    // The grid is rebuilt with the new like flags only while the holder still
                    // shows this record.
                    if (albums!=null && isBoundTo(holder, record)){
                        List<ImageInfo> imageInfo = new ArrayList<>();
                        for (MySubjectEntity.RecordsBean.AlbumsBean bean : albums) {
                            ImageInfo info = new ImageInfo();
                            info.setUserId(record.getUser().getIdX());
                            info.setAvatar(record.getUser().getFullAvatar());
                            info.setUid(record.getUid());
                            info.setLiked(bean.isIsLiked());
                            info.setAlbumId(bean.getIdX());
                            info.setWork(record.isIsWork());
                            info.setUserName(record.getUser().getName());
                            info.setContent(record.getContent());
                            info.setThumbnailUrl(bean.getImage());
                            info.setBigImageUrl(bean.getImage());
                            info.setPicHeight(bean.getImageHeight());
                            info.setPicWidth(bean.getImageWidth());
                            imageInfo.add(info);
                        }
                        ((ZNineGridLayout)holder.getView(R.id.nineGridImageView)).setImages(imageInfo);
                    }

                }else{
                    /*取消赞*/
                    record.setIsLiked(false);
                    // Matches the value the tap already showed, such as 10 to 9.
                    record.setLikedNum(record.getLikedNum() - 1);

                    // Album flags are cleared and the grid rebuilt only for single-image posts;
                    // with several albums the per-image flags stay as they were.
                    if(record.getAlbums()!=null && record.getAlbums().size()==1){
                        record.getAlbums().get(0).setIsLiked(false);

                        List<MySubjectEntity.RecordsBean.AlbumsBean> albums = record.getAlbums();
                        if (albums!=null && isBoundTo(holder, record)){
                            List<ImageInfo> imageInfo = new ArrayList<>();
                            for (MySubjectEntity.RecordsBean.AlbumsBean bean : albums) {
                                ImageInfo info = new ImageInfo();
                                info.setUserId(record.getUser().getIdX());
                                info.setAvatar(record.getUser().getFullAvatar());
                                info.setUid(record.getUid());
                                info.setLiked(bean.isIsLiked());
                                info.setAlbumId(bean.getIdX());
                                info.setWork(record.isIsWork());
                                info.setUserName(record.getUser().getName());
                                info.setContent(record.getContent());
                                info.setThumbnailUrl(bean.getImage());
                                info.setBigImageUrl(bean.getImage());
                                info.setPicHeight(bean.getImageHeight());
                                info.setPicWidth(bean.getImageWidth());
                                imageInfo.add(info);
                            }
                            ((ZNineGridLayout)holder.getView(R.id.nineGridImageView)).setImages(imageInfo);
                        }
                    }


                    // isLiked stays true for "Y" and becomes false for any other action; the event
                    // carries it with the uid and the source tag.
                    isLiked=false;

                }

                /*通知点赞状态变化*/
                EventPoster.postTitleToggle(uid,isLiked,praiseSubjectTag);

            }
        }, mContext,false), uid, action);
    }

    /**
     * True only when the grid's tag, set in bindItem, equals this record's uid, which means the
     * holder still displays it.
     */
    private boolean isBoundTo(SimpleViewHolder holder, MySubjectEntity.RecordsBean record) {
        Object tag = holder.getView(R.id.nineGridImageView).getTag();
        return tag != null && tag.equals(record.getUid());
    }


}
