package com.oblaza.android.view.dashboard2;

final class ShowListRunnable implements Runnable {
  private final AutoPlaySettings fragment;

  ShowListRunnable(AutoPlaySettings fragment) {
    this.fragment = fragment;
  }

  @Override public final void run() {
    fragment.recyclerView.setAdapter(fragment.newsAdapter);
    // Always CONTENT; the news adapter's item count is never checked.
    fragment.showEmptyState(AutoPlaySettings.EmptyState.CONTENT);
  }
}
