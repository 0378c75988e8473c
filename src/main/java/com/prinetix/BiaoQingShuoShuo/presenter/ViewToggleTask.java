/*
 * Deferred entrance step that toggleViewDelayed posts and keeps in pendingShowTasks. When it runs,
 * it hands its view, end translationY and reverse flag to animateView. hide() can remove it before
 * then.
 */
package com.prinetix.BiaoQingShuoShuo.presenter;

import android.view.View;

final class ViewToggleTask implements Runnable {
  private final MainPlusPresenter presenter;
  private final View view;
  /**
   * Passed to animateView as toY, the end translationY.
   */
  private final int toY;
  private final boolean reverse;

  private ViewToggleTask(MainPlusPresenter presenter, View view, int toY, boolean reverse) {
    this.presenter = presenter;
    this.view = view;
    this.toY = toY;
    this.reverse = reverse;
  }

  /**
   * reverse picks the close button's rotate-and-fade; otherwise the view slides up with a
   * kick-back.
   */
  @Override public void run() {
    presenter.animateView(view, toY, reverse);
  }

  public static Runnable create(MainPlusPresenter presenter, View view, int toY, boolean reverse) {
    return new ViewToggleTask(presenter, view, toY, reverse);
  }
}
