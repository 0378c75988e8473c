/*
 * Shows picked image paths in a RecyclerView, optionally followed by a "+" cell for adding more
 * and a delete icon on each image. getItemCount and onBindViewHolder share one rule: the "+" cell
 * sits at index paths.size() only while there are fewer than nine paths and showAddButton is on.
 * Taps on the "+" cell, an image or its delete icon go to the ImageClickListener set through
 * setOnImageClickListener, along with the bound position. Images load through Glide with memory
 * and disk caching turned off.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.publish;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.utils.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.orhanobut.logger.Logger;

import java.util.List;

public class PublishImageAdapter extends RecyclerView.Adapter<PublishImageAdapter.MyViewHolder> {

    /**
     * Replaced by setPaths, which also refreshes every cell; the stored list reference is read on
     * each bind and count.
     */
    private List<String> paths;
    private final Context context;
    private boolean showAddButton;  // 是否需要显示 “+”号按钮
    private ImageClickListener clickListener;
    private boolean showDeleteButton; // 是否要显示删除图片按钮

    public PublishImageAdapter(List<String> paths, Context context, boolean showAddButton, boolean showDeleteButton) {
        this.paths = paths;
        this.context = context;
        this.showAddButton = showAddButton;
        this.showDeleteButton = showDeleteButton;
    }

    public void setPaths(List<String> data) {
        this.paths = data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_publish_image, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // With 3 paths and showAddButton on, getItemCount is 4 and position 3 gets the "+" cell.
        // With 9 paths the count is 9, so no position equals paths.size().
        if ((!(paths.size() == 9) && (position == paths.size())) && showAddButton) {
            // Clears any pending Glide load on a recycled view so a late image cannot replace the
            // "+" icon.
            Glide.clear(holder.iv_image);
            holder.iv_image.setImageResource(R.mipmap.publish_tianjia);
            holder.iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clickListener is called without a null check, so setOnImageClickListener
                    // must run before any cell can be tapped.
                    clickListener.onAddClick(holder.iv_image, position);
                }
            });

            holder.iv_delete.setVisibility(View.INVISIBLE);

        } else {
            holder.iv_delete.setVisibility(showDeleteButton ? View.VISIBLE : View.GONE);

            String URL = paths.get(position);
            // An empty path leaves the cell without an image load and without new click listeners.
            if (TextUtils.isEmpty(URL)) {
                Logger.d("onBindViewHolder：图片地址异常");
                return;
            }
            Logger.d("onBindViewHolder：" + URL);
            // Only an exact "gif" type takes the asGif chain below; an empty type or any other
            // type, e.g. "png", takes the plain chain.
            String imageType = ImageUtils.getFileType(URL);
            Logger.d("onBindViewHolder：imageType:"+imageType);
            // GIF files and other types go through separate load chains. They differ only in the
            // asGif() step.
            if (!TextUtils.isEmpty(imageType) && imageType.equals("gif"))
                Glide.with(context)
                        .load(URL)
                        .asGif()
                        .thumbnail(0.2f)
                        .centerCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.iv_image);
            else
                Glide.with(context)
                        .load(URL)
                        .thumbnail(0.2f)
                        .centerCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.iv_image);

            holder.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time and is passed to the listener
                    // unchanged.
                    clickListener.onItemClick(holder.iv_image, position);
                }
            });

            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onDeleteClick(holder.iv_delete, position);
                }

            });
        }

        // This runs after both branches, so when showDeleteButton is false, GONE overrides the
        // INVISIBLE set for the "+" cell.
        if (!showDeleteButton) {
            holder.iv_delete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one for the "+" cell only when there are fewer than nine paths and showAddButton is
        // on. So 0 paths give 1, 8 paths give 9, and 9 paths give 9.
        return paths.size() < 9 ? (showAddButton ? paths.size() + 1 : paths.size()) : paths.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_image)
        ImageView iv_image;
        @Bind(R.id.iv_delete)
        ImageView iv_delete;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    public void setOnImageClickListener(ImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Callers receive the tapped view and its adapter position; for onAddClick the position equals
     * paths.size().
     */
    public interface ImageClickListener {
        public void onItemClick(View view, int position);

        public void onAddClick(View view, int position);

        public void onDeleteClick(View view, int position);
    }
}
