package com.oblaza.android.util;

/**
 * No-op end action; endAction is always null here.
 */
final class EndActionRunnable implements Runnable {
  EndActionRunnable() {
    this.endAction = null;
  }

  @Override
  public final void run() {
    Runnable action = this.endAction;
    if (action != null)
      action.run();
  }


  private final Runnable endAction;
}
