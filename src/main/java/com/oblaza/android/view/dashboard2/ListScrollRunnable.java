/*
 * Jumps the fragment's list to the position fixed at construction, without animation; the list
 * must use a LinearLayoutManager, otherwise the cast fails.
 */
package com.oblaza.android.view.dashboard2;

import android.support.v7.widget.LinearLayoutManager;

final class ListScrollRunnable implements Runnable {
  private final AutoPlaySettings fragment;

  private final int position;

  ListScrollRunnable(AutoPlaySettings fragment, int position) {
    this.fragment = fragment;
    this.position = position;
  }

  @Override public final void run() {
    ((LinearLayoutManager) fragment.recyclerView.getLayoutManager()).scrollToPosition(position);
  }
}
