/*
 * Shows a list of picture strings with Glide, using ButterKnife to find each cell's image and
 * selection layer. Mode "subject" hides the selection layer, mode "album" leaves it as inflated,
 * and any other mode loads no image. Every item tap opens SubjectDetailActivity with the string at
 * that position, the same string Glide loads.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.ui.activity.index.SubjectDetailActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MyFavorRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this with the caller's own list, so getItemCount reflects later
     * changes the caller makes to it.
     */
    List<String> pictures = new ArrayList<String>();
    Context context;
    private ItemClickListener listener;
    String mode;

    public MyFavorRecyclerAdapter(Context context, ArrayList<String> pictures, String mode) {
        this.context = context;
        this.pictures = pictures;
        this.mode = mode;
    }

    class MyFavorViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.pictrue_img)
        ImageView mPictrueImg;
        @Bind(R.id.selectedlayout)
        FrameLayout mSelectedlayout;

        public MyFavorViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public MyFavorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the inflater does not apply the root's XML layout
        // parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.myfavor_item, null);
        return new MyFavorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyFavorViewHolder viewHolder = (MyFavorViewHolder) holder;

        // Only "subject" hides the selection layer; "album" loads the same way but leaves the
        // layer's visibility unchanged.
        if ("subject".equals(mode)){
            viewHolder.mSelectedlayout.setVisibility(View.GONE);
            Glide.with(context)
                    .load(pictures.get(position))
                    .placeholder(R.mipmap.zhanweifu_tupian)
                    .crossFade()
                    .into(viewHolder.mPictrueImg);
        }
        else if ("album".equals(mode)){
            Glide.with(context)
                    .load(pictures.get(position))
                    .placeholder(R.mipmap.zhanweifu_tupian)
                    .crossFade()
                    .into(viewHolder.mPictrueImg);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubjectDetailActivity.startSubjectDetail(context,pictures.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

}
