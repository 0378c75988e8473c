/*
 * Binds a personal feed of dynamic entries, where each entry's item type picks a layout: types 1
 * and 3 share the plain dynamic layout and type 2 uses the forward layout. convert passes each row
 * to bindItem, which switches on the holder's view type. Type 1 reads the entry's work record and
 * type 3 reads its like record, and both fill the same views. Both types register the like,
 * forward and share buttons as item child clicks, so the owner's handler gets the same ids
 * whatever the record source.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.MyWorksEntity;
import com.prinetix.BiaoQingShuoShuo.entity.dynamic.DynamicEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.MySubjectEntity;
import com.prinetix.BiaoQingShuoShuo.utils.DateUtils;
import com.prinetix.BiaoQingShuoShuo.widget.ninegridview.ImageInfo;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class PersonalAdapter extends BaseMultiItemQuickAdapter<DynamicEntity, SimpleViewHolder> {


    public PersonalAdapter(List<DynamicEntity> data) {
        super(data);
        // These type values must match what DynamicEntity returns as its item type, since the base
        // class picks the layout from that value.
        addItemType(1, R.layout.item_dynamic);
        addItemType(2, R.layout.item_forward_dynamic);
        addItemType(3, R.layout.item_dynamic);
    }

    @Override
    protected void convert(SimpleViewHolder baseViewHolder, DynamicEntity baseDynamicEntity) {
        bindItem(baseViewHolder, baseDynamicEntity);
    }

    protected void bindItem(final SimpleViewHolder holder, DynamicEntity item) {
        // Only type 1 and 3 rows are bound. Rows of type 2 inflate their layout but get no data
        // here.
        switch (holder.getItemViewType()) {
            case 1:
                final MyWorksEntity.RecordsBean works = item.getWork();
                // The publish time is turned into a long with Long.valueOf before formatting,
                // while the type 3 branch passes its create time directly.
                holder.loadAvatar(R.id.civ_avatar, works.getUser().getAvatar())
                        .setViewSelected(R.id.tv_like, works.isIsLiked())
                        .setText(R.id.tv_nickname, works.getUser().getName())
                        .setText(R.id.tv_time, DateUtils.translateDate(Long.valueOf(works.getPublishTime())))
                        .setText(R.id.tv_describe, works.getContent())
                        .addOnClickListener(R.id.tv_like)
                        .addOnClickListener(R.id.fl_forward)
                        .addOnClickListener(R.id.fl_share);

                // Each album image URL is used as both the thumbnail and the full-size image. A
                // null album list gives the grid no new images, unlike the type 3 branch, which
                // always sets a list, possibly an empty one.
                List<MyWorksEntity.RecordsBean.AlbumsBean> list = works.getAlbums();
                if (list != null) {
                    List<ImageInfo> imageInfos = new ArrayList<>();
                    for (MyWorksEntity.RecordsBean.AlbumsBean album : list) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setThumbnailUrl(album.getImage());
                        imageInfo.setBigImageUrl(album.getImage());
                        imageInfos.add(imageInfo);
                    }
                    holder.setNineGridImages(R.id.nineGridImageView, imageInfos);
                }

                break;
            case 3:
                // A type 3 row carries its record in getLike(); getWork() is null.
                final MySubjectEntity.RecordsBean like = item.getLike();
                // Uses the user's full avatar URL rather than getAvatar, which the works branch
                // uses.
                holder.loadAvatar(R.id.civ_avatar, like.getUser().getFullAvatar())
                        .setViewSelected(R.id.tv_like, like.isIsLiked())
                        .setText(R.id.tv_nickname, like.getUser().getName())
                        .setText(R.id.tv_time, DateUtils.translateDate(like.getCreateTime()))
                        .setText(R.id.tv_describe, like.getContent())
                        .addOnClickListener(R.id.tv_like)
                        .addOnClickListener(R.id.fl_forward)
                        .addOnClickListener(R.id.fl_share);
                List<ImageInfo> likeImages = new ArrayList<>();
                if (like.getAlbums() != null) {
                    for (MySubjectEntity.RecordsBean.AlbumsBean album : like.getAlbums()) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setThumbnailUrl(album.getImage());
                        imageInfo.setBigImageUrl(album.getImage());
                        likeImages.add(imageInfo);
                    }
                }
                holder.setNineGridImages(R.id.nineGridImageView, likeImages);
                break;
        }
    }
}
