/*
 * Applies a finished feed refresh to the fragment's views: badge count, adapter items, refresh
 * spinner, the empty state in video mode, and finally pending deep-link handling.
 */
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
    // The badge gets newCount only for a non-null result with a nonzero count, so a null result or
    // a count of 0 both show 0. Example: newCount 3 shows 3. Neither branch runs without a
    // listener.
    if (result != null && result.newCount != 0) {
      if (fragment.listener != null) {
        fragment.listener.updateBadge(result.newCount);
      }
    } else if (fragment.listener != null) {
      fragment.listener.updateBadge(0);
    }
    fragment.tileAdapter.setItems(items);
    fragment.swipeRefresh.setRefreshing(false);
    if (fragment.videoMode) {
      fragment.showEmptyState(items != null && !items.isEmpty()
          ? AutoPlaySettings.EmptyState.CONTENT : AutoPlaySettings.EmptyState.NO_VIDEOS);
    }
    // Last, after the adapter and view state are updated: a video deep link can now be found.
    fragment.handleDeepLink(true);
  }
}
