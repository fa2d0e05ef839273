/*
 * Listens to the photo icon animation on an album row and keeps the row's clicks consistent around
 * it. The collapsed layout ignores clicks while the animation runs. At the end clicks return, the
 * grey space shows, the icon layer hides, and the first image's clickability is recomputed, in the
 * reverse order of the grey-space listener.
 */
package com.oblaza.android.view.dashboard;

import android.view.View;
import android.view.animation.Animation;

import com.oblaza.android.view.feed.holder.PhotoNewsViewHolder;

final class PhotoIconAnimationListener implements Animation.AnimationListener {
    final PhotoNewsViewHolder holder;
    final NewsFeedAdapter adapter;

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        // Stops another tap from starting an overlapping animation on the same row.
        holder.collapsedLayout.setClickable(false);
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        holder.collapsedLayout.setClickable(true);
        holder.greySpace.setVisibility(View.VISIBLE);
        holder.photoIconLayout.setVisibility(View.GONE);
        // Runs last, after the visibility changes, so the first image's clickability reflects the
        // final state.
        NewsFeedAdapter.refreshClickable(holder);
    }

    PhotoIconAnimationListener(final NewsFeedAdapter adapter, final PhotoNewsViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
