/*
 * Holds one brush-style row with its icon, its check-mark image and its root view, which
 * PaintStyleAdapter uses as the click target.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 画笔样式
 */
public class PaintStyleHolder extends RecyclerView.ViewHolder {

    /**
     * Set from iv_paint_style by create.
     */
    public ImageView icon;
    /**
     * Set from iv_gou, and PaintStyleAdapter shows or hides it to mark the selection.
     */
    public ImageView checkMark;
    /**
     * Same object as itemView, kept so the adapter can attach the click listener.
     */
    public View root;

    public PaintStyleHolder(View itemView,ImageView icon, ImageView checkMark) {
        super(itemView);
        // Applies AutoUtils.autoSize to the item view in the constructor, so every holder goes
        // through it.
        AutoUtils.autoSize(itemView);
        this.icon = icon;
        this.checkMark = checkMark;
        this.root=itemView;
    }
    public static PaintStyleHolder create(View itemView){
        ImageView icon=itemView.findViewById(R.id.iv_paint_style);
        ImageView checkMark=itemView.findViewById(R.id.iv_gou);
        return new PaintStyleHolder(itemView,icon,checkMark);
    }

    /**
     * resource may be a mipmap or a drawable such as a selector, because setImageResource accepts
     * either.
     */
    public void setIcon(int resource){
        icon.setImageResource(resource);
    }
}
