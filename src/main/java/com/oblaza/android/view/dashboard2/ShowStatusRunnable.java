package com.oblaza.android.view.dashboard2;

import com.oblaza.android.core.ConnectionChecker;

final class ShowStatusRunnable implements Runnable {
  private final AutoPlaySettings fragment;

  ShowStatusRunnable(AutoPlaySettings fragment) {
    this.fragment = fragment;
  }

  @Override public final void run() {
    AutoPlaySettings fragment = this.fragment;
    fragment.recyclerView.a(fragment.feedAdapter);
    // No connection wins over an empty feed; otherwise feedAdapter.a() of 0 gives EMPTY, anything
    // else CONTENT.
    fragment.showState(!ConnectionChecker.getInstance(fragment.i()).isConnected()
        ? AutoPlaySettings.ViewState.NO_CONNECTION
        : fragment.feedAdapter.a() == 0 ? AutoPlaySettings.ViewState.EMPTY : AutoPlaySettings.ViewState.CONTENT);
  }
}
