/*
 * Listens to an animation on a photo album row and guards that row's clicks while it runs. Clicks
 * on the collapsed layout are turned off when the animation starts. At the end they come back, the
 * grey space is removed, and the first image's clickability is recomputed.
 */
package com.oblaza.android.view.dashboard;

import android.view.View;
import android.view.animation.Animation;

import com.oblaza.android.view.feed.holder.PhotoNewsViewHolder;

final class GreySpaceAnimationListener implements Animation.AnimationListener {
    final PhotoNewsViewHolder holder;
    final NewsFeedAdapter adapter;

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        // Stops a second tap on the collapsed layout from starting another animation while this
        // one runs.
        holder.collapsedLayout.setClickable(false);
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        holder.collapsedLayout.setClickable(true);
        holder.greySpace.setVisibility(View.GONE);
        // Runs after greySpace changes, so the first image's clickability matches the collapsed
        // layout's current visibility.
        NewsFeedAdapter.refreshClickable(holder);
    }

    GreySpaceAnimationListener(final NewsFeedAdapter adapter, final PhotoNewsViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
