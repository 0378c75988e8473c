/*
 * Shows interest subjects as square thumbnails a third of the screen width, each with a randomly
 * chosen placeholder. A WebP cover goes to the WebP loader and any other cover to the GIF loader.
 * Tapping a thumbnail opens subject detail with the current fromTag and fromType, and also
 * finishes the host activity when finishOnClick is set.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

import android.app.Activity;
import android.view.View;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.InterestEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.index.SubjectDetailActivity;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Random;

public class InterestAdapter extends BaseQuickAdapter {

    /**
     * When true, opening a subject also finishes the Activity given to the constructor.
     */
    private boolean finishOnClick;
    private Activity activity;
    private String fromTag = null;
    /**
     * Sent to subject detail as 2 until setFromType changes it; fromTag stays null until set.
     */
    private int fromType = 2;

    public InterestAdapter(List<InterestEntity.SubjectsBean> data, boolean finishOnClick, Activity activity) {
        super(R.layout.item_interest, data);
        this.finishOnClick = finishOnClick;
        this.activity = activity;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new SimpleViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        SimpleViewHolder holder = (SimpleViewHolder) baseViewHolder;
        InterestEntity.SubjectsBean subject = (InterestEntity.SubjectsBean) item;
        bindSubject(holder, subject);
    }

    protected void bindSubject(final SimpleViewHolder holder, final InterestEntity.SubjectsBean subject) {
        // Starts at bg_1, so case 0 needs no assignment, and values 1 to 6 from nextInt(7) choose
        // the others.
        int drawableId = R.drawable.shape_placeholder_bg_1;
        Random random = new Random();
        int flag = random.nextInt(7);
        switch (flag) {
            case 0:
                break;
            case 1:
                drawableId = R.drawable.shape_placeholder_bg_2;
                break;
            case 2:
                drawableId = R.drawable.shape_placeholder_bg_3;
                break;
            case 3:
                drawableId = R.drawable.shape_placeholder_bg_4;
                break;
            case 4:
                drawableId = R.drawable.shape_placeholder_bg_5;
                break;
            case 5:
                drawableId = R.drawable.shape_placeholder_bg_6;
                break;
            case 6:
                drawableId = R.drawable.shape_placeholder_bg_7;
                break;
        }

        int imgSize = DimenUtil.getScreenWidth() / 3;
        // The null check comes before toUpperCase; an empty type is not "WEBP" and falls to the
        // GIF loader.
        if (subject.getCoverType() != null && "WEBP".equals(subject.getCoverType().toUpperCase())) {
            holder.loadWebpWithResize(R.id.iv_image, subject.getCover(), drawableId, imgSize, imgSize);
        } else {
            holder.loadGifWithResize(R.id.iv_image, subject.getCover(), drawableId, imgSize, imgSize);
        }

        holder.getView(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches start the same activity; the host is finished after the start call
                // only when finishOnClick is set.
                if (finishOnClick) {
                    SubjectDetailActivity.startSubjectDetailWithKeyword(mContext, subject.getUid(), fromTag, true, fromType);
                    activity.finish();
                } else {
                    SubjectDetailActivity.startSubjectDetailWithKeyword(mContext, subject.getUid(), fromTag, true, fromType);
                }
            }
        });
    }

    /**
     * The click listener reads this field at tap time, so calling the setter changes cells that
     * are already bound too.
     */
    public void setFromTag(String fromTag) {
        this.fromTag = fromTag;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }
}
