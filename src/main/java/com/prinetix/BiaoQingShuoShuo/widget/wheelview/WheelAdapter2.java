package com.prinetix.BiaoQingShuoShuo.widget.wheelview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter of a WheelView: subclasses make the view of one entry in createItemView. The
 * wheel's blank rows above the first and below the last entry (so that every entry can reach the
 * middle row) are added here, and every row gets the wheel's row height.
 */
public abstract class WheelAdapter2<T> extends BaseAdapter {

    protected List<T> list = new ArrayList<>();
    /** The entry in the wheel's middle row. */
    protected int currentPosition;
    private int blankRows;
    private int rowHeight;

    protected abstract View createItemView(int position, View convertView, ViewGroup parent);

    void setWheelData(List<T> data, int blankRows, int rowHeight) {
        this.list = data != null ? data : new ArrayList<T>();
        this.blankRows = blankRows;
        this.rowHeight = rowHeight;
        notifyDataSetChanged();
    }

    void setCurrentPosition(int position) {
        if (currentPosition != position) {
            currentPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list.size() + 2 * blankRows;
    }

    @Override
    public T getItem(int position) {
        int index = position - blankRows;
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) == null ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (getItemViewType(position) == 1) {
            view = convertView != null ? convertView : new View(parent.getContext());
        } else {
            view = createItemView(position - blankRows, convertView, parent);
        }
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
