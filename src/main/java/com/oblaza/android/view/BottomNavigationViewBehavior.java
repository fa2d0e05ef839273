package com.oblaza.android.view;

import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

/**
 * Defines intelligent scrolling interactions with the {@link BottomNavigationView} for nested scroll views.
 */
public class BottomNavigationViewBehavior extends CoordinatorLayout.Behavior {

  private int navHeight;

  /**
   * Value 2 is vertical scroll axis; other axes are declined so no further scroll callbacks come.
   */
  @Override public boolean a(CoordinatorLayout coordinatorLayout, View child, View target,
                             int nestedScrollAxes, int type) {
    // Ensure we react to vertical scrolling
    return nestedScrollAxes == 2;
  }

  @Override public void a(CoordinatorLayout coordinatorLayout, View child, int direction, int distance) {
    final BottomNavigationView definedChild = (BottomNavigationView) child;

    // Positive direction slides the bar down by its height, negative brings it back; zero does
    // nothing.
    if (direction > 0) {
      // Hide the navigation
      definedChild.clearAnimation();
      definedChild.animate().translationY(navHeight).setDuration(200);
    } else if (direction < 0) {
      // Show the navigation
      definedChild.clearAnimation();
      definedChild.animate().translationY(0).setDuration(200);
    }
  }

  @Override public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
    final BottomNavigationView definedChild = (BottomNavigationView) child;

    // Store the height for scrolling
    navHeight = definedChild.getHeight();
    return super.onLayoutChild(parent, definedChild, layoutDirection);
  }
}
