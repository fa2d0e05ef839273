package com.oblaza.android.view.dashboard2;

import com.oblaza.android.data.Callback;
import com.oblaza.android.link.ViewFraudChecker;
import com.oblaza.android.ui.dashboard.VideoItem;

final class ViewCountCallback implements Callback {
  private final AutoPlaySettings fragment;

  private final VideoItem item;

  private final int position;

  ViewCountCallback(AutoPlaySettings fragment, VideoItem item, int position) {
    this.fragment = fragment;
    this.item = item;
    this.position = position;
  }

  @Override public final void onResult(Object promise) {
    ViewFraudChecker.FraudCheckResult result = (ViewFraudChecker.FraudCheckResult) promise;
    // Null or failed results are ignored; only success updates the item at the position captured
    // at creation, keyed "views".
    if (result != null && result.success) {
      fragment.reportStatistics(item, position, "views");
    }
  }
}
