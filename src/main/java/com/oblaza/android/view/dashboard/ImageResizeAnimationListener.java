/*
 * Lays out a photo album row's first image at full screen width, shifted right by the holder's
 * imageLeftMargin, once its animation ends. The image is made unclickable when the animation
 * starts. This listener does not turn its clicks back on.
 */
package com.oblaza.android.view.dashboard;

import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.oblaza.android.view.feed.holder.PhotoNewsViewHolder;

final class ImageResizeAnimationListener implements Animation.AnimationListener {
    final PhotoNewsViewHolder holder;
    final NewsFeedAdapter adapter;

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        holder.firstImage.setClickable(false);
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        holder.firstImage.clearAnimation();
        // Same sizing as the reset listener, but the left margin is imageLeftMargin instead of 0,
        // which keeps the image offset beside the other slots.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adapter.getScreenWidth(), holder.firstImage.getHeight());
        params.setMargins(holder.imageLeftMargin, 0, 0, 0);
        holder.firstImage.setLayoutParams(params);
    }

    ImageResizeAnimationListener(final NewsFeedAdapter adapter, final PhotoNewsViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
