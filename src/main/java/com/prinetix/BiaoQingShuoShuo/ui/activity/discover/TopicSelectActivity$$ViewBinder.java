/*
 * Binds seven views from the activity's layout into its fields and routes clicks on three of them
 * to the activity's single onClick method. unbind sets the same seven fields back to null, so it
 * must be called on the same target that bind filled.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.discover;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;

public class TopicSelectActivity$$ViewBinder<T extends TopicSelectActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails with the given description when the id is absent from the source,
        // so every id bound here must exist in the layout.
        view = finder.findRequiredView(source, R.id.et_search, "field 'et_search' and method 'onClick'");
        target.et_search = (EditText) finder.castView(view, R.id.et_search, "field 'et_search'");
        // ButterKnife's debouncing listener ignores a click that arrives before the previous one
        // has been posted back, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The view with id rl_search is cast to TextView, so a view of any other type under that
        // id makes castView fail during bind.
        view = finder.findRequiredView(source, R.id.rl_search, "field 'tvSearch' and method 'onClick'");
        target.tvSearch = (TextView) finder.castView(view, R.id.rl_search, "field 'tvSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
        target.tvRight = (TextView) finder.castView(view, R.id.tv_right, "field 'tvRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The remaining four views are bound as fields only, with no listeners.
        view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
        target.rv = (RecyclerView) finder.castView(view, R.id.rv, "field 'rv'");

        view = finder.findRequiredView(source, R.id.ll_topic_select_bar, "field 'mLlTopicSelectBar'");
        target.mLlTopicSelectBar = (LinearLayout) finder.castView(view, R.id.ll_topic_select_bar, "field 'mLlTopicSelectBar'");

        view = finder.findRequiredView(source, R.id.activity_topic_select, "field 'mActivityTopicSelect'");
        target.mActivityTopicSelect = (LinearLayout) finder.castView(view, R.id.activity_topic_select, "field 'mActivityTopicSelect'");

        view = finder.findRequiredView(source, R.id.rv_search_list, "field 'rv_search_list'");
        target.rv_search_list = (RecyclerView) finder.castView(view, R.id.rv_search_list, "field 'rv_search_list'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields assigned in bind.
        target.et_search = null;
        target.tvSearch = null;
        target.tvRight = null;
        target.rv = null;
        target.mLlTopicSelectBar = null;
        target.mActivityTopicSelect = null;
        target.rv_search_list = null;
    }
}
