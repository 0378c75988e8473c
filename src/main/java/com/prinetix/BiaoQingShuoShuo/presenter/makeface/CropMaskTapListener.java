/*
 * Forwards a view click, with the clicked view, to CropMaskPresenter.onCloseClick. Because the
 * constructor is private, instances come only from create.
 */
package com.prinetix.BiaoQingShuoShuo.presenter.makeface;

import android.view.View;

final class CropMaskTapListener implements View.OnClickListener {
  private final CropMaskPresenter presenter;

  private CropMaskTapListener(CropMaskPresenter presenter) {
      this.presenter = presenter;
  }

  @Override
  public void onClick(View view) {
    presenter.onCloseClick(view);
  }

  public static View.OnClickListener create(CropMaskPresenter presenter) {
    return new CropMaskTapListener(presenter);
  }

}
