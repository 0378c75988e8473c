/*
 * Shows the stickers in a grid, followed by one optional footer cell at the last position. The
 * marked cell is one position; a tap on a sticker cell goes to selectSticker, which moves the
 * mark, redraws, starts a background thread that writes the sticker through the handler (except
 * for the "no sticker" entry) and reports the choice to the listener at once, without waiting for
 * that write. Thumbnails are decoded from files beside the sticker set and cached by name. init
 * supplies the context, handler and listener; before it runs, cells use the parent's context and
 * taps are neither written nor reported.
 */
package com.draviria.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviria.tracker.bean.conf.StickerConfig;
import com.draviria.tracker.common.Config;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sticker grid: each cell shows the sticker's thumbnail ("name.png" beside the sticker set
 * file, put there by KwResourceHelper) over its name; the "no sticker" cell shows "无". A tap
 * marks the cell, writes the chosen sticker back to the set through the handler and reports it.
 * An added footer view closes the grid across the full width.
 */
public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_STICKER = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int SELECTED_COLOR = Color.parseColor("#FF4081");

    /**
     * Kept as passed in; its size decides which positions are stickers and which is the footer.
     */
    private final List<StickerConfig> stickers;
    private final Map<String, Bitmap> thumbs = new HashMap<>();
    private Context context;
    private IStickerHandler stickerHandler;
    private onStickerChangeListener stickerChangeListener;
    private View footerView;
    /**
     * Starts at 0, so the first entry shows as marked before any tap.
     */
    private int selectedPosition = 0;

    public StickerAdapter(List<StickerConfig> stickers) {
        this.stickers = stickers;
    }

    public void init(Context context, IStickerHandler handler, onStickerChangeListener listener) {
        this.context = context;
        this.stickerHandler = handler;
        this.stickerChangeListener = listener;
    }

    public void addFooterView(View footerView) {
        this.footerView = footerView;
        // A full refresh because the item count grows by one when a footer is first added.
        notifyDataSetChanged();
    }

    /** The footer spans the whole row of a grid. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is set only for a GridLayoutManager that is already on the RecyclerView
        // when this adapter attaches; other layout managers are left as they are.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 4, the footer takes all 4 columns and each sticker
                    // takes 1.
                    return getItemViewType(position) == TYPE_FOOTER ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 stickers and a footer, positions 0 to 4 are stickers and position 5 is the
        // footer.
        return position < stickers.size() ? TYPE_STICKER : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        return stickers.size() + (footerView != null ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context viewContext = context != null ? context : parent.getContext();
        if (viewType == TYPE_FOOTER) {
            // The footer sits inside a wrapper frame, so the one footer view can move to whichever
            // holder is bound at that position.
            FrameLayout holder = new FrameLayout(viewContext);
            holder.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterHolder(holder);
        }
        LinearLayout cell = new LinearLayout(viewContext);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(viewContext, 4);
        cell.setPadding(padding, padding, padding, padding);
        ImageView thumb = new ImageView(viewContext);
        thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cell.addView(thumb, new LinearLayout.LayoutParams(dp(viewContext, 48), dp(viewContext, 48)));
        TextView name = new TextView(viewContext);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        name.setTextColor(Color.parseColor("#333333"));
        name.setGravity(Gravity.CENTER);
        name.setSingleLine(true);
        cell.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new StickerHolder(cell, thumb, name);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            // A view can have only one parent: if the footer still sits in an older frame it is
            // detached first, because addView on a view that has a parent throws
            // IllegalStateException.
            if (footerView.getParent() != frame) {
                if (footerView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footerView.getParent()).removeView(footerView);
                }
                frame.removeAllViews();
                frame.addView(footerView);
            }
            return;
        }
        final StickerHolder stickerHolder = (StickerHolder) holder;
        StickerConfig sticker = stickers.get(position);
        // An identity check against the shared "no sticker" instance; that entry shows no
        // thumbnail.
        boolean none = sticker == StickerConfig.NO_STICKER;
        stickerHolder.name.setText(none ? "无" : sticker.getName());
        stickerHolder.thumb.setImageBitmap(none ? null : loadThumb(sticker.getName()));
        // Both colours are set on every bind so that recycled cells lose an old highlight.
        boolean selected = position == selectedPosition;
        stickerHolder.itemView.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
        stickerHolder.name.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
        stickerHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clicked = stickerHolder.getAdapterPosition();
                // The upper bound keeps a tap from indexing past the sticker list, for example
                // after the list has shrunk.
                if (clicked == RecyclerView.NO_POSITION || clicked >= stickers.size()) {
                    return;
                }
                selectSticker(clicked);
            }
        });
    }

    private void selectSticker(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
        final StickerConfig sticker = stickers.get(position);
        // The "no sticker" entry is never written back; it is only reported to the listener.
        if (sticker != StickerConfig.NO_STICKER && stickerHandler != null) {
            // The set file is rewritten off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    stickerHandler.writeSticker(sticker);
                }
            }).start();
        }
        // Runs on the main thread right after the write thread starts, so the listener may see the
        // choice before the set file is rewritten.
        if (stickerChangeListener != null) {
            stickerChangeListener.onStickerChanged(sticker);
        }
    }

    /** "name.png" beside the sticker set file, decoded once; null when it is missing. */
    private Bitmap loadThumb(String name) {
        if (!thumbs.containsKey(name)) {
            // The folder is derived from the sticker set path on each cache miss, matching where
            // KwResourceHelper copies the thumbnails.
            File folder = new File(Config.getStickerConfigPath()).getParentFile();
            File file = new File(folder, name + ".png");
            // A null result is cached too, so a missing file is not checked again while this
            // adapter lives.
            thumbs.put(name, file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null);
        }
        return thumbs.get(name);
    }

    private static int dp(Context context, int value) {
        // Rounds dp to pixels by density; at density 2, dp(48) is 96.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    static class StickerHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;

        StickerHolder(View itemView, ImageView thumb, TextView name) {
            super(itemView);
            this.thumb = thumb;
            this.name = name;
        }
    }

    /**
     * Holds only the wrapper frame; the footer view itself is moved into it at bind.
     */
    static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }

    /** Keeps a chosen sticker in the stored sticker set. */
    public interface IStickerHandler {
        void writeSticker(StickerConfig sticker);
    }

    public interface onStickerChangeListener {
        void onStickerChanged(StickerConfig sticker);
    }
}
