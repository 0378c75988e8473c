/*
 * Shows a material album as a staggered grid. Position 0 is a header with the author's avatar,
 * name, follow state, summary and works count. Every later position is a category cell with a GIF
 * cover and a name, and tapping it opens MaterialDetailActivity. The header takes its avatar and
 * name from the first record's user and the other fields from the separate user object.
 * onViewAttachedToWindow makes the header span all columns.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.entity.MaterialCategoryListEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.UserDetailEntity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.MaterialDetailActivity;

import java.util.List;

/**
 * 素材
 */
public class MaterialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Can be null, and then binding leaves the header's follow state, summary and count untouched.
     */
    private UserDetailEntity user;
    private List<MaterialCategoryListEntity.RecordsBean> records;

    /**
     * The header uses type 0, set only for position 0 by getItemViewType; every other row uses
     * type 1.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Stored by setOnItemClickListener for callers.
     */
    private OnItemClickListener itemClickListener;//item点击事件

    public MaterialAdapter(Context context, UserDetailEntity user, List<MaterialCategoryListEntity.RecordsBean> records) {
        this.context = context;
        this.user = user;
        this.records = records;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return AlbumHeadViewHolder.create(LayoutInflater.from(context).inflate(R.layout.head_material_album, parent, false), context);
        } else {
            return GifSourceHolder.create(LayoutInflater.from(context).inflate(R.layout.item_gif_source, parent, false), context);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder type chooses the branch, and it follows the view type: only position 0
        // creates an AlbumHeadViewHolder.
        if (holder instanceof GifSourceHolder) { //判断holder的实际类型
            GifSourceHolder tempHolder = (GifSourceHolder) holder;
            // Offset by one for the header: position 1 shows record 0, and position n shows record
            // n - 1.
            final MaterialCategoryListEntity.RecordsBean category = records.get(position - 1);
            tempHolder.loadGif(category.getCover());
            tempHolder.setText(category.getName());
            tempHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // category is final, so the click opens the record bound at this time.
                    MaterialDetailActivity.start(context,category);
                }
            });
        } else {
            AlbumHeadViewHolder tempHolder = (AlbumHeadViewHolder) holder;
            // This branch runs only for position 0, so records.get(position) is the first record,
            // and its user supplies the avatar and the name.
            tempHolder.loadAvatar(records.get(position).getUser().getAvatar());
            tempHolder.setName(records.get(position).getUser().getName());
            if (user != null) {
                tempHolder.setFollowed(user.isIsFollow());
                tempHolder.setDescribe(user.getSummary());
                tempHolder.setWorksNum(user.getWorksNum());
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Looks the view type up again from the holder's current layout position.
        int type = getItemViewType(holder.getLayoutPosition());
        if (isHeaderPosition(type)) {
            // The header's layout params are cast to StaggeredGridLayoutManager's, so this adapter
            // must run under that layout manager; full span stretches the header across all
            // columns.
            AlbumHeadViewHolder viewHolder = (AlbumHeadViewHolder) holder;
            ((StaggeredGridLayoutManager.LayoutParams) viewHolder.albumLayout.getLayoutParams()).setFullSpan(true);
        }
    }

    private boolean isHeaderPosition(int type) {
        return type == TYPE_HEADER;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the header, and every other row is a category cell.
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The header plus a row per record; a null or empty list shows not even the header, which
        // reads the first record's user.
        return records == null || records.isEmpty() ? 0 : records.size() + 1;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
