/*
 * Shows six filter cells inflated from a fixed layout. Binding leaves each cell as inflated, and a
 * listener can be stored to report a selected position.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;

public class FilterAdapter2 extends RecyclerView.Adapter<FilterAdapter2.FilterViewHolder> {

    Context context;
    public FilterAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fliter, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {
    }

    @Override
    public int getItemCount() {
        // Fixed at six; the count does not depend on any data.
        return 6;
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;
        TextView nameText;
        public FilterViewHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_pic);
            nameText = (TextView) itemView.findViewById(R.id.tv_fliter_name);
        }
    }

    public FilterSelectListener listener;


    public void setListener(FilterSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the index of the chosen filter cell.
     */
    public interface FilterSelectListener{
      void   onSelected( int  position);
    }
}
