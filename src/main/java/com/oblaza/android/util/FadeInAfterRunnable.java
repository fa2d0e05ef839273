/*
 * Runs as a fade-out's end action. It first runs the optional action, then animates the view back
 * to full opacity over half of its 300 ms duration, that is 150 ms.
 */
package com.oblaza.android.util;

import android.view.View;
import android.view.animation.Interpolator;

final class FadeInAfterRunnable implements Runnable {
  private final Runnable action;
  private final View view;
  private final Interpolator interpolator;
  private final int duration;

  @Override
  public final void run() {
    if (action != null) {
      action.run();
    }

    view.animate()
        .setInterpolator(interpolator)
        .setDuration(duration / 2)
        .alpha(1f)
        .start();
  }

  FadeInAfterRunnable(Runnable action, View view, Interpolator interpolator) {
    this.action = action;
    this.view = view;
    this.interpolator = interpolator;
    this.duration = 300;
  }
}
