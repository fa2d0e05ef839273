/*
 * End action that sets a view to GONE, removing it from layout, then restores its alpha to 1 for
 * the next time it is shown.
 */
package com.oblaza.android.util;

import android.view.View;

public final class VisibilityGoneRunnable implements Runnable {
  public VisibilityGoneRunnable(View view) {
    this.view = view;
    this.endAction = null;
  }

  public final void run() {
    if (endAction != null) {
      endAction.run();
    }

    view.setVisibility(View.GONE);
    view.setAlpha(1.0F);
  }

  private final Runnable endAction;
  private final View view;
}
