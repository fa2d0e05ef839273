/*
 * End action that makes a view INVISIBLE, then restores its alpha to 1 so the view is opaque when
 * shown again.
 */
package com.oblaza.android.util;

import android.view.View;

final class InvisibleAfterRunnable implements Runnable {

  @Override
  public final void run() {
    if (endAction != null) {
      endAction.run();
    }

    view.setVisibility(View.INVISIBLE);
    view.setAlpha(1.0F);
  }


  private final Runnable endAction;
  private final View view;

  InvisibleAfterRunnable(View view) {
    this.view = view;
    this.endAction = null;
  }

}
