/*
 * Holds one material category tile with an image and a caption. loadGif draws the cover into a
 * SimpleDraweeView through FrescoLoad, choosing one of seven placeholder backgrounds at random.
 * MaterialAdapter2 creates these holders through create and calls loadGif and setText when
 * binding.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Random;

public class MaterialItemHolder extends RecyclerView.ViewHolder {
    public LinearLayout layout;
    public SimpleDraweeView image;
    public TextView text;
    private Fragment fragment;

    /**
     * The fragment is stored but none of the methods shown here read it.
     */
    public MaterialItemHolder(View itemView, Fragment fragment, LinearLayout layout, SimpleDraweeView image, TextView text) {
        super(itemView);
        this.fragment = fragment;
        this.layout = layout;
        this.image = image;
        this.text = text;
    }

    /**
     * Expects ll_material_item, iv_gif_source and tv_gif_source in the item view, as in the
     * item_gif_source layout.
     */
    public static MaterialItemHolder create(View itemView, Fragment fragment) {
        LinearLayout layout = itemView.findViewById(R.id.ll_material_item);
        SimpleDraweeView image = itemView.findViewById(R.id.iv_gif_source);
        TextView text = itemView.findViewById(R.id.tv_gif_source);
        return new MaterialItemHolder(itemView, fragment, layout, image, text);
    }

    public void loadGif(String url) {
        int placeholderId;
        // nextInt(7) yields 0 to 6. Values 1 to 6 map to backgrounds 2 to 7, and 0 takes the
        // default and maps to background 1, so each colour has a one-in-seven chance.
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
        // Uses the three-argument FrescoLoad.loadGif overload.
        FrescoLoad.loadGif(image, url, placeholderId);

    }

    public void setText(String text) {
        this.text.setText(text);
    }
}
