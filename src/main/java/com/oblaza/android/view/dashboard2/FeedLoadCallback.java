package com.oblaza.android.view.dashboard2;

import com.oblaza.android.data.Callback;
import com.oblaza.android.feed.FeedListBuilder;
import com.oblaza.android.ui.dashboard.VideoItem;

import java.util.List;

final class FeedLoadCallback implements Callback {
  private final AutoPlaySettings fragment;

  FeedLoadCallback(AutoPlaySettings  fragment) {
    this.fragment = fragment;
  }

  @Override public final void onResult(Object result) {
    List list = (List) result;
    if (fragment.isAdded()) {
      List<VideoItem> items = FeedListBuilder.buildDrawerItems(list, fragment.requireContext(), true);
      // isAdded() is checked again after mapping, so a change during mapping still stops the UI update.
      if (fragment.isAdded()) {
        fragment.requireActivity().runOnUiThread(new FeedUpdateRunnable(fragment, items));
      }
    }
  }
}
