/*
 * Toggles the bookmark state of the feed item shown in a news row, swaps the button icon to match
 * and saves the change through the adapter's repository. Statistics are reported only when an item
 * is bookmarked, not when the bookmark is removed.
 */
package com.oblaza.android.view.dashboard;

import android.support.v7.content.res.AppCompatResources;
import android.view.View;

import com.oblaza.R;
import com.oblaza.android.view.feed.holder.BaseNewsViewHolder;

final class BookmarkClickListener implements View.OnClickListener
{
    private final NewsFeedAdapter adapter;
    private final BaseNewsViewHolder holder;
    private final int position;

    BookmarkClickListener(NewsFeedAdapter adapter, BaseNewsViewHolder holder, int position)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v)
    {
        // Removing a bookmark sets its time to 0, and adding one stamps the current wall-clock
        // milliseconds.
        if (holder.feedResponse.isBookmarked())
        {
            holder.feedResponse.setBookmarked(false);
            holder.feedResponse.setBookmarkedTime(0);
            holder.bookmarkButton.setImageDrawable(AppCompatResources.getDrawable(adapter.context, R.drawable.svg_ic_bookmark));
        }
        else
        {
            adapter.reportStatistics(holder.feedResponse, position, "bookmarks");
            holder.feedResponse.setBookmarked(true);
            holder.feedResponse.setBookmarkedTime(System.currentTimeMillis());
            holder.bookmarkButton.setImageDrawable(AppCompatResources.getDrawable(adapter.context, R.drawable.svg_ic_bookmarked));
        }
        // Runs in both branches, so the stored feed entry gets the toggled flag and time.
        adapter.repository.updateFeed(holder.feedResponse);
    }
}
