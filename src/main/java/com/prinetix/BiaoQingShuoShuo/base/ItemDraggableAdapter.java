package com.prinetix.BiaoQingShuoShuo.base;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The app's base for lists whose items can be dragged into a new order (the channel grids).
 */
public abstract class ItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseItemDraggableAdapter<T, K> {

    public ItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
