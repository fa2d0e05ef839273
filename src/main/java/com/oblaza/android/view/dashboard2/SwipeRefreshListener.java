package com.oblaza.android.view.dashboard2;

import android.support.v4.widget.SwipeRefreshLayout;

import com.oblaza.android.core.status.StatusCodes;

final class SwipeRefreshListener implements SwipeRefreshLayout.b {
  private final AutoPlaySettings fragment;

  SwipeRefreshListener(AutoPlaySettings  fragment) {
    this.fragment = fragment;
  }

  @Override public final void a() {
    AutoPlaySettings fragment = this.fragment;
    // status code 21200 means the loader must not be restarted
    if (StatusCodes.codeOf(fragment.feedLoader.status) != 21200) {
      fragment.feedLoader.load(fragment.i());
    }
    // Runs on every refresh, whether or not the loader above was restarted.
    fragment.loadFeed(false);
  }
}
