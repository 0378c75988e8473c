/*
 * Offers five fixed overlay choices in a RecyclerView, drawing a hard-coded image for each
 * position. Position 3 also shows the current user's nickname. The selected position shows a check
 * view. Tapping an item moves the selection there, redraws the list and reports the new position
 * to an OverlayClickListener. The initial selection comes from the constructor.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;

import java.util.List;

/**
 * 水印Adapter
 */
public  class OverlayAdapter extends RecyclerView.Adapter{
    Context context;

    /**
     * 当前选中的水印项
     */
    private int selectedPosition=3;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOverlayViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns OverlayViewHolder.
        bindViewHolder((OverlayViewHolder) holder,position);
    }

    public class OverlayViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;
        TextView textView;
        ImageView checkView;
        View rootView;
        public OverlayViewHolder(View itemView) {
            super(itemView);
            rootView=itemView;
            textView = (TextView) itemView.findViewById(R.id.tv);
            imageView = (ImageView) itemView.findViewById(R.id.iv);
            checkView = (ImageView) itemView.findViewById(R.id.sel);
        }
    }

    /**
     * 水印项点击监听
     */
    public interface OverlayClickListener{
        /**
         * 点击其中一项
         * @param position 点击项的坐标
         */
        void onItemClick(int position);
    }

    private List<String> items ;

    private OverlayClickListener clickListener;

    public List<String> getItems() {
        return items;
    }

    public void setClickListener(OverlayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public OverlayAdapter(Context context,int selectPosition) {
        this.context = context;
        this.selectedPosition=selectPosition;
    }

    public OverlayViewHolder createOverlayViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_overlay, parent, false);
        com.zhy.autolayout.utils.AutoUtils.autoSize(view);
        return new OverlayViewHolder(view);
    }

    public void bindViewHolder(final OverlayViewHolder holder, final int position) {
        // The position alone picks the picture. Only case 3 shows text, and the other cases hide
        // it explicitly because the holder may last have been bound at position 3.
        switch (position){
            case 0:
                holder.imageView.setImageResource(R.mipmap.jinzhi);
                holder.textView.setVisibility(View.GONE);
                break;
            case 1:
                holder.imageView.setImageResource(R.mipmap.shuiyin_logo_preview);
                holder.textView.setVisibility(View.GONE);
                break;
            case 2:
                holder.imageView.setImageResource(R.mipmap.shuiyin_logo_name_preview);
                holder.textView.setVisibility(View.GONE);
                break;
            case 3:
                holder.imageView.setImageResource(R.mipmap.shuiyin_logo_preview);
                holder.textView.setVisibility(View.VISIBLE);
                // The nickname is read again on every bind, so a changed nickname appears on the
                // next redraw. A nickname abc is shown as @abc.
                holder.textView.setText("@"+ UserInfoUtil.getUserInfo().getNickname());
                break;
            case 4:
                holder.imageView.setImageResource(R.mipmap.shuiyin_name_preview);
                holder.textView.setVisibility(View.GONE);
                break;
        }
        // Both branches set visibility so that a recycled holder does not keep a stale check.
        if(selectedPosition==position){
            holder.checkView.setVisibility(View.VISIBLE);
        }else {
            holder.checkView.setVisibility(View.INVISIBLE);
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition is read at tap time rather than using the captured position.
                // For example, tapping item 2 while 3 is selected sets selectedPosition to 2,
                // moves the check and calls onItemClick(2).
                int clickPosition=holder.getLayoutPosition();
                selectedPosition=clickPosition;
                // A full redraw is needed because the previously checked item must hide its check,
                // and its position is not kept anywhere else.
                notifyDataSetChanged();
                if (clickListener!=null){
                    clickListener.onItemClick(clickPosition);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Fixed at five to match cases 0..4 in bindViewHolder, so changing either one means
        // changing the other.
        return 5;
    }
}
