/*
 * Shows a horizontal row of fonts followed by one add cell. Each font cell draws the character 字
 * in its typeface. Tapping a font records its position, posts the typeface through EventPoster and
 * rebinds every row, so only that cell shows the selector. Tapping the trailing add cell opens
 * FontListActivity.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.FontListActivity;
import com.prinetix.library.util.common.PageSwitchUtil;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    Context context;
    private List<Typeface> fonts;//字体列表
    /**
     * -1 means no font is selected, so no cell shows the selector until the first tap.
     */
    private int selectedPosition = -1;

    public FontAdapter(Context context, List<Typeface> fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hor_font, parent, false));
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, final int position) {
        // The selection is checked first; the add cell can never match it because its click opens
        // the list instead of setting selectedPosition.
        if (selectedPosition == position) {
            holder.selectorImage.setVisibility(View.VISIBLE);
            holder.fontText.setBackgroundResource(R.drawable.shape_oval_white_sys_line);
            holder.fontText.setText("字");
        } else if(position == fonts.size()){
            holder.selectorImage.setVisibility(View.GONE);
            holder.fontText.setText("");
            holder.fontText.setBackgroundResource(R.mipmap.tianjiaziti);
        } else {
            holder.selectorImage.setVisibility(View.GONE);
            holder.fontText.setBackgroundResource(R.drawable.shape_oval_white);
            holder.fontText.setText("字");
        }
        // Skipping the add cell keeps fonts.get in range; a null typeface leaves the TextView's
        // current typeface unchanged.
        if (position !=  fonts.size()) {
            Typeface typeface = fonts.get(position);
            if (typeface != null) {
                holder.fontText.setTypeface(typeface);
            }

        }
        holder.fontText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time; notifyDataSetChanged rebinds every
                // row, so the listeners are set again with fresh positions.
                if (position ==  fonts.size()){
                    PageSwitchUtil.start(context, FontListActivity.class);
                }else {
                    selectedPosition = position;
                    EventPoster.postTypeface(fonts.get(position));
                    notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // One extra row for the add cell: 3 fonts give 4 rows, with 0 to 2 as fonts and 3 as the
        // add cell.
        return fonts.size() + 1;
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        ImageView selectorImage;
        TextView fontText;
        public FontViewHolder(View itemView) {
            super(itemView);
            fontText = (TextView) itemView.findViewById(R.id.tv_font);
            selectorImage = (ImageView) itemView.findViewById(R.id.iv_selector);
        }
    }
}
