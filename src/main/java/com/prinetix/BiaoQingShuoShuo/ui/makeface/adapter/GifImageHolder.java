/*
 * Holds one GIF tile and loads an image URL into its SimpleDraweeView through FrescoLoad. Each
 * load picks one of seven placeholder backgrounds at random.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Random;

public class GifImageHolder extends RecyclerView.ViewHolder {
    public LinearLayout layout;
    public SimpleDraweeView image;
    public Context context;

    /**
     * The views are found in create and passed in here, so this constructor does no lookups of its
     * own.
     */
    public GifImageHolder(View itemView, Context context, LinearLayout layout, SimpleDraweeView image) {
        super(itemView);
        this.context = context;
        this.layout = layout;
        this.image = image;
    }

    /**
     * Expects item views that contain ll_material_item and iv_source, as in the item_gif layout
     * that GifListAdapter inflates.
     */
    public static GifImageHolder create(View itemView, Context context) {
        LinearLayout layout = itemView.findViewById(R.id.ll_material_item);
        SimpleDraweeView image = itemView.findViewById(R.id.iv_source);
        return new GifImageHolder(itemView, context, layout, image);
    }

    /**
     * nextInt(7) returns 0 to 6. A result of 1 to 6 selects background 2 to 7, and 0 falls to the
     * default case and selects background 1, so each of the seven is equally likely. A new Random
     * is created on every call.
     */
    public void loadGif(String url) {
        int placeholderId;
        switch (new Random().nextInt(7)) {
            case 1:
                placeholderId = R.drawable.shape_placeholder_bg_2;
                break;
            case 2:
                placeholderId = R.drawable.shape_placeholder_bg_3;
                break;
            case 3:
                placeholderId = R.drawable.shape_placeholder_bg_4;
                break;
            case 4:
                placeholderId = R.drawable.shape_placeholder_bg_5;
                break;
            case 5:
                placeholderId = R.drawable.shape_placeholder_bg_6;
                break;
            case 6:
                placeholderId = R.drawable.shape_placeholder_bg_7;
                break;
            default:
                placeholderId = R.drawable.shape_placeholder_bg_1;
                break;

        }
        // The empty string is passed as the final argument to the four-argument FrescoLoad.loadGif
        // overload.
        FrescoLoad.loadGif(image, url, placeholderId, "");
    }
}
