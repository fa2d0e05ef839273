/*
 * Pull-to-refresh handler that first starts an app update check, unless the stored checked version
 * already equals the fixed build number. It then always refetches the fragment's feeds.
 */
package com.oblaza.android.view.dashboard2;

import android.support.v4.widget.SwipeRefreshLayout;

import com.oblaza.android.link.UpdateChecker;

final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  private final AutoPlaySettings fragment;

  SwipeRefreshListener(AutoPlaySettings  fragment) {
    this.fragment = fragment;
  }

  @Override public final void onRefresh() {
    // a check already made for build 21200 is not started again
    if (UpdateChecker.UpdateCheckPrefs.getCheckedVersion(fragment.updateChecker.prefs) != 21200) {
      fragment.updateChecker.checkForUpdate(fragment.requireContext());
    }
    // Runs whether or not the update check started.
    fragment.fetchFeeds(false);
  }
}
