package com.prinetix.BiaoQingShuoShuo.presenter;

import android.view.View;

/**
 * Posted by slideOutDelayed; it runs slideOut, which moves the view from startY down to
 * slideDistance.
 */
final class SlideOutTask implements Runnable {
  private final MainPlusPresenter presenter;
  private final View view;
  private final int startY;

  private SlideOutTask(MainPlusPresenter presenter, View view, int startY) {
    this.presenter = presenter;
    this.view = view;
    this.startY = startY;
  }

  @Override public void run() {
    presenter.slideOut(view, startY);
  }

  public static Runnable create(MainPlusPresenter presenter, View view, int startY) {
    return new SlideOutTask(presenter, view, startY);
  }
}
