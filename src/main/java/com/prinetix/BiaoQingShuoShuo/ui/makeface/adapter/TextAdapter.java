/*
 * Lists preset texts as buttons, and tapping a non-empty one posts it with code 4 through
 * EventPoster. Null and empty entries show a blank cell, and a null entry also drops any click
 * listener left on a recycled row.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;

import java.util.List;

/**
 * @描述 文本适配器
 */
public class TextAdapter extends RecyclerView.Adapter<TextAdapter.TextViewHolder> {

    private List<String> texts;
    /**
     * Created once from the context and reused for every new row.
     */
    private LayoutInflater inflater;
    Context context;

    public TextAdapter(Context context, List<String> texts) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.texts = texts;
    }

    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextViewHolder(inflater.inflate(R.layout.item_makeface_text, parent, false));
    }

    public void onBindViewHolder(TextViewHolder textviewholder, int position) {

        // Null entries go to the else branch, so toString is never called on null.
        if (texts.get(position)!=null){
            final String text = texts.get(position).toString();
            if (!TextUtils.isEmpty(text)) {
                textviewholder.textView.setText(text);
            } else {
                // Clears text a recycled holder may still show.
                textviewholder.textView.setText("");
            }

            textviewholder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty entry still gets a listener, but it posts nothing; a null entry has
                    // no listener at all.
                    if (!TextUtils.isEmpty(text)) {
                        EventPoster.postCodeMessage(4, text);
                    }
                }
            });
        } else {
            textviewholder.textView.setText("");
            // Removes a listener set when this holder last showed a non-null text.
            textviewholder.textView.setOnClickListener(null);
        }

    }


    @Override
    public int getItemCount() {
        // One row per entry, including null and empty ones.
        return texts.size();
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView.findViewById(R.id.btn);

        }
    }
}
