/*
 * Connects a TextOutLinePresenter to its inflated layout. bind stores two seek bars, a gradient
 * progress bar and a radio group in the presenter's fields, throwing if any id is missing or the
 * view has the wrong type. It also routes clicks on the tv_picker view to the presenter's onClick
 * through a debouncing listener. unbind nulls the four fields but leaves the click listener on the
 * view.
 */
package com.prinetix.BiaoQingShuoShuo.presenter.makeface;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;

public class TextOutLinePresenter$$ViewBinder<T extends TextOutLinePresenter> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.seekBar_stroke, "field 'mSeekStrokeWith'");
        target.mSeekStrokeWith = finder.castView(view, R.id.seekBar_stroke, "field 'mSeekStrokeWith'");
        view = finder.findRequiredView(source, R.id.seekBar_alpha, "field 'mSeekApla'");
        target.mSeekApla = finder.castView(view, R.id.seekBar_alpha, "field 'mSeekApla'");
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.rg, "field 'mRGroup'");
        target.mRGroup = finder.castView(view, R.id.rg, "field 'mRGroup'");
        // Only tv_picker is wired for clicks here; the color radio buttons are handled by the
        // group listener that the presenter sets itself.
        view = finder.findRequiredView(source, R.id.tv_picker, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mSeekStrokeWith = null;
        target.mSeekApla = null;
        target.mProgressBar = null;
        target.mRGroup = null;
    }

}
