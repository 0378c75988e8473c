/*
 * Wires the location dialog's views into SetLocationFragment. bind finds each required view by id,
 * casts it to the field's type and stores it, so a missing id or a wrong widget type fails during
 * bind. Cancel and confirm also get a DebouncingOnClickListener that filters rapid repeat taps and
 * forwards to the fragment's single onClick, which tells the two apart by view id.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.mine.DialogFrag;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.wheelview.WheelView;

public class SetLocationFragment$$ViewBinder<T extends SetLocationFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.province_wheelview, "field 'mProvinceWheelview'");
        target.mProvinceWheelview = (WheelView) finder.castView(view, R.id.province_wheelview, "field 'mProvinceWheelview'");
        view = finder.findRequiredView(source, R.id.city_wheelview, "field 'mCityWheelview'");
        target.mCityWheelview = (WheelView) finder.castView(view, R.id.city_wheelview, "field 'mCityWheelview'");
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
        target.mTvCancel = (TextView) finder.castView(view, R.id.tv_cancel, "field 'mTvCancel'");
        // The listener goes on the same view object that was just stored in the field.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_confirm, "field 'mTvYes' and method 'onClick'");
        target.mTvYes = (TextView) finder.castView(view, R.id.tv_confirm, "field 'mTvYes'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls every bound field so the fragment holds no view references after ButterKnife.unbind is
     * called from onDestroyView.
     */
    @Override public void unbind(T target) {
        target.mProvinceWheelview = null;
        target.mCityWheelview = null;
        target.mTvCancel = null;
        target.mTvYes = null;
    }
}
