/*
 * When run, scrolls the fragment's list to the stored position at once; a layout manager other
 * than LinearLayoutManager makes the cast throw ClassCastException.
 */
package com.oblaza.android.view.dashboard2;

import android.support.v7.widget.LinearLayoutManager;

final class PositionScrollRunnable implements Runnable {
  private final AutoPlaySettings fragment;

  private final int position;

  PositionScrollRunnable(AutoPlaySettings fragment, int position) {
    this.fragment = fragment;
    this.position = position;
  }

  @Override public final void run() {
    ((LinearLayoutManager) fragment.recyclerView.getLayoutManager()).scrollToPosition(position);
  }
}
