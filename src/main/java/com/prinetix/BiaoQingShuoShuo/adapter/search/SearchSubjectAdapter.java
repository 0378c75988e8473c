/*
 * Shows post search results as item_dynamic rows, each with the author's avatar and name,
 * formatted publish time, text, like state and count, and a nine-grid of album images. A single
 * listener per row handles three taps: the row opens the subject detail by uid, the like button
 * toggles the like at once and calls requestLike, and share collects the album URLs and text for
 * the share window. Until requestLike answers, the view shows the expected like state while the
 * bean keeps its old values, and the like button stays unclickable.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.search;

import android.app.Activity;
import android.view.View;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.DynamicEntity;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.activity.index.SubjectDetailActivity;
import com.prinetix.BiaoQingShuoShuo.utils.DateUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DialogUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.ninegridview.ImageInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchSubjectAdapter extends BaseQuickAdapter {
    /**
     * Used for the login check and the share window; starting the detail screen and the request
     * subscriber use the base class's mContext instead.
     */
    private Activity activity;

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // convert casts every holder to SimpleViewHolder, which only holds because this factory
        // creates them.
        return new SimpleViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        SimpleViewHolder holder = (SimpleViewHolder) baseViewHolder;
        // Every item must be a DynamicEntity.RecordsBean, or the cast throws ClassCastException.
        bindDynamic(holder, (DynamicEntity.RecordsBean) o);
    }

    public SearchSubjectAdapter(Activity activity,List<DynamicEntity.RecordsBean> dataList) {
        super(R.layout.item_dynamic, dataList);
        this.activity = activity;
    }

    protected void bindDynamic(SimpleViewHolder holder, final DynamicEntity.RecordsBean bean) {
        // getUser must be non-null, and Long.valueOf throws NumberFormatException when the publish
        // time is not numeric. The count is rendered straight from the bean, so 12 becomes "12".
        holder.loadAvatar(R.id.civ_avatar, bean.getUser().getAvatar())
                .setViewSelected(R.id.tv_like, bean.isIsLiked())
                .setText(R.id.tv_nickname, bean.getUser().getName())
                .setText(R.id.tv_time, DateUtils.translateDate(Long.valueOf(bean.getPublishTime())))
                .setText(R.id.tv_describe, bean.getContent())
                .setText(R.id.tv_like, bean.getLikedNum() + "");

        // When albums is null or empty, an empty image list is set.
        List<DynamicEntity.RecordsBean.AlbumsBeanX> albums = bean.getAlbums();
        List<ImageInfo> imageInfos = new ArrayList<>();
        if (albums != null) {
            for (DynamicEntity.RecordsBean.AlbumsBeanX albumsBean : albums) {
                ImageInfo imageInfo = new ImageInfo();
                // The same URL serves as both thumbnail and full image.
                imageInfo.setThumbnailUrl(albumsBean.getImage());
                imageInfo.setBigImageUrl(albumsBean.getImage());
                imageInfos.add(imageInfo);
            }
        }
        holder.setNineGridImages(R.id.nineGridImageView, imageInfos);
        // A new listener is built on every bind, so a recycled row's listener always points at the
        // bean it currently shows.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.item:
                        SubjectDetailActivity.startSubjectDetail(mContext, bean.getUid());
                        break;
                    case R.id.fl_like:
                        // When checkAndLogin returns false, neither the view nor the bean changes.
                        if (UserInfoUtil.checkAndLogin(activity)) {
                            if (bean.isIsLiked()) {
                                // Cancel case: with 5 likes the view shows 4 right away, while the
                                // bean keeps 5 until the server confirms.
                                requestLike(bean.getUid(), "C", holder, bean);
                                holder.setViewSelected(R.id.tv_like, false)
                                        .setText(R.id.tv_like, (bean.getLikedNum() - 1) + "");
                            } else {
                                // Like case: with 5 likes the view shows 6 at once, and the bean
                                // stays at 5 until success.
                                requestLike(bean.getUid(), "Y", holder, bean);
                                holder.setViewSelected(R.id.tv_like, true)
                                        .setText(R.id.tv_like, (bean.getLikedNum() + 1) + "");
                            }
                            // blocked until the like request finishes
                            holder.getView(R.id.fl_like).setClickable(false);
                        }
                        break;
                    case R.id.fl_share:
                        // Sharing is skipped when there are no album images, because the first
                        // image is used as the share cover.
                        final List<String> imageUrls = new ArrayList<>();
                        if (bean.getAlbums() == null || bean.getAlbums().isEmpty()) {
                            break;
                        }
                        for (DynamicEntity.RecordsBean.AlbumsBeanX album : bean.getAlbums()) {
                            imageUrls.add(album.getImage());
                        }
                        // The share text is the post content, a fixed suffix, and a link that ends
                        // in the post's uid.
                        String text = bean.getContent() + " (分享自@示例应用) https://m.share-site.example/thread/" + bean.getUid();
                        DialogUtil.showShareWindow(activity, imageUrls, bean.getAlbums().get(0).getImage(),bean.getUid(),text,bean.getUser().getName(),bean.getContent());
                        break;
                }
            }
        };
        // One listener serves all three views and tells them apart by view id.
        holder.getView(R.id.fl_share).setOnClickListener(listener);
        holder.getView(R.id.fl_like).setOnClickListener(listener);
        holder.getView(R.id.item).setOnClickListener(listener);

    }

    /**
     * On success the bean's liked state and count are updated to match what the view already
     * shows. On error the like button is made clickable again, the bean keeps its earlier values,
     * and the view is reset to them.
     */
    private void requestLike(final String uid, final String flag, final SimpleViewHolder holder, final DynamicEntity.RecordsBean bean) {
        // The request is sent with the post uid and the flag, through a subscriber built on
        // mContext with false as its last argument.
        HttpMethods.getInstance().subjectLiked(new ResponseSubscriber<>(new ResponseCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(String o) {
                handleResponse(o);
            }

            public void handleResponse(String response) {
                // Any flag other than "Y" counts as a cancel. The bean moves from its own old
                // count, 5 to 6, which matches the 5+1 the view already shows.
                if ("Y".equals(flag)) {
                    bean.setIsLiked(true);
                    bean.setLikedNum(bean.getLikedNum() + 1);
                } else {
                    bean.setIsLiked(false);
                    bean.setLikedNum(bean.getLikedNum() - 1);
                }
                // Clicks are re-enabled only after the bean is updated, so the next tap reads the
                // new liked state.
                holder.getView(R.id.fl_like).setClickable(true);
            }

            @Override
            public void onError(String msg) {
                // The bean was never changed, so the view goes back to its old values, for example
                // showing 5 again after a failed like.
                holder.setViewSelected(R.id.tv_like, bean.isIsLiked())
                        .setText(R.id.tv_like, bean.getLikedNum() + "");
                holder.getView(R.id.fl_like).setClickable(true);
            }

            @Override
            public void onCompleted() {

            }
        }, mContext, false), uid, flag);
    }

}
