/*
 * Lays out subject cards whose height follows each cover's aspect ratio, at a width fixed when the
 * adapter is built. bindItem resizes the card container, picks a random placeholder, and loads the
 * cover by one of two paths depending on its type. It also shows an image count for subjects with
 * several images and opens the subject detail on tap, passing the source set through setSource.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.TopicSubjectListEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.index.SubjectDetailActivity;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;
import java.util.Random;

public class TopicSubjectAdapter extends BaseQuickAdapter<TopicSubjectListEntity.RecordsBean,
        SimpleViewHolder> {
    public TopicSubjectAdapter(int imageWidth, List<TopicSubjectListEntity.RecordsBean> data) {
        super(R.layout.item_card_left, data);
        this.imageWidth = imageWidth;
    }

    /**
     * Card width in pixels, taken from the constructor. bindItem has a local float with the same
     * name, which is why it writes this.imageWidth.
     */
    int imageWidth;
    private String source;

    @Override
    protected void convert(SimpleViewHolder baseViewHolder, TopicSubjectListEntity.RecordsBean recordsBean) {
        bindItem(baseViewHolder, recordsBean);
    }

    protected void bindItem(final SimpleViewHolder holder, final TopicSubjectListEntity.RecordsBean item) {
        RelativeLayout rl_index = (RelativeLayout) holder.getView(R.id.rl_index);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rl_index.getLayoutParams();
        // Reading the sizes as floats keeps the ratio fractional. A 600 by 900 cover gives 1.5, so
        // a 300-wide card becomes 450 high, where integer division would give 1 and a height of
        // 300.
        float imageWidth = item.getCoverWidth();
        float imageHeight = item.getCoverHeight();
        // Scale the card height to keep the cover's aspect ratio at the fixed width
        layoutParams.width = this.imageWidth;
        float dh = imageHeight / imageWidth;
        layoutParams.height = (int) (dh * layoutParams.width);
        layoutParams.setMargins(0, 0, 0, DimenUtil.dip2px(6));
        rl_index.setLayoutParams(layoutParams);
        int placeholder;
        switch (new Random().nextInt(7)) {
            case 0:
                placeholder = R.drawable.shape_placeholder_bg_1;
                break;
            case 1:
                placeholder = R.drawable.shape_placeholder_bg_2;
                break;
            case 2:
                placeholder = R.drawable.shape_placeholder_bg_3;
                break;
            case 3:
                placeholder = R.drawable.shape_placeholder_bg_4;
                break;
            case 4:
                placeholder = R.drawable.shape_placeholder_bg_5;
                break;
            case 5:
                placeholder = R.drawable.shape_placeholder_bg_6;
                break;
            case 6:
                placeholder = R.drawable.shape_placeholder_bg_7;
                break;
            // nextInt(7) only yields 0 to 6. The default branch lets the compiler treat
            // placeholder as always assigned.
            default:
                placeholder = R.drawable.shape_placeholder_bg_1;
                break;
        }
        holder.setVisible(R.id.tv_topic, false).setVisible(R.id.tv_desc, false);
        // The type check ignores case, so "webp" and "WEBP" both use loadGifNoTag, and a null type
        // takes the sized path.
        if (item.getCoverType() != null && "WEBP".equals(item.getCoverType().toUpperCase())) {
            holder.loadGifNoTag(R.id.iv_image, item.getCover(), placeholder);
        } else {
            holder.loadGifSized(R.id.iv_image, item.getCover(), placeholder, 0);
        }

        // The count badge appears only for two or more album images. Both branches set the
        // visibility, so recycled cards stay correct.
        if (item.getAlbumNum() > 1) {
            holder.setVisible(R.id.tv_img_num, true).setText(R.id.tv_img_num, "" + item.getAlbumNum());
        } else {
            holder.setVisible(R.id.tv_img_num, false);
        }


        holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // source is null unless setSource was called before the tap.
                SubjectDetailActivity.startSubjectDetailWithKeyword(mContext, item.getUid(), source, false, 2);
            }
        });
    }

    public void setSource(String source) {
        this.source = source;
    }
}
