/*
 * Shows one video thumbnail per path in a horizontal or vertical RecyclerView, loading each image
 * with Glide behind a placeholder and with caching turned off.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * 视频缩略列表adapter
 */
public class VideoThumbAdapter extends RecyclerView.Adapter{
    public VideoThumbAdapter(Context context, List<String> paths) {
        this.context = context;
        // The list is stored as given, not copied, and getPaths returns that same list.
        this.paths = paths;
    }

    Context context;
    private  List<String> paths;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_thumb, parent, false);
        com.zhy.autolayout.utils.AutoUtils.autoSize(view);
        return new VideoThumbViewHolder(view);
    }

    public List<String> getPaths() {
        return paths;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // When paths is null, no image is requested and the item keeps its inflated layout.
        if (null != paths) {
            Glide
                    .with(context)
                    .load(paths.get(position))
                    .placeholder(R.mipmap.zhanweifu_touxiang)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .crossFade()
                    .into(((VideoThumbViewHolder)holder).thumbView);
        }
    }

    @Override
    public int getItemCount() {
        // One item per path in the list.
        return paths.size();
    }

    public class VideoThumbViewHolder extends RecyclerView.ViewHolder{

        ImageView thumbView;
        public VideoThumbViewHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.thumb);
        }
    }
}
