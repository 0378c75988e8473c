/*
 * Base for view holders that inflate a layout into a given parent, prepare its views once, then
 * bind data objects of type T to them. Callers run inflate2 before setData, because bindData
 * relies on the views that initViews prepared.
 */
package com.prinetix.BiaoQingShuoShuo.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseHolder<T> {
    private Context context;
    private View rootView;
    private T data;

    public BaseHolder(Context context) {
        this.context = context;
    }


    public void inflate2(ViewGroup parent) {
        int layoutId = getLayoutId();
        if (layoutId <= 0) {
            throw new IllegalStateException("Please check your layout id in resLayoutId() method");
        }
        // With attachToRoot true, inflate returns parent itself, so rootView and the view handed
        // to initViews are the parent ViewGroup, not the layout's own root.
        rootView = LayoutInflater.from(context).inflate(layoutId, parent, true);
        initViews(rootView);
    }

    public void setData(T data) {
        this.data = data;
        // Null is stored but not bound, so the views keep whatever was bound last.
        if (this.data != null) {
            bindData(data);
        }
    }

    public Context getContext() {
        return context;
    }

    public View getRootView() {
        return rootView;
    }

    public T getData() {
        return data;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView);

    protected abstract void bindData(T data);


}
