/*
 * Binds one SubjectDetailEntity into the subject-detail header: author row, counts, follow button,
 * nine-grid album, and a row of share, copy and save buttons. bindSubject fills the views and then
 * calls setClickListeners to wire the taps. It also stores the bound holder in a field, so the
 * public setters (loading state, share enabling, comment count, grid images) can later update that
 * same header from outside. Those setters therefore need an earlier bind with a non-null subject.
 * The alter button leads to downloadAndPreview, which fetches a layer background file and opens
 * the camera preview on it.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.head;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.InterestAdapter;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.SubjectDetailEntity;
import com.prinetix.BiaoQingShuoShuo.entity.publish.LayerEntity;
import com.prinetix.BiaoQingShuoShuo.http.download.DownloadAPI;
import com.prinetix.BiaoQingShuoShuo.http.download.DownloadProgressListener;
import com.prinetix.BiaoQingShuoShuo.ui.activity.PersonalActivity2;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera.CameraPreviewActivity;
import com.prinetix.BiaoQingShuoShuo.utils.CountConvertUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DateUtils;
import com.prinetix.BiaoQingShuoShuo.utils.ImageUtils;
import com.prinetix.BiaoQingShuoShuo.utils.IntentUtils;
import com.prinetix.BiaoQingShuoShuo.utils.KeywordUtil;
import com.prinetix.BiaoQingShuoShuo.utils.MagicParams;
import com.prinetix.BiaoQingShuoShuo.utils.SavePicFromFrescoUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ShareUtils;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.ninegridview.ImageInfo;
import com.prinetix.BiaoQingShuoShuo.widget.ninegridview.newgridview.ZNineGridLayout;
import com.prinetix.library.util.common.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;

import rx.Subscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SubjectHeadAdapter extends BaseQuickAdapter {
    /**
     * Nested adapter for the interest list, handed to setupHorizontalList on every bind.
     */
    private InterestAdapter interestAdapter;
    /**
     * True until the first bind with a non-null subject completes. It is forwarded to
     * setupHorizontalList and cleared at the end of bindSubject.
     */
    private boolean firstBind = true;


    /**
     * The activity is kept apart from mContext because the share helpers, the picture-saving calls
     * and startActivity below take it.
     */
    public SubjectHeadAdapter(Activity activity, List<SubjectDetailEntity> data, InterestAdapter interestAdapter) {
        super(R.layout.head_subject_detail, data);
        this.activity = activity;
        this.interestAdapter = interestAdapter;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new SimpleViewHolder(view);
    }

    /**
     * Host passed to every share call, to picture saving and to starting the system share intent.
     */
    private Activity activity;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindSubject((SimpleViewHolder) helper, (SubjectDetailEntity) item);
    }

    /**
     * Rebuilt from scratch on each bind, with one ImageInfo per album image.
     */
    private List<ImageInfo> gridImages;
    /**
     * Last holder bound. Every public setter below reads views through it, so calling one before
     * the first bind with a non-null subject dereferences null. setCommentCount and
     * setCommentVisible swallow that exception; the other setters do not.
     */
    private SimpleViewHolder holder;
    /**
     * A null subject leaves the views, the stored holder and firstBind untouched. The chained
     * calls run first, and later steps overwrite some of their results, so the order of steps
     * matters.
     */
    protected void bindSubject(SimpleViewHolder holder, final SubjectDetailEntity subject) {
        if (subject != null) {
            this.holder = holder;
            // Produces 评论( followed by the converted comment count and ); this label is replaced
            // below when the count is zero.
            StringBuilder commentLabel = new StringBuilder("评论(");
            holder
                    .loadAvatar(R.id.civ_avatar, subject.getUser().getAvatar())
                    .setupHorizontalList(R.id.rv_interest, mContext, interestAdapter, firstBind)
                    .setViewSelected(R.id.tv_like, subject.isIsLiked())
                    .setText(R.id.tv_nickname, subject.getUser().getName())
                    .setText(R.id.tv_describe, new KeywordUtil(mContext).matcherSearchTitle(Color.parseColor("#ff942c"), subject.getContent(), "#"))
                    .setText(R.id.tv_time, DateUtils.translateDate(subject.getPublishTime(), Calendar.getInstance().getTimeInMillis()))
                    .setText(R.id.tv_read, CountConvertUtils.readCountConvert(subject.getViewNum()))
                    .setText(R.id.tv_read_count, CountConvertUtils.readCountConvert(subject.getViewNum()))
                    .setText(R.id.tv_like, CountConvertUtils.userCountConvert(subject.getLikedNum()))
                    .setText(R.id.tv_comment, CountConvertUtils.userCountConvert(subject.getCommentsNum()))
                    .setText(R.id.tv_comment_num, commentLabel.append(CountConvertUtils.userCountConvert(subject.getCommentsNum())).append(")"))
                    .addOnClickListener(R.id.tv_follow)
                    .addOnClickListener(R.id.tv_like)
                    .addOnClickListener(R.id.tv_comment)
                    .addOnClickListener(R.id.fl_alter)
                    .addOnClickListener(R.id.fl_forward)

            ;
            //使描述支持超链接
            TextView tv_describe = holder.getView(R.id.tv_describe);
            // LinkMovementMethod makes clickable spans in the description respond to taps; without
            // it the spans render but ignore touches.
            tv_describe.setMovementMethod(LinkMovementMethod.getInstance());
            TextView tv_comment_num = holder.getView(R.id.tv_comment_num);
            View view_subject_line = holder.getView(R.id.view_subject_line);
            // With zero comments, the comment count row and its divider line are both hidden.
            tv_comment_num.setVisibility(subject.getCommentsNum() == 0 ? View.GONE : View.VISIBLE);
            view_subject_line.setVisibility(subject.getCommentsNum() == 0 ? View.GONE : View.VISIBLE);
            // Overwrites the converted zero with a plain label. For example, likedNum 0 first sets
            // tv_like to userCountConvert(0) in the chain, then this line sets it to 喜欢.
            if (subject.getLikedNum() == 0) {
                holder.setText(R.id.tv_like, "喜欢");
            }
            if (subject.getCommentsNum() == 0) {
                holder.setText(R.id.tv_comment, "评论");
                holder.setText(R.id.tv_comment_num, "评论");
            }
            // Both branches set the follow button's state fully, so a reused view never keeps
            // visibility, alpha, background or enabled state from an earlier binding.
            if (subject.getUser().isIsFollow()){
                holder.getView(R.id.tv_follow).setVisibility(View.GONE);
            }else {
                holder.getView(R.id.tv_follow).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_follow).setAlpha(1f);
                holder.getView(R.id.tv_follow).setBackground(mContext.getResources().getDrawable(R.mipmap.btn_guanzhu_s1));
                holder.getView(R.id.tv_follow).setEnabled(true);
            }
            // Runs after the follow check, so it takes precedence: the viewer's own subject never
            // shows a follow button. The author uid must be non-null, or equals throws.
            if (subject.getUser().getUid().equals(UserInfoUtil.getUserInfo().getUserId())){
                holder.getView(R.id.tv_follow).setVisibility(View.GONE) ;
            }
            // Only works get the alter button background; for all other subjects the button is
            // hidden.
            if (subject.isIsWorks()) {
                View iv_subject_detail_alter = holder.getView(R.id.iv_subject_detail_alter);
                iv_subject_detail_alter.setBackground(mContext.getResources().getDrawable(R.drawable.selector_btn_subject_alter));
                iv_subject_detail_alter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<SubjectDetailEntity.AlbumsBean> albums = subject.getAlbums();
                        if (albums != null && albums.size() > 1) {
                            SubjectDetailEntity.AlbumsBean albumsBean = albums.get(0);
                            if (albumsBean != null) {
                                String layerInfo = albumsBean.getLayerInfo();
                                Gson gson = new Gson();
                                try {
                                    LayerEntity layerEntity = gson.fromJson(layerInfo, LayerEntity.class);
                                    List<LayerEntity.ItemArrayBean> itemArray = layerEntity.getItemArray();
                                    if (itemArray != null && itemArray.size() == 1) {
                                        LayerEntity.ItemArrayBean arrayBean = itemArray.get(0);
                                        ToastUtil.show("可以改图");
                                    }
                                } catch (Exception e) {
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.show("图层信息解析异常");
                                        }
                                    });

                                }
                            }
                        }
                    }
                });
            } else {
                holder.getView(R.id.iv_subject_detail_alter).setVisibility(View.GONE);
            }
            // The description is hidden when content is null or empty.
            if (subject.getContent() == null || subject.getContent().equals("")) {
                holder.getView(R.id.tv_describe).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.tv_describe).setVisibility(View.VISIBLE);
            }
            // The vip icon shows only for user type strings "2" or "3". A null type throws here.
            if (subject.getUser().getType().equals("2") || subject.getUser().getType().equals("3")) {
                holder.setVisible(R.id.iv_vip, true);
            } else {
                holder.setVisible(R.id.iv_vip, false);
            }

            //初始化九宫格图片
            List<SubjectDetailEntity.AlbumsBean> albums = subject.getAlbums();
            // Each album image gives one grid entry that uses the same URL for the big image and
            // the thumbnail, and repeats the author and subject data on every entry. Null albums
            // produce an empty grid.
            gridImages = new ArrayList<>();
            if (albums != null) {
                for (SubjectDetailEntity.AlbumsBean image : albums) {
                    ImageInfo info = new ImageInfo();
                    info.setBigImageUrl(image.getImage());
                    info.setThumbnailUrl(image.getImage());
                    info.setUserId(subject.getUser().getUid());
                    info.setAvatar(subject.getUser().getAvatar());
                    info.setLiked(image.isIsLiked());
                    info.setAlbumId(image.getUid());
                    info.setWork(subject.isIsWorks());
                    info.setUserName(subject.getUser().getName());
                    info.setContent(subject.getContent());
                    info.setPicHeight(image.getImageHeight());
                    info.setPicWidth(image.getImageWidth());
                    info.setUid(subject.getUid());
                    gridImages.add(info);
                }
            }
            holder.setNineGridImages(R.id.nineGridImageView, gridImages);
            setClickListeners(holder, subject);
            // Cleared only after a complete bind, so a null subject leaves it true.
            firstBind = false;
        }

    }

    /**
     * Swaps the save button for its progress bar while loading, and back again afterwards. Nothing
     * in this class calls it with false.
     */
    public void setSaveLoading(boolean isLoading){
        holder.getView(R.id.progressBar_save).setVisibility(isLoading?View.VISIBLE:View.GONE);
        holder.getView(R.id.save).setVisibility(!isLoading?View.VISIBLE:View.GONE);
    }
    /**
     * Same swap for the copy button. The copy handler turns it off again on every outcome.
     */
    public void setCopyLoading(boolean isLoading){
        holder.getView(R.id.progressBar_copy).setVisibility(isLoading?View.VISIBLE:View.GONE);
        holder.getView(R.id.copy).setVisibility(!isLoading?View.VISIBLE:View.GONE);
    }
    /**
     * Enables or disables all seven share-row buttons together. Each handler in the row disables
     * them first, and this class never re-enables them itself.
     */
    public void setShareEnabled(boolean isEnable){
        holder.getView(R.id.weixin).setEnabled(isEnable);
        holder.getView(R.id.qq).setEnabled(isEnable);
        holder.getView(R.id.qzone).setEnabled(isEnable);
        holder.getView(R.id.weixin_circle).setEnabled(isEnable);
        holder.getView(R.id.weibo).setEnabled(isEnable);
        holder.getView(R.id.save).setEnabled(isEnable);
        holder.getView(R.id.copy).setEnabled(isEnable);
    }

    /**
     * Replaces the grid images on the stored holder without touching gridImages.
     */
    public void setNineGridImages(List<ImageInfo> images) {
        ZNineGridLayout nineGridImageView = holder.getView(R.id.nineGridImageView);
        nineGridImageView.setImages(images);
    }

    /**
     * Applies the same zero rule as bindSubject. A count of 0 shows the plain label. Otherwise,
     * for example with 5, tv_comment gets the converted count and tv_comment_num gets 评论(, the
     * count, and ). Any exception, such as calling before a bind, is swallowed.
     */
    public void setCommentCount(int commentCount) {
        try {
            TextView tv_comment_num = holder.getView(R.id.tv_comment_num);
            TextView tv_comment = holder.getView(R.id.tv_comment);
            if (commentCount == 0) {
                tv_comment.setText("评论");
                tv_comment_num.setText("评论");
            } else {
                tv_comment.setText(CountConvertUtils.userCountConvert(commentCount));
                tv_comment_num.setText("评论(" + CountConvertUtils.userCountConvert(commentCount) + ")");
            }
        } catch (Exception e) {

        }

    }

    /**
     * Shows or hides the comment count row and its divider together; any failure is swallowed.
     */
    public void setCommentVisible(boolean isVisible) {
        try {
            TextView tv_comment_num = holder.getView(R.id.tv_comment_num);
            View view_subject_line = holder.getView(R.id.view_subject_line);
            tv_comment_num.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            view_subject_line.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        } catch (Exception e) {

        }

    }


    /**
     * Wires the tap handlers for one subject; each handler captures the subject passed in here.
     */
    private void setClickListeners(SimpleViewHolder holder, final SubjectDetailEntity subject) {
        // 设置图集改图点击事件
        holder.getView(R.id.iv_subject_detail_alter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a work with at least one album. The first album's layerInfo JSON must
                // parse, hold exactly one item, and have a background with a non-empty assetPath
                // before a download starts.
                if (subject.isIsWorks() && subject.getAlbumNum()>0) {
                    SubjectDetailEntity.AlbumsBean albumsBean = subject.getAlbums().get(0);
                    boolean isLayer = albumsBean.isIsLayer();
                        String layerInfo = albumsBean.getLayerInfo();
                        Gson gson = new Gson();
                        LayerEntity layerEntity;
                        try {
                            layerEntity = gson.fromJson(layerInfo, LayerEntity.class);
                        } catch (Exception e) {
                            // A parse failure shows a toast and stops. A null layerInfo gives a
                            // null entity from Gson, which the null check below skips.
                            ToastUtil.show("图层信息解析异常");
                            return;
                        }
                        if (layerEntity != null) {
                            List<LayerEntity.ItemArrayBean> itemArray = layerEntity.getItemArray();
                            if (itemArray != null && itemArray.size() == 1) {
                                LayerEntity.ItemArrayBean arrayBean = itemArray.get(0);
                                LayerEntity.BackInfoModelBean backInfoModel = layerEntity.getBackInfoModel();
                                if (backInfoModel != null) {
                                    String assetPath = backInfoModel.getAssetPath();
                                    if (!TextUtils.isEmpty(assetPath)){
                                        downloadAndPreview(assetPath);
                                    }
                                }
                            }
                        }

                }
            }
        });
        // 设置点击头像事件
        holder.getView(R.id.civ_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's profile page by uid.
                PersonalActivity2.start(mContext, subject.getUser().getUid());
            }
        });
        // 设置分享点击事件
        holder.getView(R.id.weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share row is disabled before the share is handed off, so further taps do
                // nothing while it runs.
                setShareEnabled(false);
                ShareUtils.shareGifToPlatform(activity, SHARE_MEDIA.WEIXIN, subject.getCover());
            }
        });
        holder.getView(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShareEnabled(false);
                ShareUtils.shareGifToPlatform(activity, SHARE_MEDIA.QQ, subject.getCover());
            }
        });
        holder.getView(R.id.weixin_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShareEnabled(false);
                String cover = subject.getCover();
                // A cover whose URL contains .gif or .webp is shared to WEIXIN_CIRCLE as a link
                // card built from the subject uid. Other covers are checked by the actual type of
                // their saved file, so a gif stored under another extension still goes as a link.
                // Only non-gif images are shared as the image itself.
                if (cover.contains(".gif") || cover.contains(".webp")) {
                    ShareUtils.shareUrlToPlatform(activity, SHARE_MEDIA.WEIXIN_CIRCLE
                            , "https://m.stickers.example/thread/" + subject.getUid(), "分享 @" + subject.getUser().getName() + " 的趣图说", subject.getContent(), cover);
                } else {
                    String imageType = ImageUtils.getImageType(SavePicFromFrescoUtil.getImageFile(subject.getCover()));
                    if (!TextUtils.isEmpty(imageType) && imageType.equals("gif")) {
                        ShareUtils.shareUrlToPlatform(activity, SHARE_MEDIA.WEIXIN_CIRCLE
                                , "https://m.stickers.example/thread/" + subject.getUid()
                                , "分享 @" + subject.getUser().getName() + " 的趣图说", subject.getContent(), cover);
                    } else {
                        ShareUtils.shareGifToPlatform(activity, SHARE_MEDIA.WEIXIN_CIRCLE, subject.getCover());
                    }
                }

            }
        });
        holder.getView(R.id.qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShareEnabled(false);
                ShareUtils.shareGifToPlatform(activity, SHARE_MEDIA.QZONE, subject.getCover());
            }
        });
        holder.getView(R.id.weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShareEnabled(false);
                // Weibo gets the content, a credit tag and the thread link built from the subject
                // uid in one text, with the cover as the image.
                ShareUtils.shareUrlToWeibo(activity, SHARE_MEDIA.SINA, subject.getContent() + " (分享自@趣图说) https://m.stickers.example/thread/" + subject.getUid(), subject.getCover());
            }
        });
        holder.getView(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShareEnabled(false);
                setCopyLoading(true);
                // savePic returns a file path. An empty result or the string "0" counts as failure
                // and shows a toast. Every branch turns the copy progress off again.
                String shareImageFilePath = SavePicFromFrescoUtil.savePic(activity,subject.getCover());
                if (!TextUtils.isEmpty(shareImageFilePath)){
                    if (shareImageFilePath.equals("0")){
                        ToastUtil.show("系统分享失败");
                        setCopyLoading(false);
                    }else {
                        activity.startActivity(IntentUtils.getShareImageIntent("",shareImageFilePath));
                        setCopyLoading(false);
                    }
                } else {
                    ToastUtil.show("系统分享失败");
                    setCopyLoading(false);
                }
            }
        });
        holder.getView(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShareEnabled(false);
                // Collects every album image URL; with null albums an empty list is passed on.
                List<String> images = new ArrayList<>();
                if (subject.getAlbums() != null) {
                    for (SubjectDetailEntity.AlbumsBean bean : subject.getAlbums()) {
                        images.add(bean.getImage());
                    }
                }
                setSaveLoading(true);
                SavePicFromFrescoUtil.savePic(activity,images);
            }
        });
    }

    // 下载图层背景视频后打开预览
    private void downloadAndPreview(final String url){
        // The target file comes from MagicParams, and the host part of url becomes the DownloadAPI
        // base URL.
        final File file = MagicParams.getCameraFileName(1);
        String baseUrl = StringUtils.getHostName(url);
        // Progress updates are ignored; only completion and error are acted on.
        DownloadAPI downloadAPI = new DownloadAPI(baseUrl, new DownloadProgressListener() {
            @Override
            public void update(long read, long contentLength, boolean done) {

            }
        });
        downloadAPI.downloadAPK(url,file,new Subscriber() {
            @Override
            public void onCompleted() {
                // On completion, the downloaded file's path opens CameraPreviewActivity through
                // start3.
                CameraPreviewActivity.start3(mContext,file.toString());
            }

            @Override
            public void onError(Throwable e) {
                // A failed download only shows a toast, and no preview is opened.
                ToastUtil.show("下载视频失败");
            }

            @Override
            public void onNext(Object o) {

            }
        });
    }
}
