/*
 * Looks up each required view by id in the source, casts it to its field's type and stores it on
 * the target presenter. Unbinding clears those same fields. The description strings name the
 * field, and for mViewMainPlus the method, that a missing id was wanted for. mViewMainPlus and
 * mViewMainPlusLine are plain View fields, so they are assigned without castView. Binding must run
 * before the presenter touches any of these fields, which initView does by calling
 * ButterKnife.bind first.
 */
package com.prinetix.BiaoQingShuoShuo.presenter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;

public class MainPlusPresenter$$ViewBinder<T extends MainPlusPresenter> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose'");
        target.mIvClose = finder.castView(view, R.id.iv_close, "field 'mIvClose'");
        view = finder.findRequiredView(source, R.id.iv_bg, "field 'mIvBg'");
        target.mIvBg = finder.castView(view, R.id.iv_bg, "field 'mIvBg'");
        view = finder.findRequiredView(source, R.id.tv_album, "field 'mTvAlbum'");
        target.mTvAlbum = finder.castView(view, R.id.tv_album, "field 'mTvAlbum'");
        view = finder.findRequiredView(source, R.id.tv_release, "field 'mTvRelease'");
        target.mTvRelease = finder.castView(view, R.id.tv_release, "field 'mTvRelease'");
        view = finder.findRequiredView(source, R.id.tv_camera, "field 'mCamera'");
        target.mCamera = finder.castView(view, R.id.tv_camera, "field 'mCamera'");
        view = finder.findRequiredView(source, R.id.tv_diy, "field 'mDiy'");
        target.mDiy = finder.castView(view, R.id.tv_diy, "field 'mDiy'");
        view = finder.findRequiredView(source, R.id.rootView, "field 'mRootView'");
        target.mRootView = finder.castView(view, R.id.rootView, "field 'mRootView'");
        // initView attaches no listener to this view, so the debounced listener below is its only
        // route to onViewClicked and then to the dismiss listener.
        view = finder.findRequiredView(source, R.id.view_main_plus, "field 'mViewMainPlus' and method 'onViewClicked'");
        target.mViewMainPlus = view;
        // Butter Knife's DebouncingOnClickListener filters repeated clicks, so a quick double tap
        // on the main area calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.onViewClicked();
          }
        });
        // No cast is needed because the field type is View.
        target.mViewMainPlusLine = finder.findRequiredView(source, R.id.view_main_plus_line, "field 'mViewMainPlusLine'");
        view = finder.findRequiredView(source, R.id.rl_plus_bottom, "field 'mRlPlusBottom'");
        target.mRlPlusBottom = finder.castView(view, R.id.rl_plus_bottom, "field 'mRlPlusBottom'");
      }

  /**
   * Nulls all ten bound fields; any presenter method that reads them after this point gets null.
   */
  @Override public void unbind(T target) {
    target.mIvClose = null;
    target.mIvBg = null;
    target.mTvAlbum = null;
    target.mTvRelease = null;
    target.mCamera = null;
    target.mDiy = null;
    target.mRootView = null;
    target.mViewMainPlus = null;
    target.mViewMainPlusLine = null;
    target.mRlPlusBottom = null;
  }
}
