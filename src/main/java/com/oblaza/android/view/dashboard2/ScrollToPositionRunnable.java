/*
 * Moves the fragment's RecyclerView straight to the position given at construction, without
 * animation; this works only when its layout manager is a LinearLayoutManager.
 */
package com.oblaza.android.view.dashboard2;

import android.support.v7.widget.LinearLayoutManager;

final class ScrollToPositionRunnable implements Runnable {
  private final AutoPlaySettings fragment;

  private final int position;

  ScrollToPositionRunnable(AutoPlaySettings fragment, int position) {
    this.fragment = fragment;
    this.position = position;
  }

  @Override public final void run() {
    ((LinearLayoutManager) fragment.recyclerView.getLayoutManager()).scrollToPosition(position);
  }
}
