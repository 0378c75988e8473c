/*
 * Forwards a view click, with the clicked view, to CropMaskPresenter.onCropClick. Because the
 * constructor is private, instances come only from create.
 */
package com.prinetix.BiaoQingShuoShuo.presenter.makeface;

import android.view.View;

final class CropMaskClickListener implements View.OnClickListener {
  private final CropMaskPresenter presenter;

  private CropMaskClickListener(CropMaskPresenter presenter) {
      this.presenter = presenter;
  }

  @Override
  public void onClick(View view) {
    presenter.onCropClick(view);
  }

  public static View.OnClickListener create(CropMaskPresenter presenter) {
    return new CropMaskClickListener(presenter);
  }

}
