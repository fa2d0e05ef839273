package com.oblaza.android.util;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

/**
 * Common View animations in the app
 */
public final class ViewAnimations {

    /**
     * Fades a view out, runs the given action, then fades the view back in
     *
     * @param view Target view
     */
    public static void fadeOut(View view, Runnable runnable) {
        // The fade-out takes 150 ms; the fade-in afterwards is set by FadeInAfterRunnable.
        final int duration = 150;
        final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

        // The runnable runs while the view is fully transparent, hiding the content swap.
        view.animate()
                .setInterpolator(interpolator)
                .setDuration(duration)
                .alpha(0f)
                .withEndAction(new FadeInAfterRunnable(runnable,
                        view,
                        interpolator))
                .start();
    }

    /**
     * Make a visible view invisible and slides it down
     *
     * @param view     Target view
     * @param duration Animation timing
     * @param slideBy  How much to slide down
     */
    public static void fadeOutWithSlide(View view, int duration, float slideBy) {
        AccelerateInterpolator interpolator = new AccelerateInterpolator();

        // Ends INVISIBLE with alpha reset to 1 but keeps the translation; fadeIn resets it to 0.
        view.animate()
                .setInterpolator(interpolator)
                .setDuration(duration)
                .alpha(0f)
                .translationY(slideBy)
                .withEndAction(new InvisibleAfterRunnable(view))
                .start();
    }

    /**
     * Sets an invisible view to visible making it fade into view
     *
     * @param view     Target view
     * @param duration Animation timing
     */
    public static void fadeIn(View view, int duration) {
        AccelerateInterpolator interpolator = new AccelerateInterpolator();

        // Starts from alpha 0 so a previously visible view still animates in.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);

        view.animate()
                .setInterpolator(interpolator)
                .setDuration(duration)
                .alpha(1f)
                .translationY(0f)
                .withEndAction(new EndActionRunnable())
                .start();
    }
}
