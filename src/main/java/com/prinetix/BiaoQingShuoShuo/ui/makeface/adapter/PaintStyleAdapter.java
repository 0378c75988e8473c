/*
 * Lists seven fixed brush-style icons and marks the entry whose index equals selected with a check
 * mark. Clicks reach the adapter through PaintStyleViewClickListener, and onItemClick then passes
 * the holder's check-mark view and current position to the registered PaintStyleItemClickListener.
 * Callers are expected to update selected and redraw to move the mark.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinetix.BiaoQingShuoShuo.R;

import java.util.ArrayList;
import java.util.List;

public class PaintStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private PaintStyleItemClickListener listener;
    /**
     * -1 matches no position, so no check mark shows until a caller assigns a real index.
     */
    public Integer selected = -1;
    private List<Integer> styles;


    public PaintStyleAdapter(Context context) {
        this.context = context;
        loadStyles();
    }

    /**
     * The list order defines the positions, for example position 6 is the mosaic selector drawable
     * and the item count is 7.
     */
    private void loadStyles() {
        styles = new ArrayList<>();
        styles.add(R.mipmap.suoluetu1);
        styles.add(R.mipmap.suoluetu2);
        styles.add(R.mipmap.suoluetu3);
        styles.add(R.mipmap.yingguang1);
        styles.add(R.mipmap.yingguang2);
        styles.add(R.mipmap.yingguang3);
        styles.add(R.drawable.selector_rb_mosaic);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return PaintStyleHolder.create(LayoutInflater.from(context).inflate(R.layout.item_paint_style, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PaintStyleHolder paintStyleHolder = (PaintStyleHolder) holder;
        paintStyleHolder.setIcon(styles.get(position));
        // selected is unboxed for the comparison, so it must not be null.
        if (position == selected) {
            paintStyleHolder.checkMark.setVisibility(View.VISIBLE);
        } else {
            paintStyleHolder.checkMark.setVisibility(View.GONE);
        }
        // Click handlers are attached only while a listener is set, so the listener should be
        // registered before rows are bound, or rows bound earlier will not respond.
        if (listener != null) {
            paintStyleHolder.root.setOnClickListener(PaintStyleViewClickListener.create(this, paintStyleHolder));
        }

    }

    /**
     * Reports the check-mark view rather than the clicked view v. The position is read when the
     * click happens, not when the row was bound.
     */
    final void onItemClick(PaintStyleHolder holder, View v) {
        int position = holder.getLayoutPosition();
        listener.onItemClick(holder.checkMark, position);

    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    public void setOnItemClickListener(PaintStyleItemClickListener listener) {
        this.listener = listener;
    }

    public interface PaintStyleItemClickListener {
        void onItemClick(View v, int pos);
    }
}
