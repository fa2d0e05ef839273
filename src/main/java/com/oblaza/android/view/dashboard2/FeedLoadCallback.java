package com.oblaza.android.view.dashboard2;

import com.oblaza.android.data.Callback;
import com.oblaza.android.feed.FeedItemMapper;
import com.oblaza.android.ui.dashboard.VideoItem;

import java.util.List;

final class FeedLoadCallback implements Callback {
  private final AutoPlaySettings fragment;

  FeedLoadCallback(AutoPlaySettings  fragment) {
    this.fragment = fragment;
  }

  @Override public final void onResult(Object result) {
    AutoPlaySettings fragment = this.fragment;
    List list = (List) result;
    if (fragment.m()) {
      List<VideoItem> items = FeedItemMapper.map(list, fragment.i(), true);
      // m() is checked again after mapping, so a change during mapping still stops the UI update.
      if (fragment.m()) {
        fragment.k().runOnUiThread(new FeedUpdateRunnable(fragment, items));
      }
    }
  }
}
