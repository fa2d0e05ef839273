package com.oblaza.android.view.dashboard2;

import com.oblaza.android.feed.FeedResult;

import java.util.List;

final class FeedRefreshRunnable implements Runnable {
  private final AutoPlaySettings fragment;

  private final FeedResult result;

  private final List items;

  FeedRefreshRunnable(AutoPlaySettings fragment, FeedResult result, List items) {
    this.fragment = fragment;
    this.result = result;
    this.items = items;
  }

  @Override public final void run() {
    AutoPlaySettings fragment = this.fragment;
    FeedResult result = this.result;
    List items = this.items;
    // A null result or zero new items reports 0, so the listener's count is reset rather than left
    // stale.
    if (result != null && result.newItemsCount != 0) {
      if (fragment.countListener != null) {
        fragment.countListener.onCountChanged(result.newItemsCount);
      }
    } else if (fragment.countListener != null) {
      fragment.countListener.onCountChanged(0);
    }
    fragment.feedAdapter.setItems(items);
    // Stopped on every run, whether the list is empty or not.
    fragment.swipeRefreshLayout.setRefreshing(false);
    if (fragment.showStates) {
      fragment.showState(items != null && !items.isEmpty()
          ? AutoPlaySettings.ViewState.CONTENT : AutoPlaySettings.ViewState.EMPTY);
    }
    // Set last, after the adapter and view state are updated.
    fragment.setFeedLoaded(true);
  }
}
