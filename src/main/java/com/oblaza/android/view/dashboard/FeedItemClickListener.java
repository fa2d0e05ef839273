/*
 * Forwards a click on a video row to the presenter's onTileClicked with the row's holder; if the
 * adapter has no presenter, the click does nothing.
 */
package com.oblaza.android.view.dashboard;

import android.view.View;

final class FeedItemClickListener implements View.OnClickListener
{
    private final NewsFeedAdapter adapter;
    private final NewsFeedAdapter.VideoHolder holder;

    FeedItemClickListener(NewsFeedAdapter adapter, NewsFeedAdapter.VideoHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v)
    {
        if (adapter.presenter != null)
            adapter.presenter.onTileClicked(holder);
    }
}
