/*
 * Animation end action whose action is always null, so running it does nothing.
 */
package com.oblaza.android.util;

final class EndActionRunnable implements Runnable {
  EndActionRunnable() {
    this.endAction = null;
  }

  @Override
  public final void run() {
    if (endAction != null)
      endAction.run();
  }


  private final Runnable endAction;
}
