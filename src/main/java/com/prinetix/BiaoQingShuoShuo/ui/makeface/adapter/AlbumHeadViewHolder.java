/*
 * Holds the views of the header row above a material album list: an avatar, a name, a follow check
 * box, a description and an album count. create looks each view up by id in the inflated layout
 * and passes them all to the constructor. The setters then fill the views one at a time, and
 * loadAvatar uses the context kept at construction to load the image.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.utils.ImageLoadUtil;
import com.prinetix.BiaoQingShuoShuo.widget.CircleImageView;

public class AlbumHeadViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    /**
     * Public so MaterialAdapter can mark this layout full span when the header is attached to a
     * staggered grid.
     */
    public LinearLayout albumLayout;
    private CircleImageView avatar;
    private TextView nameText;
    private CheckBox followCheckBox;
    private TextView describeText;
    private TextView albumNumText;

    public AlbumHeadViewHolder(View itemView, Context context, LinearLayout albumLayout, CircleImageView avatar, TextView nameText, CheckBox followCheckBox, TextView describeText, TextView albumNumText) {
        super(itemView);
        this.context = context;
        this.albumLayout = albumLayout;
        this.avatar = avatar;
        this.nameText = nameText;
        this.followCheckBox = followCheckBox;
        this.describeText = describeText;
        this.albumNumText = albumNumText;
    }

    /**
     * Expects a view inflated from a layout that holds all six ids; an id the layout lacks leaves
     * that field null.
     */
    public static AlbumHeadViewHolder create(View itemView, Context context) {
        LinearLayout albumLayout = (LinearLayout) itemView.findViewById(R.id.ll_head_material_album);
        CircleImageView avatar = (CircleImageView) itemView.findViewById(R.id.civ_avatar);
        TextView nameText = (TextView) itemView.findViewById(R.id.tv_name);
        CheckBox followCheckBox = (CheckBox) itemView.findViewById(R.id.cb_follow);
        TextView describeText = (TextView) itemView.findViewById(R.id.tv_describe);
        TextView albumNumText = (TextView) itemView.findViewById(R.id.tv_album_num);
        return new AlbumHeadViewHolder(itemView, context, albumLayout, avatar, nameText, followCheckBox, describeText, albumNumText);
    }

    public void loadAvatar(String url) {
        // Passes a placeholder resource along with the url and target view.
        ImageLoadUtil.loadImage(context, url, avatar, R.mipmap.zhanweifu_touxiang);
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    /**
     * Sets the check state outright, so a recycled header shows the bound value whatever the user
     * tapped before.
     */
    public void setFollowed(boolean isFollowed) {
        if (isFollowed) {
            followCheckBox.setChecked(true);
        } else {
            followCheckBox.setChecked(false);
        }
    }

    public void setDescribe(String describe) {
        describeText.setText(describe);
    }

    public void setWorksNum(int num) {
        // Puts the count inside the fixed label's parentheses; for example, 3 gives 素材专辑(3).
        albumNumText.setText("素材专辑(" + num + ")");
    }
}
