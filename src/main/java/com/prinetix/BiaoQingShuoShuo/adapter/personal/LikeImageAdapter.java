/*
 * Binds liked posts as square grid cells that show a cover image, a badge with the image count,
 * and an overlay when the post has been deleted. Each bind picks a random placeholder, squares the
 * cell after layout, and opens the post detail on tap.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.personal;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.MySubjectEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.index.SubjectDetailActivity;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;
import java.util.Random;

public class LikeImageAdapter extends BaseQuickAdapter<MySubjectEntity.RecordsBean, SimpleViewHolder> {

    @Override
    protected void convert(SimpleViewHolder h, MySubjectEntity.RecordsBean item) {
        bindItem(h, item);
    }

    public LikeImageAdapter(List data) {
        super(R.layout.item_image, data);
    }

    protected void bindItem(SimpleViewHolder holder, final MySubjectEntity.RecordsBean bean) {

        int defaultImageResId = R.drawable.shape_placeholder_bg_1;
        // nextInt(7) returns 0 to 6. A result of 0 keeps bg_1 and 1 to 6 select bg_2 to bg_7, so
        // all seven placeholders can appear.
        switch (new Random().nextInt(7)) {
            case 1:
                defaultImageResId = R.drawable.shape_placeholder_bg_2;
                break;
            case 2:
                defaultImageResId = R.drawable.shape_placeholder_bg_3;
                break;
            case 3:
                defaultImageResId = R.drawable.shape_placeholder_bg_4;
                break;
            case 4:
                defaultImageResId = R.drawable.shape_placeholder_bg_5;
                break;
            case 5:
                defaultImageResId = R.drawable.shape_placeholder_bg_6;
                break;
            case 6:
                defaultImageResId = R.drawable.shape_placeholder_bg_7;
                break;

        }

        final RelativeLayout rootLayout=(RelativeLayout)holder.getView(R.id.rl_image_root);
        // Width is known only after layout, so the height is set to the width then. The listener
        // removes itself on its first call, so each bind resizes the cell once.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
                layoutParams.height = rootLayout.getWidth();
                rootLayout.setLayoutParams(layoutParams);
            }
        });

        int size;

        RelativeLayout albumDeleteView =(RelativeLayout)holder.getView(R.id.rl_album_delete);

        // A record with no user and an empty cover counts as deleted: it loads the placeholder
        // with an empty URL, disables the image and shows the delete overlay.
        if(bean.getUser()==null && TextUtils.isEmpty(bean.getFullCover())){
            holder.setVisible(R.id.tv_img_num,false);
            // Loads at one third of screen width, for example 1080 / 3 = 360 px square.
            size = DimenUtil.getScreenWidth() / 3;
            holder.loadGridGifWithResize(R.id.iv_album, "", defaultImageResId, size, size);
            holder.getView(R.id.iv_album).setEnabled(false);

            albumDeleteView.setVisibility(View.VISIBLE);
        }else{
             // The badge appears only for two or more images, such as "3"; a single image shows no
             // count.
             if (bean.getAlbumNum() > 1) {
                holder.setVisible(R.id.tv_img_num, true)
                        .setText(R.id.tv_img_num, bean.getAlbumNum() + "");
             } else {
                holder.setVisible(R.id.tv_img_num, false);
             }
            size = DimenUtil.getScreenWidth() / 3;
            holder.loadGridGifWithResize(R.id.iv_album, bean.getFullCover(), defaultImageResId, size, size);
            holder.getView(R.id.iv_album).setEnabled(true);

             albumDeleteView.setVisibility(View.GONE);

        }

        // In the deleted case the image is disabled, so this listener does not fire there.
        holder.setOnClickListener(R.id.iv_album, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubjectDetailActivity.startSubjectDetail(mContext, bean.getUid());
            }
        });

    }
}
