/*
 * Binds TextPresenter's view fields and click handling from a view source through ButterKnife's
 * Finder. bind looks up each required id, casts it into the matching field, and attaches a
 * DebouncingOnClickListener to four ids, each of which forwards to target.onclick. unbind sets the
 * five fields back to null and leaves the click listeners on their views.
 */
package com.prinetix.BiaoQingShuoShuo.presenter.makeface;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;

public class TextPresenter$$ViewBinder<T extends TextPresenter> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is absent from the source; the quoted string names
        // the member in that error. castView then checks the view against the field's type.
        target.mTabLayout = finder.castView(finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'"), R.id.tabs, "field 'mTabLayout'");
        target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'"), R.id.viewPager, "field 'mViewPager'");
        target.mEtInput = finder.castView(finder.findRequiredView(source, R.id.et_input, "field 'mEtInput'"), R.id.et_input, "field 'mEtInput'");
        target.flEmoji = finder.castView(finder.findRequiredView(source, R.id.framelayout_emoji, "field 'flEmoji'"), R.id.framelayout_emoji, "field 'flEmoji'");
        target.quick_input_layout = finder.castView(finder.findRequiredView(source, R.id.quick_input_layout, "field 'quick_input_layout'"), R.id.quick_input_layout, "field 'quick_input_layout'");
        ((View) finder.findRequiredView(source, R.id.mask_view, "method 'onclick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // DebouncingOnClickListener ignores further clicks on any debounced view until a
                // posted runnable re-enables them, so a quick double tap calls onclick once.
                target.onclick(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.btn_finish, "method 'onclick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onclick(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.iv_toggle_input, "method 'onclick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onclick(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.iv_emoij, "method 'onclick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onclick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the four click listeners stay attached to their views.
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mEtInput = null;
        target.flEmoji = null;
        target.quick_input_layout = null;
    }
}
