/*
 * Starts a photo news row's gallery when it is clicked. It reports a view, logs it to analytics
 * with the type argument 3, resets the image counter and slides the grey space out. It then
 * triggers the first image's own click handler.
 */
package com.oblaza.android.view.dashboard;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.oblaza.android.firebase.AnalyticsLogger;
import com.oblaza.android.net.response.FeedResponse;
import com.oblaza.android.view.feed.holder.PhotoNewsViewHolder;

final class PhotoClickListener implements View.OnClickListener
{
    private final NewsFeedAdapter adapter;
    private final int position;
    private final PhotoNewsViewHolder holder;

    PhotoClickListener(NewsFeedAdapter adapter, int position, PhotoNewsViewHolder holder)
    {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v)
    {
        FeedResponse feedResponse = adapter.items.get(position);
        adapter.reportStatistics(feedResponse, position, "views");
        AnalyticsLogger.logItemView(adapter.context, feedResponse.getSummaryId(), feedResponse.getHeadLine(),
                feedResponse.getTag(), 3);
        // The counter is reset to 1 before callOnClick, so the firstImage handler begins from a
        // fresh count.
        holder.imageCount = 1;
        // The slide runs from 0 to the grey space's current width; GreySpaceAnimationListener
        // receives its animation events.
        TranslateAnimation anim = adapter.createSlideAnimation(0, holder.greySpace.getWidth());
        anim.setAnimationListener(new GreySpaceAnimationListener(adapter, holder));
        holder.greySpace.startAnimation(anim);
        holder.firstImage.callOnClick();
    }
}
