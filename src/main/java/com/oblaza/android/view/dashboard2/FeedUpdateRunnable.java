package com.oblaza.android.view.dashboard2;

import java.util.List;

final class FeedUpdateRunnable implements Runnable {
  private final AutoPlaySettings fragment;

  private final List items;

  FeedUpdateRunnable(AutoPlaySettings fragment, List items) {
    this.fragment = fragment;
    this.items = items;
  }

  @Override public final void run() {
    fragment.tileAdapter.setItems(items);
    // The adapter always gets the list; view state changes only in video mode, and null
    // counts as empty.
    if (fragment.videoMode) {
      fragment.showEmptyState(items != null && !items.isEmpty()
          ? AutoPlaySettings.EmptyState.CONTENT : AutoPlaySettings.EmptyState.NO_VIDEOS);
    }
  }
}
