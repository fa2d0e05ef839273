package com.oblaza.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * {@link ViewPager} implementation with adjustable scrolling animation and interaction.
 */
public class AdvancedViewPager extends ViewPager {
  /** Controls swipe speed */
  private DurationScroller scroller = null;

  /** Enables/disables view pager swiping */
  private boolean swipeEnabled = true;

  public AdvancedViewPager(Context context) {
    super(context);
    initScroller();
  }

  public AdvancedViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    initScroller();
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  public boolean onTouchEvent(MotionEvent ev) {
    return swipeEnabled && super.onTouchEvent(ev);
  }

  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    return swipeEnabled && super.onInterceptTouchEvent(ev);
  }

  /**
   * Hacks the default implementation to allow for a custom speed scroller.
   */
  private void initScroller() {
    try {
      // Reflection on ViewPager private fields by name; if they are absent, the exception is
      // swallowed and scroller stays null.
      final Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
      scrollerField.setAccessible(true);
      final Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
      interpolatorField.setAccessible(true);

      // Reads the interpolator as a static field, hence get(null), so scrolling keeps the pager's
      // stock curve.
      scroller = new DurationScroller(getContext(),
          (Interpolator) interpolatorField.get(null));

      // Replaces the pager's scroller so every page change runs through
      // DurationScroller.startScroll.
      scrollerField.set(this, scroller);
    } catch (Exception ignored) {}
  }

  /**
   * Set the factor by which the duration will change
   */
  public void setScrollDurationFactor(double scrollFactor) {
    // Throws NullPointerException if initScroller failed, since scroller is then still null.
    scroller.scrollDurationFactor = scrollFactor;
  }

  /**
   * Sets if the ViewPager (or consumers of the ViewPager) are allowed to adjust the user-swiping.
   *
   * @param swipeable True to allow swiping, false to disallow swiping.
   */
  public void setAllowSwipe(boolean swipeable) {
    // When false, both touch and intercept return false, so the pager neither swipes nor steals
    // touches from children.
    swipeEnabled = swipeable;
  }

  /**
   * Scrollers have a constant duration time. Create our own duration scroller!
   */
  private static final class DurationScroller extends Scroller {
    /** Maximum swipe duration */
    private int maxDurationMs = 800;

    /** Factor applied to the scrolling duration */
    double scrollDurationFactor = 1;

    DurationScroller(Context context, Interpolator interpolator) {
      super(context, interpolator);
    }

    @Override public void startScroll(int startX, int startY, int dx, int dy, int duration) {
      // Scaled duration is capped at 800ms: with factor 3, a 400ms scroll gives 1200ms, clipped to
      // 800.
      super.startScroll(startX, startY, dx, dy, Math.min((int) (duration * scrollDurationFactor), maxDurationMs));
    }
  }
}
