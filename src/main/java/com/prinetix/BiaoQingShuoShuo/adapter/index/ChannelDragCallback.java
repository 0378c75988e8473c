/*
 * Wraps the library drag-and-swipe callback so that view holders whose view type equals
 * fixedViewType get no drag or swipe directions, while all other holders keep the default flags.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.index;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;

public class ChannelDragCallback extends ItemDragAndSwipeCallback {

    public int fixedViewType = 2001;

    public ChannelDragCallback(BaseItemDraggableAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder.getItemViewType() == fixedViewType){
            return makeMovementFlags(0, 0);
        }
        return super.getMovementFlags(recyclerView, viewHolder);
    }

}
