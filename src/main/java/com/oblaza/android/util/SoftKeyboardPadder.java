package com.oblaza.android.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * When the Android Soft Keyboard is visible, this pads the given view with a bottom padding equal
 * to the keyboard's height.
 */
public final class SoftKeyboardPadder {
  /**
   * The listener is never removed and keeps the activity's decor view while registered.
   */
  public View decorView;
  View paddedView;

  /**
   * Constructs an instance
   *
   * @param activity Activity that owns the padded view
   * @param paddedView The view to be padded
   */
  public SoftKeyboardPadder(Activity activity, View paddedView) {
    this.decorView = activity.getWindow().getDecorView();
    this.paddedView = paddedView;
    // Before API 19 no listener is added and no padding is applied.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
  }

  public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
    @Override
    public final void onGlobalLayout() {
      Rect rect = new Rect();
      decorView.getWindowVisibleDisplayFrame(rect);
      DisplayMetrics displayMetrics = decorView.getContext().getResources().getDisplayMetrics();
      // Screen height minus the bottom of the visible frame is the covered height, in pixels.
      int height = displayMetrics.heightPixels - rect.bottom;
      float density = displayMetrics.densityDpi;
      // Only treat the covered area as a keyboard when it is taller than 48dp
      if (height > density / DisplayMetrics.DENSITY_DEFAULT * 48.0F) {
        // The padding is reset only on change, avoiding a relayout loop from the layout listener.
        if (paddedView.getPaddingBottom() != height) {
          // Also zeroes the left, top and right padding.
          paddedView.setPadding(0, 0, 0, height);
        }
      } else if (paddedView.getPaddingBottom() != 0) {
        paddedView.setPadding(0, 0, 0, 0);
      }
    }
  };
}
