/*
 * Shows a grid of image sources, which are strings handed to ImageLoadUtil. On a tap it posts the
 * tapped source string through EventPoster, with a code chosen by the mode given at construction.
 * Binding loads the image and attaches a SourceClickListener that calls back into handleClick with
 * the bound position.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.utils.ImageLoadUtil;

import java.util.List;

/**
 * 图片的Adapter
 */
public class SourceAdapter2 extends RecyclerView.Adapter<SourceAdapter2.SourceViewHolder> {
    Context context;
    private List<String> sources;
    /**
     * Mode 1 or 2 posts code -18 on click and mode 3 posts -27; any other value loads no image and
     * makes clicks do nothing.
     */
    private int mode;

    public SourceAdapter2(Context context, List<String> sources, int mode) {
        this.context = context;
        this.sources = sources;
        this.mode = mode;
    }

    public SourceViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_source, parent, false);
        return new SourceViewHolder(view);
    }

    /**
     * Modes 1, 2 and 3 load the image the same way; they differ only in the event code posted on
     * click.
     */
    public void bindItem(SourceViewHolder holder, int position) {
        switch (mode) {
            case 1:
            case 2:
                ImageLoadUtil.loadImage(context, sources.get(position), holder.image);             //加载图片
                break;
            case 3:
                ImageLoadUtil.loadImage(context, sources.get(position), holder.image);
                break;
        }
        // The listener is set for every mode, so with an unknown mode the view is still clickable
        // but handleClick matches no case.
        holder.image.setOnClickListener(SourceClickListener.create(this, position));
    }

    void handleClick(int position, View view) {
        switch (mode) {
            case 1:
            case 2:
                EventPoster.postCodeMessage(-18, sources.get(position));
                break;
            case 3:
                EventPoster.postCodeMessage(-27, sources.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Size of the list given at construction, which is kept by reference rather than copied.
        return sources.size();
    }

    @Override
    public void onBindViewHolder(SourceViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public SourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class SourceViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public SourceViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_source);
        }
    }
}
