/*
 * Sends the feed item at a fixed position to the presenter's listener as a share request when the
 * share button is tapped.
 */
package com.oblaza.android.view.dashboard;

import android.view.View;

import com.oblaza.android.net.response.FeedResponse;

final class ItemClickListener implements View.OnClickListener {
    private final NewsFeedAdapter adapter;
    private final int position;

    @Override
    public final void onClick(final View view) {
        // The position is the one captured when the row was bound, and the item is looked up again
        // at click time.
        final FeedResponse response = adapter.getItem(position);
        adapter.listener.shareNews(response);
    }

    ItemClickListener(final NewsFeedAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
