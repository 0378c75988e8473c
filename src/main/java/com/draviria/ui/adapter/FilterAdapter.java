/*
 * Shows the filters as a row of cells built in code, a thumbnail above a name, with the marked
 * cell kept as a single position. Binding colours each cell from that position and loads its
 * thumbnail through a per-path cache. A tap moves the position, redraws every cell and then hands
 * the tapped filter to the listener, so the highlight changes before the listener runs. The filter
 * list is kept as passed in, not copied.
 */
package com.draviria.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviria.tracker.bean.KwFilter;
import com.draviria.ui.bean.FilterSetConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The row of filters: each cell shows the filter's thumbnail (an asset, see FilterSetConfig) over
 * its name. A tap marks the cell and reports the filter.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    private static final String TAG = "FilterAdapter";
    private static final int SELECTED_COLOR = Color.parseColor("#FF4081");
    private static final int NORMAL_TEXT_COLOR = Color.parseColor("#333333");

    private final Context context;
    private final List<KwFilter> filters;
    /**
     * Keyed by asset path; a null value is stored when opening or decoding fails, so containsKey
     * tells a failed path from an untried one and a broken asset is not read again on every bind.
     */
    private final Map<String, Bitmap> thumbs = new HashMap<>();
    /**
     * Starts at 0, so the first filter shows as marked before any tap; it is not moved when the
     * list changes.
     */
    private int selectedPosition = 0;
    private onFilterChangeListener filterChangeListener;

    public FilterAdapter(Context context, List<KwFilter> filters) {
        this.context = context;
        this.filters = filters;
    }

    public void setOnFilterChangeListener(onFilterChangeListener listener) {
        this.filterChangeListener = listener;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(4);
        cell.setPadding(padding, padding, padding, padding);
        ImageView thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumb.setBackgroundColor(Color.DKGRAY);
        // A fixed 60dp square; CENTER_CROP fills it, and the dark grey background shows when there
        // is no bitmap.
        cell.addView(thumb, new LinearLayout.LayoutParams(dp(60), dp(60)));
        TextView name = new TextView(context);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setGravity(Gravity.CENTER);
        cell.addView(name, new LinearLayout.LayoutParams(dp(60), ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FilterHolder(cell, thumb, name);
    }

    @Override
    public void onBindViewHolder(final FilterHolder holder, int position) {
        KwFilter filter = filters.get(position);
        holder.name.setText(filter.getName());
        holder.thumb.setImageBitmap(loadThumb(filter));
        // Both states are set on every bind because holders are recycled: a cell that was marked
        // must be reset when it is reused for another filter.
        boolean selected = position == selectedPosition;
        holder.name.setTextColor(selected ? Color.WHITE : NORMAL_TEXT_COLOR);
        holder.itemView.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position is read at tap time rather than the position
                // captured at bind, which can be stale; NO_POSITION means the cell is being
                // removed.
                int clicked = holder.getAdapterPosition();
                if (clicked == RecyclerView.NO_POSITION) {
                    return;
                }
                selectedPosition = clicked;
                // A full refresh redraws both the old and the new marked cell.
                notifyDataSetChanged();
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChanged(filters.get(clicked));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters == null ? 0 : filters.size();
    }

    /** The thumbnail named in filters.json, decoded once; null (a grey cell) when there is none. */
    private Bitmap loadThumb(KwFilter filter) {
        // Only filters read from filters.json carry a thumbnail path; any other KwFilter gets a
        // grey cell.
        if (!(filter instanceof FilterSetConfig.FilterItem)) {
            return null;
        }
        String path = ((FilterSetConfig.FilterItem) filter).getThumb();
        if (path == null || path.length() == 0) {
            return null;
        }
        if (!thumbs.containsKey(path)) {
            Bitmap bitmap = null;
            try {
                InputStream in = context.getAssets().open(path);
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "filter thumbnail " + path + ": " + e);
            }
            thumbs.put(path, bitmap);
        }
        return thumbs.get(path);
    }

    private int dp(int value) {
        // Rounds dp to pixels by screen density; at density 1.5, dp(4) is 6 and dp(60) is 90.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;

        FilterHolder(View itemView, ImageView thumb, TextView name) {
            super(itemView);
            this.thumb = thumb;
            this.name = name;
        }
    }

    public interface onFilterChangeListener {
        void onFilterChanged(KwFilter kwFilter);
    }
}
