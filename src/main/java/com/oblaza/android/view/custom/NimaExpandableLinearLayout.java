/*
 * LinearLayout that animates its own height between a collapsed height (closePosition) and the
 * full natural height of its children (openPosition). The first onMeasure measures every child at
 * unlimited height into cumulative offsets, then runs a one-time arrangement that collapses,
 * applies maxItems or limitHeight, and restores a saved height. toggle, setExpanded and
 * animateToPosition then change the layout-params height, either at once or through a
 * ValueAnimator. The listener hears open or close start and end, from the animator or, for instant
 * changes, from a one-shot global layout callback. The flags sizeCalculated, arranged and
 * animating stop repeated measuring, arranging and overlapping animations.
 */
package com.oblaza.android.view.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.oblaza.R;
import com.oblaza.android.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class NimaExpandableLinearLayout extends LinearLayout implements ExpandCallback{
    private boolean defaultExpanded;

    /**
     * Starts as defaultExpanded and is updated on each height change; notifyStateAfterLayout reads
     * it to choose open or close callbacks.
     */
    private boolean expandedState;
    /**
     * Full height in px: the last cumulative child offset plus top and bottom padding; 0 until
     * measureChildren has run.
     */
    private int openPosition;
    /**
     * Collapsed height in px, 0 by default; it can also be set to a child's cumulative offset
     * through setClosePositionIndex.
     */
    public int closePosition;
    /**
     * Integer.MIN_VALUE when the attribute is absent, so the limitHeight > 0 test in onMeasure
     * skips it.
     */
    private int limitHeight ;
    /**
     * Integer.MAX_VALUE when absent, so the child count never exceeds it.
     */
    private int maxItems;
    public int duration;

    public TimeInterpolator interpolator = new LinearInterpolator();
    /**
     * True from animator start to end; toggle and animateToPosition ignore requests while it is
     * set.
     */
    public boolean animating;

    /**
     * Entry i is the summed height plus vertical margins of children 0 to i. Example: children of
     * 40 and 60 px with no margins give [40, 100].
     */
    private List<Integer> childOffsets = new ArrayList<>();


    private ExpansionListener listener;
    /**
     * Kept from onRestoreInstanceState until the arrangement in onMeasure applies its height.
     */
    private ExpansionSavedState savedState;

    /**
     * Once true, onMeasure no longer calls measureChildren, so childOffsets and openPosition keep
     * their first values.
     */
    public boolean sizeCalculated;
    /**
     * Set after the one-time arrangement in onMeasure; while it is false, every measure pass
     * rearranges.
     */
    public boolean arranged;

    /**
     * Holds the most recent one-shot layout listener created by notifyStateAfterLayout.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private boolean inRecyclerView ;
    /**
     * Last value passed to setExpanded while inRecyclerView is set, so the arrangement can reapply
     * it to a rebound view.
     */
    private boolean expandRequested;
    /**
     * Static, so shared by every instance: the first nonzero child width seen, or -1 until then;
     * used for children that report a width of 0.
     */
    public static int cachedWidth=-1;

    /**
     * Both full constructors set the same defaults before readAttributes, which may then set
     * expandedState.
     */
    public NimaExpandableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        closePosition = 0;
        openPosition = 0;
        inRecyclerView = false;
        arranged = false;
        sizeCalculated = false;
        animating = false;
        expandRequested = false;

        readAttributes(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NimaExpandableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        closePosition = 0;
        openPosition = 0;
        inRecyclerView = false;
        arranged = false;
        sizeCalculated = false;
        animating = false;
        expandRequested = false;

        readAttributes(context, attrs, defStyleAttr);
    }

    public NimaExpandableLinearLayout(Context context) {
        // Chains to the two-argument form with no attributes, so only attribute defaults apply.
        this(context, null);
    }

    public NimaExpandableLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults are a 300 ms duration, collapsed start, no item limit and no height limit; the
     * interpolator index goes to InterpolatorFactory.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.expandableLayout, defStyleAttr, 0);

        duration = attr.getInteger(R.styleable.expandableLayout_duration, 300);
        defaultExpanded = attr.getBoolean(R.styleable.expandableLayout_defaultExpanded, false);
        maxItems = attr.getInteger(R.styleable.expandableLayout_maxItems, Integer.MAX_VALUE);
        limitHeight = attr.getDimensionPixelSize(R.styleable.expandableLayout_limitHeight, Integer.MIN_VALUE);
        int interpolatorIndex = attr.getInteger(R.styleable.expandableLayout_interpolator, 8);
        // Recycled only after every attribute has been read, as TypedArray requires.
        attr.recycle();

        interpolator = InterpolatorFactory.create(interpolatorIndex);

        expandedState = defaultExpanded;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try{
            // Runs first so children have measured widths for measureChildren to reuse.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (!sizeCalculated) {
                //calculate all the children's height
                measureChildren();
            }


            if (!arranged) {
                if (!defaultExpanded) { //if default collapsed ,then hide it initially.
                    setLayoutSize(closePosition);
                }

                // In a RecyclerView the requested state overrides the default collapse set just
                // above.
                if (inRecyclerView) { //correct state
                    setLayoutSize(expandRequested ? openPosition : closePosition);
                }

                //when max items is set.
                int size = childOffsets.size();
                // With maxItems 0 and any children, lastVisibleIndex is -1, so getChildOffset
                // throws and the catch block below handles it.
                if (size > maxItems && size > 0) {
                    int lastVisibleIndex = maxItems - 1;
                    if (!animating) {
                        // Offsets are cumulative, so this shows children 0..maxItems-1. E.g.
                        // maxItems 2, children 50 px each: 100 plus top and bottom padding.
                        int targetHeight = getChildOffset(lastVisibleIndex) + getPaddingTop() + getPaddingBottom();
                        // Expanded only if the limited height is above the collapsed one.
                        // requestLayout is needed because the params change during a measure pass.
                        expandedState = targetHeight > closePosition;
                        setLayoutSize(targetHeight);
                        requestLayout();
                        notifyStateAfterLayout();
                    }

                }

                //when limit height is set.
                if (limitHeight > 0 && openPosition >= limitHeight) {
                    // Example: limitHeight 200 and openPosition 350 give an instant change to 200
                    // px, since duration 0 takes the direct path in animateToPosition and null
                    // selects the field interpolator.
                    if(openPosition>0)
                        animateToPosition(limitHeight,0,null);
                }

                //mark arrangement had finished.
                arranged = true;

                //restore state when there is saved instance state.
                if (savedState != null) {
                    // Applied last, so a saved height overrides the collapse, item and height
                    // limits set above.
                    setLayoutSize(savedState.savedPosition);
                }
            }
        }catch(Throwable t){

            // Any failure while measuring is recorded with the specs and flags for the crash
            // report, then swallowed, so onMeasure returns normally.
            Crashlytics.setInt("ExpLay_widthMeasureSpec", widthMeasureSpec);
            Crashlytics.setInt("ExpLay_heightMeasureSpec", heightMeasureSpec);
            Crashlytics.setBool("ExpLay_isCalculatedSize", sizeCalculated);
            Crashlytics.setBool("ExpLay_isArranged", arranged);
            Crashlytics.setBool("ExpLay_defaultExpanded", defaultExpanded);
            Crashlytics.setBool("ExpLay_inRecyclerView", inRecyclerView);
            Crashlytics.setString("ExpLay_savedState", String.valueOf(savedState));
            Crashlytics.logException(t);
        }

    }

    /**
     * Re-measures each child at its exact width and unlimited height to get its natural height,
     * and builds cumulative offsets from those heights. It needs at least one child, otherwise it
     * throws IllegalStateException.
     */
    public final void measureChildren(){
        childOffsets.clear();
        int childCount = getChildCount();
        if (childCount > 0) {
            int offset = 0;
            for (int index = 0; index < childCount; index ++) {
                View child = getChildAt(index);
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                int measuredWidth = child.getMeasuredWidth();
                // A zero width falls back to the shared cachedWidth; a nonzero width fills the
                // cache only while it is still -1.
                if(measuredWidth==0){
                    measuredWidth=cachedWidth;
                    AppLogger.getInstance().error("COULD NOT GET WIDTH !");
                }else if(cachedWidth==-1){
                    cachedWidth=measuredWidth;
                }
                child.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                // The previous cumulative entry is the base, so each entry adds to every child
                // before it.
                if (index > 0) {
                    offset = childOffsets.get(index - 1);
                }
                childOffsets.add(child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin + offset);
            }
            // Example: children of 40 and 60 px with 8 px top and bottom padding give 100 + 16 =
            // 116.
            openPosition = childOffsets.get(childCount-1) + getPaddingTop() + getPaddingBottom();

            sizeCalculated = true;

        } else {
            throw new IllegalStateException("The expandableLinearLayout must have at least one child");
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only savedPosition is filled, from the current measured height.
        Parcelable superState = super.onSaveInstanceState();
        ExpansionSavedState expansionSavedState = new ExpansionSavedState(superState);
        expansionSavedState.savedPosition = getCurrentPosition();
        return expansionSavedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State of any other type goes to the superclass unchanged.
        if (!(state instanceof ExpansionSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        ExpansionSavedState expansionSavedState = (ExpansionSavedState) state;
        super.onRestoreInstanceState(expansionSavedState.getSuperState());
        // Used only by the arrangement block of onMeasure, which runs while arranged is false.
        savedState = expansionSavedState;
    }

    public void setListener(ExpansionListener listener) {
        this.listener = listener;
    }

    /**
     * Compares the measured height with closePosition: above it closes, otherwise opens. Example:
     * closePosition 0 and height 116 close to 0. Requests are ignored while animating, and a
     * duration of 0 or less changes the height at once.
     */
    @Override
    public final void toggle() {
        long thisDuration = duration;
        TimeInterpolator thisInterpolator = interpolator;

        if (closePosition < getCurrentPosition()) {
            //close
            if (!animating) {
                if(thisDuration<=0){
                    animateToPosition(closePosition,thisDuration,thisInterpolator);
                }else{
                    createHeightAnimator(getCurrentPosition(), closePosition, thisDuration, thisInterpolator).start();
                }
            }
        } else {
            //open
            if (!animating) {
                if(thisDuration<=0){
                    animateToPosition(openPosition,thisDuration,thisInterpolator);
                }else{
                    createHeightAnimator(getCurrentPosition(), openPosition, thisDuration, thisInterpolator).start();
                }

            }
        }
    }

    /**
     * Negative values are rejected; 0 is allowed and makes toggle change height instantly.
     */
    public void setDuration(int duration) {
        if (duration < 0) {
            throw new IllegalArgumentException("Animators cannot have negative duration: " +
                    duration);
        }
        this.duration = duration;
    }

    /**
     * Changes the height with no animation and no listener callbacks. The request is stored before
     * the early return, so the RecyclerView arrangement sees it even when the height already
     * matches.
     */
    public void setExpanded(boolean expanded) {
        if (inRecyclerView) {
            expandRequested = expanded;
        }
        int currentPosition = getCurrentPosition();
        if ((expanded && currentPosition == openPosition) || (!expanded && currentPosition == closePosition)) {
            return;
        }

        expandedState = expanded;

        setLayoutSize(expanded ? openPosition : closePosition);

        // The params change takes effect only in the next layout pass.
        requestLayout();

    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Requests are refused while animating, for negative targets, or for targets above
     * openPosition. A duration of 0 or less sets the height and notifies at once; otherwise it
     * animates, using the field interpolator when none is given.
     */
    private void animateToPosition(int position, long duration, TimeInterpolator interpolator) {
        if (animating || position < 0 || openPosition < position) {
            return;
        }
        if(duration<=0){
            expandedState = position > closePosition;
            setLayoutSize(position);
            requestLayout();
            notifyStateAfterLayout();
        }else{
            TimeInterpolator i = interpolator==null?this.interpolator:interpolator;
            createHeightAnimator(getCurrentPosition(), position, duration, i).start();
        }


    }

    /**
     * Valid only after measureChildren has filled childOffsets; out-of-range indexes throw.
     */
    private int getChildOffset(int childIndex) {
        if (childIndex >= 0 && childOffsets.size() > childIndex) {
            return childOffsets.get(childIndex);
        } else {
            throw new IllegalArgumentException("There aren't the view having this index.");
        }
    }

    public int getClosePosition() {
        return closePosition;
    }

    public void setClosePosition(int closePosition) {
        this.closePosition = closePosition;
    }

    /**
     * Measured height from the last measure pass, not any pending layout-params height.
     */
    public int getCurrentPosition() {
        return getMeasuredHeight();
    }

    /**
     * Index 0 gives the first child's height plus its margins, without padding; it throws until
     * children have been measured.
     */
    public void setClosePositionIndex(int childIndex) {
        this.closePosition = getChildOffset(childIndex);
    }

    public void setInRecyclerView(boolean inRecyclerView) {
        this.inRecyclerView = inRecyclerView;
    }

    /**
     * Assumes the view already has layout params; the new height shows after the next layout.
     */
    private void setLayoutSize(int height) {
        getLayoutParams().height = height;
    }

    /**
     * Each frame writes the animated height and requests layout. Start callbacks test openPosition
     * before closePosition, so when the two are equal only open fires, and a target matching
     * neither fires nothing. The limitHeight target is one such case.
     */
    public final ValueAnimator createHeightAnimator(int start, final int end, long duration, TimeInterpolator interpolator) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                getLayoutParams().height = (Integer) animation.getAnimatedValue();
                requestLayout();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationStart(Animator animation) {
                animating = true;
                if (listener != null) {
                    if (openPosition == end) {
                        listener.onOpenStart();
                    } else if (closePosition == end) {
                        listener.onCloseStart();
                    }
                }
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                animating = false;
                // Expanded means the final height is above closePosition, whichever callback
                // fired.
                expandedState = end > closePosition;
                if (listener != null) {
                    if (end == openPosition) {
                        listener.onOpenEnd();
                    } else if (end == closePosition) {
                        listener.onCloseEnd();
                    }
                }
            }
        });
        return animator;
    }

    /**
     * Fires the start callback at once and the end callback after the next global layout. The
     * layout callback removes itself, so it runs only once, and it reads expandedState at that
     * time rather than when scheduled.
     */
    private void notifyStateAfterLayout() {
        if (listener == null) {
            return;
        }
        if (expandedState) {
            listener.onOpenStart();
        } else {
            listener.onCloseStart();
        }

        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // Before Jelly Bean only the older removal method name exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                if (NimaExpandableLinearLayout.this.expandedState) {
                    listener.onOpenEnd();
                } else {
                    listener.onCloseEnd();
                }
            }
        };

        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }
}
