/*
 * Deferred call to fadeInLine that show() posts 200 ms later and keeps in pendingShowTasks, so
 * hide() can remove it first.
 */
package com.prinetix.BiaoQingShuoShuo.presenter;

final class FadeInLineTask implements Runnable {
  private final MainPlusPresenter presenter;

  private FadeInLineTask(MainPlusPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void run() {
    presenter.fadeInLine();
  }

  public static Runnable create(MainPlusPresenter presenter) {
    return new FadeInLineTask(presenter);
  }
}
