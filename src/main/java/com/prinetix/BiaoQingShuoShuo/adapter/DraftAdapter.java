/*
 * Shows saved drafts in a list whose rows the base adapter can drag or swipe. Each DraftEntity is
 * bound to a thumbnail of its first image, a relative time and five tappable views. Glide loads
 * the image scoped to the owning DraftsActivity, and taps are registered as child clicks, so the
 * listener set on the adapter decides what each one does.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

import android.view.View;
import android.widget.ImageView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.DraftEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.DraftsActivity;
import com.prinetix.BiaoQingShuoShuo.utils.DateUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.List;

public class DraftAdapter extends BaseItemDraggableAdapter {
    /**
     * Passed to Glide.with, so image requests are scoped to this activity.
     */
    private DraftsActivity activity;

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new SimpleViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        SimpleViewHolder holder = (SimpleViewHolder)helper;
        DraftEntity draftEntity = (DraftEntity) item;
        bindDraft(holder, draftEntity);
    }

    /**
     * List elements are DraftEntity; convert casts each item back to it.
     */
    public DraftAdapter(DraftsActivity activity, List<DraftEntity> list) {
        super(R.layout.item_draft, list);
        this.activity = activity;
    }

    protected void bindDraft(SimpleViewHolder holder, final DraftEntity draftEntity) {
        // getAlbums must be non-null; an empty list hides the image view, which a recycled holder
        // may have left visible.
        if (draftEntity.getAlbums().size() > 0) {
            holder.setVisible(R.id.iv_image, true);

             // Loads a one-tenth-size thumbnail first and bypasses both caches, so each bind
             // decodes the file again and an image rewritten at the same path does not appear
             // stale.
             Glide.with(activity)
                    .load(draftEntity.getAlbums().get(0))
                    .thumbnail(0.1f)
                     .skipMemoryCache(true)
                     .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into((ImageView)holder.getView(R.id.iv_image));

            // The existence check only logs; the load above runs either way.
            if(new File(draftEntity.getAlbums().get(0)).exists()){
                Logger.d("草稿箱图片存在" + draftEntity.getAlbums().get(0));
            }else{
                Logger.d("草稿箱图片不存在" + draftEntity.getAlbums().get(0));
            }

        } else {
            holder.setVisible(R.id.iv_image, false);
        }

        // The time text is computed against the clock at bind time, so it changes only when the
        // row is rebound; the five registered ids send their taps to the adapter's child-click
        // listener.
        holder.setText(R.id.tv_time, DateUtils.translateDate(draftEntity.getTime(), System.currentTimeMillis()))
                .addOnClickListener(R.id.resend)
                .addOnClickListener(R.id.item)
                .addOnClickListener(R.id.es)
                .addOnClickListener(R.id.right)
                .addOnClickListener(R.id.content);
    }

}
