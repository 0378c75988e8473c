/*
 * Connects AvatarCropActivity's crop view and its two text buttons to the inflated layout through
 * ButterKnife. Clicks on both buttons go to the activity's single onClick handler, which tells
 * them apart by id. bind must run after the layout is set and before the fields are used, and
 * unbind clears the three references afterwards.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.cropView.ClipViewLayout;

public class AvatarCropActivity$$ViewBinder<T extends AvatarCropActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // findRequiredView fails with the given description if the id is absent, so a layout
        // without this view stops binding here.
        target.clipView = finder.castView(finder.findRequiredView(source, R.id.clipView, "field 'clipView'"), R.id.clipView, "field 'clipView'");
        View view;
        view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
        target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.save, "field 'save' and method 'onClick'");
        target.save = finder.castView(view, R.id.save, "field 'save'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }


    @Override
    public void unbind(T target) {
        target.clipView = null;
        target.cancel = null;
        target.save = null;
    }
}
