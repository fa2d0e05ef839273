package com.oblaza.android.view.dashboard2;

import com.oblaza.android.data.Callback;
import com.oblaza.android.net.response.UpdateFeedResponse;

import java.util.List;

final class DayListCallback implements Callback {
  private final RefreshWrapper wrapper;

  private final UpdateFeedResponse response;

  DayListCallback(RefreshWrapper wrapper, UpdateFeedResponse response) {
    this.wrapper = wrapper;
    this.response = response;
  }

  @Override public final void onResult(Object value) {
    List list = (List) value;
    // Old feeds go, keeping those of the conversations in the list; response must be non-null.
    wrapper.fragment.feedDataSource.deleteOldFeeds(response.getDayStartTime(), list);
  }
}
