/*
 * Maps an integer index to a newly created TimeInterpolator.
 */
package com.oblaza.android.view.custom;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * Interpolators by the index the expandable layout's attribute holds; unknown indexes are linear.
 */
public final class InterpolatorFactory {

    /**
     * Indexes 0 to 5 and 10 each have their own interpolator. Anything else, including 6 to 9 and
     * negative values, falls through to linear; for example, create(7) returns a
     * LinearInterpolator. Each call builds a new object.
     */
    public static TimeInterpolator create(int index) {
        switch (index) {
            case 0:
                return new AccelerateDecelerateInterpolator();
            case 1:
                return new AccelerateInterpolator();
            case 2:
                return new AnticipateInterpolator();
            case 3:
                return new AnticipateOvershootInterpolator();
            case 4:
                return new BounceInterpolator();
            case 5:
                return new DecelerateInterpolator();
            case 10:
                return new OvershootInterpolator();
            default:
                return new LinearInterpolator();
        }
    }
}
