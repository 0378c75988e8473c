/*
 * Binds each work record in a grid to a cell whose root is made square after layout. Each cell
 * shows a cover image sized to a third of the screen width over a randomly picked placeholder.
 * convert casts each item to MyWorksEntity.RecordsBean and hands it to bindItem. Records missing
 * the record uid or the user uid get a delete overlay and a disabled image. All other records show
 * an album count when it is above one, and open SubjectDetailActivity on tap.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.personal;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.MyWorksEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.index.SubjectDetailActivity;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Random;

public class WorkImageAdapter extends BaseQuickAdapter {


    /**
     * Every item in data must be a MyWorksEntity.RecordsBean, because convert casts to it.
     */
    public WorkImageAdapter(List data) {
        super(R.layout.item_image, data);
    }


    protected void bindItem(SimpleViewHolder holder, final MyWorksEntity.RecordsBean bean) {
        int placeholderImage;
        Random random = new Random();
        // nextInt(7) returns 0 to 6, so one of the seven case branches always matches and default
        // is never reached. The pick is redone on every bind, so a recycled cell can get a
        // different placeholder each time.
        int i = random.nextInt(7);
        switch (i){
            case 0:
                placeholderImage = R.drawable.shape_placeholder_bg_1;
                break;
            case 1:
                placeholderImage = R.drawable.shape_placeholder_bg_2;
                break;
            case 2:
                placeholderImage = R.drawable.shape_placeholder_bg_3;
                break;
            case 3:
                placeholderImage = R.drawable.shape_placeholder_bg_4;
                break;
            case 4:
                placeholderImage = R.drawable.shape_placeholder_bg_5;
                break;
            case 5:
                placeholderImage = R.drawable.shape_placeholder_bg_6;
                break;
            case 6:
                placeholderImage = R.drawable.shape_placeholder_bg_7;
                break;
            default:
                placeholderImage = R.drawable.shape_placeholder_bg_1;
                break;
        }
        RelativeLayout rootLayout = holder.getView(R.id.rl_image_root);
        // Width is only known after layout, so the height is copied from it in a one-shot global
        // layout listener; a cell 360 px wide becomes 360 px tall. A new listener is registered on
        // each bind.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first stops the setLayoutParams call, which triggers another
                // layout pass, from firing this listener again.
                rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
                params.height = rootLayout.getWidth();
                rootLayout.setLayoutParams(params);
            }
        });
        RelativeLayout deleteView = holder.getView(R.id.rl_album_delete);
        // A null or empty uid on either the record or its user selects the deletable,
        // non-clickable look.
        if (TextUtils.isEmpty(bean.getUid()) || TextUtils.isEmpty(bean.getUser().getUid())) {
            holder.setVisible(R.id.tv_img_num, false);

            // This is a third of the screen width, e.g. 1080 / 3 = 360, used for both the decode
            // width and height.
            int picSize = DimenUtil.getScreenWidth() / 3;
            holder.loadGridGifWithResize(R.id.iv_album,bean.getCover(),placeholderImage,picSize, picSize);

            // A disabled view does not deliver clicks, so the detail listener set below does
            // nothing for these cells.
            holder.getView(R.id.iv_album).setEnabled(false);
            deleteView.setVisibility(View.VISIBLE);

        } else {
            // An album count of 3 shows "3"; a count of 1 or less hides the badge.
            if (bean.getAlbumNum() > 1) {
                holder.setVisible(R.id.tv_img_num, true).setText(R.id.tv_img_num, bean.getAlbumNum()+"");
            }else {
                holder.setVisible(R.id.tv_img_num, false);
            }
            int picSize = DimenUtil.getScreenWidth() / 3;
            holder.loadGridGifWithResize(R.id.iv_album,bean.getCover(),placeholderImage,picSize, picSize);

            holder.getView(R.id.iv_album).setEnabled(true);
            deleteView.setVisibility(View.GONE);
        }

        holder.setOnClickListener(R.id.iv_album, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubjectDetailActivity.startSubjectDetailWithKeyword(mContext,bean.getUid(),bean.getUser().getUid(),false,1);
            }
        });
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new SimpleViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindItem((SimpleViewHolder)baseViewHolder,(MyWorksEntity.RecordsBean)o);
    }
}
