/*
 * Connects MainActivity's annotated view fields to the views of its layout and wires the add
 * button's click to the activity. bind looks up each required view by id, casts it to the field's
 * type and stores it on the target; unbind clears the same eight fields so the activity no longer
 * holds the views. bind must run before any code that uses these fields.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.presenter.MainPlusPresenter;

public class MainActivity$$ViewBinder<T extends com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView/castView pair takes a description string that the finder uses in its
     * error if the id is missing or the view has the wrong type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.castView(finder.findRequiredView(source, R.id.rb_index, "field 'rbIndex'"), R.id.rb_index, "field 'rbIndex'");
        target.rbIndex = (RadioButton) view;
        view = finder.castView(finder.findRequiredView(source, R.id.rb_follow, "field 'rbFollow'"), R.id.rb_follow, "field 'rbFollow'");
        target.rbFollow = (RadioButton) view;
        view = finder.castView(finder.findRequiredView(source, R.id.rb_discover, "field 'rbDiscover'"), R.id.rb_discover, "field 'rbDiscover'");
        target.rbDiscover = (RadioButton) view;
        view = finder.castView(finder.findRequiredView(source, R.id.rb_mine, "field 'rbMine'"), R.id.rb_mine, "field 'rbMine'");
        target.rbMine = (RadioButton) view;
        view = finder.castView(finder.findRequiredView(source, R.id.rg_main, "field 'rgMain'"), R.id.rg_main, "field 'rgMain'");
        target.rgMain = (RadioGroup) view;
        view = finder.castView(finder.findRequiredView(source, R.id.fl_body, "field 'flBody'"), R.id.fl_body, "field 'flBody'");
        target.flBody = (FrameLayout) view;
        // The add button's view is looked up once and used both for the ivAdd field and as the
        // place to attach the click listener.
        view = finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onClick'");
        target.ivAdd = (ImageView) finder.castView(view, R.id.iv_add, "field 'ivAdd'");
        // The debouncing listener drops clicks that follow too quickly after the previous one,
        // then forwards the rest to the activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        view = finder.castView(finder.findRequiredView(source, R.id.main_presenter, "field 'mainPresenter'"), R.id.main_presenter, "field 'mainPresenter'");
        target.mainPresenter = (MainPlusPresenter) view;
    }

    /**
     * Sets every field that bind assigned back to null, including the plus-menu view.
     */
    @Override
    public void unbind(T target) {
        target.rbIndex = null;
        target.rbFollow = null;
        target.rbDiscover = null;
        target.rbMine = null;
        target.rgMain = null;
        target.flBody = null;
        target.ivAdd = null;
        target.mainPresenter = null;
    }
}
