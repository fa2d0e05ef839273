/*
 * When run, stops the swipe-refresh spinner of the fragment owned by the given
 * PreviousFeedsCallback.
 */
package com.oblaza.android.view.dashboard2;

final class RefreshStopRunnable implements Runnable {
  private final PreviousFeedsCallback callback;

  RefreshStopRunnable(PreviousFeedsCallback  callback) {
    this.callback = callback;
  }

  @Override public final void run() {
    callback.owner.swipeRefresh.setRefreshing(false);
  }
}
