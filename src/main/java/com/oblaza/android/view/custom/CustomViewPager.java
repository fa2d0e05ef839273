/*
 * A ViewPager that passes page-scroll progress to an optional listener and filters touch input by
 * horizontal direction. onTouchEvent and onInterceptTouchEvent run the same check, isTouchAllowed,
 * and share downX, which is set by each down event and read by later moves. The filter mode comes
 * from setAllowedSwipeDirection.
 */
package com.oblaza.android.view.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import com.oblaza.android.reporting.ErrorReporter;

public class CustomViewPager extends ViewPager {
    private ScrollListener scrollListener;
    /**
     * Stays null until set, and null passes every check in isTouchAllowed, so it acts like all.
     */
    private SwipeDirection allowedSwipeDirection;
    /**
     * X of the most recent ACTION_DOWN, the baseline that each ACTION_MOVE is compared against.
     */
    private float downX;

    /**
     * Set the scroll listener
     * @param listener The scroll listener
     */
    public void setPagerScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Constructor
     * @param context The context
     */
    public CustomViewPager(Context context) {
        super(context);
    }

    /**
     * Constructor
     * @param context The context
     * @param attributeSet The attribute set
     */
    public CustomViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Called when the page has been scrolled
     * @param position The position
     * @param positionOffset The position offset
     * @param positionOffsetPixels The position offset pixels
     */
    @Override
    protected final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);

        if(this.scrollListener != null) {
            // The listener gets only the position and fraction; the pixel offset is not passed on.
            this.scrollListener.onPageScrolled(position, positionOffset);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Because of the short-circuit, a refused event never reaches ViewPager and false is
        // returned.
        return isTouchAllowed(event) && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        return isTouchAllowed(event) && super.onInterceptTouchEvent(event);
    }

    private boolean isTouchAllowed(final MotionEvent event) {
        boolean touchAllowed = true;
        // Down events are always allowed and recorded, even under none, so later moves have a
        // baseline.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }else if(allowedSwipeDirection != SwipeDirection.all) {
            // Under none, every event except down is refused, including up and cancel.
            if(allowedSwipeDirection == SwipeDirection.none) {
                touchAllowed = false;
            }else if(event.getAction() == MotionEvent.ACTION_MOVE) {
                // We check if it is going to left or right
                try {
                    final float deltaX = event.getX() - downX;
                    // For example, a down at x 100 and a move to 130 give deltaX 30, refused under
                    // right and allowed under left; a deltaX of 0 always passes.
                    if(deltaX > 0 && allowedSwipeDirection == SwipeDirection.right) {
                        touchAllowed = false;
                    }else if(deltaX < 0 && allowedSwipeDirection == SwipeDirection.left) {
                        touchAllowed = false;
                    }
                }catch (final Exception exception) {
                    ErrorReporter.getInstance().report(exception);
                }
            }
        }

        return touchAllowed;
    }

    public void setAllowedSwipeDirection(final SwipeDirection direction) {
        this.allowedSwipeDirection = direction;
    }

    public interface ScrollListener {
        void onPageScrolled(int position, float positionOffset);
    }
}
