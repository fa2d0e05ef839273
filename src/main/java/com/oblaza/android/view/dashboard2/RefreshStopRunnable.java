package com.oblaza.android.view.dashboard2;

final class RefreshStopRunnable implements Runnable {
  private final RefreshStopWrapper wrapper;

  RefreshStopRunnable(RefreshStopWrapper  wrapper) {
    this.wrapper = wrapper;
  }

  /**
   * Only stops the indicator; adapter data and view state are untouched.
   */
  @Override public final void run() {
    wrapper.fragment.swipeRefreshLayout.setRefreshing(false);
  }
}
