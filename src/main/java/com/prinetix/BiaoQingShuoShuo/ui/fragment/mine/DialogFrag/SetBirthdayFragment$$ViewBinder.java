/*
 * Connects SetBirthdayFragment to its layout. The year, month and day wheels and the cancel and
 * confirm text views are found by id and stored in the fragment's fields. Both text views also get
 * a click listener that forwards to the fragment's single onClick, which picks its action from the
 * view id. unbind nulls all five fields but leaves the listeners on the views.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.mine.DialogFrag;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.wheelview.WheelView;

public class SetBirthdayFragment$$ViewBinder<T extends com.prinetix.BiaoQingShuoShuo.ui.fragment.mine.DialogFrag.SetBirthdayFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.castView(finder.findRequiredView(source, R.id.year_wheelview, "field 'mYearWheelview'"), R.id.year_wheelview, "field 'mYearWheelview'");
    target.mYearWheelview = (WheelView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.month_wheelview, "field 'mMonthWheelview'"), R.id.month_wheelview, "field 'mMonthWheelview'");
    target.mMonthWheelview = (WheelView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.day_wheelview, "field 'mDayWheelview'"), R.id.day_wheelview, "field 'mDayWheelview'");
    target.mDayWheelview = (WheelView) view;
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    target.mTvCancel = finder.castView(view, R.id.tv_cancel, "field 'mTvCancel'");
    // The debouncing listener ignores a click that comes right after another one, so a double tap
    // cannot run the confirm path twice and start MyInfoActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'mTvYes' and method 'onClick'");
    target.mTvYes = finder.castView(view, R.id.tv_confirm, "field 'mTvYes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mYearWheelview = null;
    target.mMonthWheelview = null;
    target.mDayWheelview = null;
    target.mTvCancel = null;
    target.mTvYes = null;
  }
}
