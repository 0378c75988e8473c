/*
 * Shows a fixed row of seven share targets, each an icon with an id that is passed back on click.
 * Tapping an idle item first marks it selected, which swaps its icon for a spinning progress
 * image, and then reports its id and position to the ShareListener. While an item is selected,
 * every further tap is reported as blocked instead, until clearSelection returns the adapter to
 * idle. The value -1 in selectedPosition is that idle state.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.share;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.entity.ShareEntity;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享对话框适配器
 */
public class ShareAdapter extends RecyclerView.Adapter{

    /**
     * -1 means idle. Any other value is the item currently showing progress and locks out clicks.
     * The field is public, so outside code can also change it without triggering a redraw.
     */
    public int selectedPosition=-1;

    private ShareListener listener;

    private List<ShareEntity> shareItems;

    Context context;

    public List<ShareEntity> getShareItems(){
        return this.shareItems;
    }

    public ShareAdapter(Context context){
        this.context=context;

        // shareItems is still null at this point in the constructor, so the seven entries are
        // always built. Their order here is the on-screen order and the position reported to the
        // listener.
        if (shareItems==null){
            shareItems=new ArrayList<>();
            // Each entry pairs the id passed to onShareClicked with the drawable shown as its
            // icon.
            shareItems.add(new ShareEntity(R.id.weixin,R.drawable.preview_share_wechat_selecter));
            shareItems.add(new ShareEntity(R.id.qq,R.drawable.preview_share_qq_selecter));
            shareItems.add(new ShareEntity(R.id.qzone,R.drawable.preview_share_zone_selecter));
            shareItems.add(new ShareEntity(R.id.weixin_circle,R.drawable.preview_share_circle_selecter));
            shareItems.add(new ShareEntity(R.id.weibo,R.drawable.preview_share_weibo_selecter));
            shareItems.add(new ShareEntity(R.id.download,R.drawable.preview_share_download_selecter));
            shareItems.add(new ShareEntity(R.id.system,R.drawable.preview_share_system_selecter));
        }
    }

    /**
     * 界面变为可操作状态清除进度条
     */
    public void clearSelection(){
        this.selectedPosition=-1;
        // Redraws every item so that the progress view hides and all icons return.
        this.notifyDataSetChanged();
    }

    /**
     * 选中某个位置(显示动画,不可操作)
     */
    public void selectPosition(int position){
        selectedPosition=position;
        Logger.d("dialog_showProgres:"+position+",lastposition:"+selectedPosition);
        // A full redraw lets the newly chosen item show progress while all the others keep their
        // icons.
        this.notifyDataSetChanged();
    }

    public void setListener(ShareListener listener){
        this.listener=listener;
    }

    public interface ShareListener{
        /**
         * 分享项点击回调函数
         * @param viewId  分享项ID
         * @param position 位置
         */
        void onShareClicked(int viewId,int position);

        /**
         * 阻止点击(防止重复点击)
         */
        void onBlocked();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createShareViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ShareViewHolder.
        bindViewHolder((ShareViewHolder)holder,position);
    }

    public class ShareViewHolder extends RecyclerView.ViewHolder{

        ImageView progressView;

        ImageView imageView;

        View itemLayout;

        public ShareViewHolder(View itemView) {
            super(itemView);
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            imageView = ((ImageView) itemView.findViewById(R.id.image));
            itemLayout = itemView.findViewById(R.id.item);
            progressView = ((ImageView) itemView.findViewById(R.id.progress));
        }
    }

    public ShareViewHolder createShareViewHolder(ViewGroup parent, int viewType){
        View view=LayoutInflater.from(context).inflate(R.layout.item_share,parent,false);
        return new ShareViewHolder(view);
    }

    public void bindViewHolder(ShareViewHolder holder, final int position){
        Logger.d("dialog_onBindViewHolder,postion:"+position+",lastposition:"+selectedPosition);
        // There are three cases. When idle, the icon shows. The selected item hides its icon and
        // shows the animated progress view. Other items show their icon while another item is
        // busy. Both views are set every time because holders are recycled between positions.
        if (selectedPosition!=-1){
            if (selectedPosition==position){
                holder.progressView.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.INVISIBLE);
                playLoadingAnimation(holder.progressView);
            }else {
                holder.progressView.setVisibility(View.INVISIBLE);
                holder.imageView.setVisibility(View.VISIBLE);
            }
        }else {
            holder.progressView.setVisibility(View.INVISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
        }
        // The icon is set in every case, even when it is hidden behind the progress view.
        holder.imageView.setImageResource(shareItems.get(position).getImageRes());
        // A new listener is attached on each bind and captures the final position. It reads
        // selectedPosition when the tap happens, not when the item was bound.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectPosition runs before the listener is called, so a tap arriving during the
                // callback already sees the lock. For example, tapping QQ at position 1 sets
                // selectedPosition to 1, redraws with the spinner on item 1 and calls
                // onShareClicked(R.id.qq, 1). Later taps then go to onBlocked until
                // clearSelection.
                if (selectedPosition==-1){
                    selectPosition(position);
                    if (listener!=null){
                        listener.onShareClicked(shareItems.get(position).getOnClickViewId(),position);
                    }
                }else {
                    Logger.d("dialog_onClick_lastposition != -1");
                    if (listener!=null){
                        listener.onBlocked();
                    }
                }
            }
        });
    }

    /**
     * 播放加载动画
     */
    private void playLoadingAnimation(View view){
        // A new Animation instance is loaded each time the selected item is bound, and it is
        // started on the progress view.
        Animation animation= AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        view.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        // Always seven, the number of entries built in the constructor.
        return shareItems.size();
    }
}
