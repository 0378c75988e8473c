/*
 * Wires ReportActivity's views to its fields and to its click handler, and clears those fields
 * again in unbind. bind looks up each id through the Finder, casts the view to the field's type
 * and stores it on the target. Eight of the views (rb1–rb6, tvReport, tvTip) also get a debouncing
 * click listener that forwards to target.onClick, so one switch on the view id in the activity
 * handles every click. titleBar, rg1, rg2, etInput, tvNum and llInput are bound as fields only.
 * unbind nulls all fourteen fields but leaves the click listeners on the views.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;

public class ReportActivity$$ViewBinder<T extends ReportActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused for each lookup; for views that also get a listener it keeps the uncast
        // View, so setOnClickListener can be called after the field is stored.
        View view;
        // findRequiredView throws an exception naming the field when the id is missing from the
        // inflated layout, and castView reports a type mismatch with the same description, so a
        // renamed or removed id fails at bind time instead of leaving a null field.
        view = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
        target.titleBar = (TitleBarLayout) view;
        view = finder.findRequiredView(source, R.id.rb1, "field 'rb1' and method 'onClick'");
        target.rb1 = (RadioButton) finder.castView(view, R.id.rb1, "field 'rb1'");
        // DebouncingOnClickListener drops further clicks on debounced views until the main thread
        // has handled the first one, so a rapid double tap reaches onClick once; target is final
        // so the anonymous class can capture it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rb2, "field 'rb2' and method 'onClick'");
        target.rb2 = (RadioButton) finder.castView(view, R.id.rb2, "field 'rb2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rb3, "field 'rb3' and method 'onClick'");
        target.rb3 = (RadioButton) finder.castView(view, R.id.rb3, "field 'rb3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The RadioGroups get no listener here; ReportActivity calls clearCheck on them from
        // onClick so that only the last reason clicked stays selected.
        view = finder.castView(finder.findRequiredView(source, R.id.rg1, "field 'rg1'"), R.id.rg1, "field 'rg1'");
        target.rg1 = (RadioGroup) view;
        view = finder.findRequiredView(source, R.id.rb4, "field 'rb4' and method 'onClick'");
        target.rb4 = (RadioButton) finder.castView(view, R.id.rb4, "field 'rb4'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rb5, "field 'rb5' and method 'onClick'");
        target.rb5 = (RadioButton) finder.castView(view, R.id.rb5, "field 'rb5'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rb6, "field 'rb6' and method 'onClick'");
        target.rb6 = (RadioButton) finder.castView(view, R.id.rb6, "field 'rb6'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.castView(finder.findRequiredView(source, R.id.rg2, "field 'rg2'"), R.id.rg2, "field 'rg2'");
        target.rg2 = (RadioGroup) view;
        view = finder.castView(finder.findRequiredView(source, R.id.et_input, "field 'etInput'"), R.id.et_input, "field 'etInput'");
        target.etInput = (EditText) view;
        view = finder.castView(finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'"), R.id.tv_num, "field 'tvNum'");
        target.tvNum = (TextView) view;
        view = finder.castView(finder.findRequiredView(source, R.id.ll_input, "field 'llInput'"), R.id.ll_input, "field 'llInput'");
        target.llInput = (LinearLayout) view;
        // tvReport's click leads to submitReport; the activity toggles its enabled state, and a
        // disabled view does not deliver clicks to this listener.
        view = finder.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'onClick'");
        target.tvReport = (TextView) finder.castView(view, R.id.tv_report, "field 'tvReport'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tvTip is clickable through this listener too, and onClick uses it to open the reporting
        // rules page.
        view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip' and method 'onClick'");
        target.tvTip = (TextView) finder.castView(view, R.id.tv_tip, "field 'tvTip'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the target's references to the views, while the listeners set
        // in bind stay attached to the views themselves.
        target.titleBar = null;
        target.rb1 = null;
        target.rb2 = null;
        target.rb3 = null;
        target.rg1 = null;
        target.rb4 = null;
        target.rb5 = null;
        target.rb6 = null;
        target.rg2 = null;
        target.etInput = null;
        target.tvNum = null;
        target.llInput = null;
        target.tvReport = null;
        target.tvTip = null;
    }
}
