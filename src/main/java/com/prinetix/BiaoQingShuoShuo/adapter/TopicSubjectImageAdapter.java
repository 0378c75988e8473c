/*
 * A BaseQuickAdapter over hot-topic album entries from the item_topic_subject_image layout.
 * createBaseViewHolder supplies SimpleViewHolder, which convert and bindSubject rely on. Each cell
 * loads the album's full cover over a randomly picked placeholder shape. A tap opens
 * SubjectDetailActivity with the album id and the source set through setSource.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

import android.text.TextUtils;
import android.view.View;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.TopicHotListEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.index.SubjectDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Random;

/**
 * 话题专辑图片列表适配器
 *
 */
public class TopicSubjectImageAdapter extends BaseQuickAdapter {

    /**
     * Null until setSource is called. The click handler reads it when the user taps, so a later
     * setSource also affects cells bound earlier.
     */
    private String source;

    /**
     * Must return SimpleViewHolder, because convert casts the helper to that type.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new SimpleViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindSubject((SimpleViewHolder) helper, (TopicHotListEntity.RecordsBean.SubjectsBean) item);
    }

    /**
     * 设置来源
     */
    public void setSource(String source) {
        this.source = source;
    }

    public TopicSubjectImageAdapter(List data) {
        super(R.layout.item_topic_subject_image, data);
    }

    protected void bindSubject(SimpleViewHolder viewHolder, final TopicHotListEntity.RecordsBean.SubjectsBean subject) {
        int placeholder = R.drawable.shape_placeholder_bg_1;
        // nextInt(7) yields 0 to 6. The default branch keeps bg_1 for 0, and 1 to 6 map to bg_2
        // through bg_7, so each of the seven shapes is equally likely. A new pick is made on every
        // bind, so a recycled cell may change placeholder.
        int type = new Random().nextInt(7);
        switch (type) {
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
            default:
                break;
        }

        // Only the first cell hides its leading spacer, so spacing appears only between cells.
        if (viewHolder.getPosition() == 0) {
            viewHolder.getView(R.id.view_margin).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.view_margin).setVisibility(View.VISIBLE);
        }
        viewHolder.loadImage(R.id.iv_adapter_subject_image, subject.getFullCover(), placeholder, 0);
        viewHolder.getView(R.id.iv_adapter_subject_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty album id makes the tap do nothing.
                if (!TextUtils.isEmpty(subject.getId())) {
                    SubjectDetailActivity.startSubjectDetailWithKeyword(mContext, subject.getId(), source, false, 2);
                }
            }
        });
    }
}
