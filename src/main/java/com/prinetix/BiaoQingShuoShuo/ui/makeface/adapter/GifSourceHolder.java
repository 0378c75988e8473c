/*
 * Holds one GIF tile with a caption, loading the URL into a plain ImageView through ImageLoadUtil
 * using the stored context. Unlike the other holders in this package, it sets no placeholder.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.utils.ImageLoadUtil;

public class GifSourceHolder extends RecyclerView.ViewHolder {
    public LinearLayout layout;
    public ImageView image;
    public TextView text;
    private Context context;

    public GifSourceHolder(View itemView, Context context, LinearLayout layout, ImageView image, TextView text) {
        super(itemView);
        this.context = context;
        this.layout = layout;
        this.image = image;
        this.text = text;
    }

    /**
     * Expects item views that contain ll_material_item, iv_gif_source and tv_gif_source.
     */
    public static GifSourceHolder create (View itemView, Context context) {
        LinearLayout layout = itemView.findViewById(R.id.ll_material_item);
        ImageView image = itemView.findViewById(R.id.iv_gif_source);
        TextView text = itemView.findViewById(R.id.tv_gif_source);
        return new GifSourceHolder(itemView, context, layout, image, text);
    }

    public void loadGif(String url) {
        ImageLoadUtil.loadGif(context, url, image);
    }

    /**
     * The parameter shadows the field, so this.text is required to reach the TextView.
     */
    public void setText(String text) {
        this.text.setText(text);
    }
}
