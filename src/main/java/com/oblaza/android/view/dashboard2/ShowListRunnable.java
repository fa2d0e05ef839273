package com.oblaza.android.view.dashboard2;

final class ShowListRunnable implements Runnable {
  private final AutoPlaySettings fragment;

  ShowListRunnable(AutoPlaySettings fragment) {
    this.fragment = fragment;
  }

  @Override public final void run() {
    AutoPlaySettings fragment = this.fragment;
    fragment.recyclerView.a(fragment.placeholderAdapter);
    // Always CONTENT; the placeholder adapter's item count is never checked.
    fragment.showState(AutoPlaySettings.ViewState.CONTENT);
  }
}
