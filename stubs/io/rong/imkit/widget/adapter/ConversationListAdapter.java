// Stand-in for the RongCloud IM kit's conversation list adapter (io.rong.imkit). The app subclasses
// it and builds its own row views through newView and bindView.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.model.UIConversation;

/**
 * Stand-in list adapter over UIConversation rows. A subclass may build a different view per
 * position, so each row's view is built by newView and filled by bindView.
 */
public class ConversationListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UIConversation> items = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the rows (called by ConversationListFragment). */
    public void setItems(List<UIConversation> conversations) {
        items.clear();
        items.addAll(conversations);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = newView(context, position, parent);
        bindView(view, position, getItem(position));
        return view;
    }

    /** A plain text row; the app's subclass inflates its own. */
    protected View newView(Context context, int position, ViewGroup group) {
        return new TextView(context);
    }

    protected void bindView(View convertView, int position, UIConversation data) {
        if (convertView instanceof TextView) {
            ((TextView) convertView).setText(data.getUIConversationTitle());
        }
    }

    protected View findViewById(View view, int id) {
        return view.findViewById(id);
    }
}
