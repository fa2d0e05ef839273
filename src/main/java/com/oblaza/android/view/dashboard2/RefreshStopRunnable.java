package com.oblaza.android.view.dashboard2;

final class RefreshStopRunnable implements Runnable {
  private final PreviousFeedsCallback wrapper;

  RefreshStopRunnable(PreviousFeedsCallback  wrapper) {
    this.wrapper = wrapper;
  }

  /**
   * Only stops the indicator; adapter data and view state are untouched.
   */
  @Override public final void run() {
    wrapper.owner.swipeRefresh.setRefreshing(false);
  }
}
