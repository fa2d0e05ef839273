/*
 * Returns a photo album row to a single full-width first image when its slide animation ends. It
 * hides the other three image slots, lets the first image take clicks again, and lays it out at
 * screen width with no margin. While the animation runs, the first image ignores clicks.
 */
package com.oblaza.android.view.dashboard;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.oblaza.android.view.feed.holder.PhotoNewsViewHolder;

final class ImageResetAnimationListener implements Animation.AnimationListener {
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
        holder.secondImage.setVisibility(View.GONE);
        holder.thirdImage.setVisibility(View.GONE);
        holder.fourthImage.setVisibility(View.GONE);
        holder.firstImage.setClickable(true);
        // The animation is cleared before the new layout params are set, so the view's final place
        // comes only from the zero-margin params.
        holder.firstImage.clearAnimation();
        // Width is the current screen width and height is kept from the view, so only the
        // horizontal size and offset change.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adapter.getScreenWidth(), holder.firstImage.getHeight());
        params.setMargins(0, 0, 0, 0);
        holder.firstImage.setLayoutParams(params);
    }

    ImageResetAnimationListener(final NewsFeedAdapter adapter, final PhotoNewsViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
