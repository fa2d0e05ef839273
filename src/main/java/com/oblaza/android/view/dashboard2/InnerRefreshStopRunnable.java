/*
 * When run, stops the swipe-refresh indicator of the fragment held by the given RefreshWrapper.
 */
package com.oblaza.android.view.dashboard2;

final class InnerRefreshStopRunnable implements Runnable {
  private final RefreshWrapper wrapper;

  InnerRefreshStopRunnable(RefreshWrapper  wrapper) {
    this.wrapper = wrapper;
  }

  @Override public final void run() {
    wrapper.fragment.swipeRefresh.setRefreshing(false);
  }
}
