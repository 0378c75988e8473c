/*
 * Backs a material screen whose position 0 is a banner header and whose remaining positions are
 * material categories. Data moves from the two lists into BannerHeadViewHolder and
 * MaterialItemHolder, and each category is shifted by one position to make room for the header.
 * The header is stretched across every column of a staggered grid when it is attached. Tapping a
 * category opens MaterialDetailActivity for that record.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.entity.BannerListEntity;
import com.prinetix.BiaoQingShuoShuo.entity.MaterialCategoryListEntity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.MaterialDetailActivity;
import com.stx.xhb.xbanner.XBanner;

import java.util.List;

public class MaterialAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The view type depends only on position, so there is exactly one header, always at position
     * 0.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private MaterialItemClickListener listener;
    private Context context;
    private Fragment fragment;
    private List<BannerListEntity.RecordsBean> banners;
    private List<MaterialCategoryListEntity.RecordsBean> categories;


    /**
     * The context is read from the fragment when the adapter is built, so the fragment should
     * already be attached at that point.
     */
    public MaterialAdapter2(Fragment fragment, List<BannerListEntity.RecordsBean> banners, List<MaterialCategoryListEntity.RecordsBean> categories) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.banners = banners;
        this.categories = categories;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The fragment, not the context, is passed to both holder factories.
        if (viewType == TYPE_HEADER) {
            return BannerHeadViewHolder.create(LayoutInflater.from(context).inflate(R.layout.head_gif_source, parent, false), fragment);
        } else {
            return MaterialItemHolder.create(LayoutInflater.from(context).inflate(R.layout.item_gif_source, parent, false), fragment);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MaterialItemHolder) {
            MaterialItemHolder gifViewHolder = (MaterialItemHolder) holder;
            // Subtracting one skips the header. For example, with 3 categories there are 4
            // positions, and position 3 binds categories.get(2).
            final MaterialCategoryListEntity.RecordsBean entity = categories.get(position - 1);
            gifViewHolder.loadGif(entity.getFullCover());
            gifViewHolder.setText(entity.getName());
            gifViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MaterialDetailActivity.start(context, entity);
                }
            });

        } else {
            // The banner click handler is attached even when banners is null and bindBanners is
            // skipped.
            BannerHeadViewHolder headViewHolder = (BannerHeadViewHolder) holder;
            if (banners != null)
                headViewHolder.bindBanners(banners);
            headViewHolder.banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                @Override
                public void onItemClick(XBanner banner, int position) {
                    // Shows the tapped banner index as a short toast.
                    Toast.makeText(context, position + "", Toast.LENGTH_SHORT).show();

                }
            });

        }
    }

    /**
     * The header's layout params are cast to StaggeredGridLayoutManager.LayoutParams, so this
     * adapter expects a staggered grid layout manager. setFullSpan lets the header fill every
     * column instead of one cell.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The position is read when the view is attached, and position 0 maps to the header type.
        if (isHeader(getItemViewType(holder.getLayoutPosition()))) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) ((BannerHeadViewHolder) holder).gifSourceLayout.getLayoutParams();
            params.setFullSpan(true);
        }
    }


    private boolean isHeader(int viewType) {
        return viewType == TYPE_HEADER;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_HEADER;
        else
            return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // A null category list still yields one item, so the header is always shown.
        return categories == null ? 1 : categories.size() + 1;
    }

    public void setOnItemClickListener(MaterialItemClickListener listener) {
        this.listener = listener;
    }

    public interface MaterialItemClickListener {
        void onItemClick(View v, int pos);
    }
}
