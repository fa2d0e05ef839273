package com.oblaza.android.view.dashboard2;

import com.oblaza.android.data.Callback;
import com.oblaza.android.feed.FeedListBuilder;
import com.oblaza.android.feed.FeedResult;
import com.oblaza.android.ui.dashboard.VideoItem;

import java.util.List;

final class FeedPageCallback implements Callback {
  private final AutoPlaySettings fragment;

  private final int page;

  FeedPageCallback(AutoPlaySettings fragment, int page) {
    this.fragment = fragment;
    this.page = page;
  }

  @Override public final void onResult(Object value) {
    FeedResult result = (FeedResult) value;
    if (fragment.isAdded()) {
      // A null result keeps the stored newest time instead of clearing it.
      fragment.mostRecentVideoTimestamp = result == null ? fragment.dashboardPrefs.getMostRecentSeenVideoTimestamp() : result.latestTimestamp;
      // Trending marks are left out on every page except page 0.
      List<VideoItem> items = FeedListBuilder.buildDrawerItems(result == null ? null : result.videos, fragment.requireContext(),
          page != 0);
      if (fragment.isAdded()) {
        fragment.requireActivity().runOnUiThread(new FeedRefreshRunnable(fragment, result, items));
      }
    }
  }
}
