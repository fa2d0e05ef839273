package com.oblaza.android.view.dashboard2;

import com.oblaza.android.data.Callback;
import com.oblaza.android.feed.FeedItemMapper;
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

  @Override public final void onResult(Object promise) {
    AutoPlaySettings fragment = this.fragment;
    FeedResult result = (FeedResult) promise;
    if (fragment.m()) {
      // A null result keeps the cursor from feedCache instead of clearing it.
      fragment.pageCursor = result == null ? fragment.feedCache.getCursor() : result.cursor;
      // The last flag is true for every page except page 0.
      List<VideoItem> items = FeedItemMapper.map(result == null ? null : result.items, fragment.i(),
          page != 0);
      if (fragment.m()) {
        fragment.k().runOnUiThread(new FeedRefreshRunnable(fragment, result, items));
      }
    }
  }
}
