package com.oblaza.android.view.dashboard2;

import com.oblaza.android.link.SystemConfigPrefs;

final class ShowStatusRunnable implements Runnable {
  private final AutoPlaySettings fragment;

  ShowStatusRunnable(AutoPlaySettings fragment) {
    this.fragment = fragment;
  }

  @Override public final void run() {
    fragment.recyclerView.setAdapter(fragment.tileAdapter);
    // A switched-off video service wins over an empty feed; otherwise no tiles give NO_VIDEOS,
    // anything else CONTENT.
    fragment.showEmptyState(!SystemConfigPrefs.getInstance(fragment.requireContext()).isVideoFeedEnabled()
        ? AutoPlaySettings.EmptyState.NO_SERVICE
        : fragment.tileAdapter.getItemCount() == 0 ? AutoPlaySettings.EmptyState.NO_VIDEOS : AutoPlaySettings.EmptyState.CONTENT);
  }
}
