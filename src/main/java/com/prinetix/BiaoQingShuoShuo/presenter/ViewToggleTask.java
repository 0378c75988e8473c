package com.prinetix.BiaoQingShuoShuo.presenter;

import android.view.View;

final class ViewToggleTask implements Runnable {
  private final MainPlusPresenter presenter;
  private final View view;
  /**
   * Passed to animateView as toClose, the end translationY, not a time.
   */
  private final int duration;
  /**
   * True selects the rotate-and-fade path used for the close button.
   */
  private final boolean show;

  private ViewToggleTask(MainPlusPresenter presenter, View view, int duration, boolean show) {
    this.presenter = presenter;
    this.view = view;
    this.duration = duration;
    this.show = show;
  }

  @Override public void run() {
    presenter.animateView(view, duration, show);
  }

  public static Runnable create(MainPlusPresenter presenter, View view, int duration, boolean show) {
    return new ViewToggleTask(presenter, view, duration, show);
  }
}
