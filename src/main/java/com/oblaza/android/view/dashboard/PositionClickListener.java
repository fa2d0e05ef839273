/*
 * The position is fixed when the listener is created, so a row bound to a new position needs a new
 * listener to request the right item.
 */
package com.oblaza.android.view.dashboard;

import android.view.View;

/**
 * Passes the bound adapter position to the presenter's onPlayRequested.
 */
final class PositionClickListener implements View.OnClickListener
{
    private final NewsFeedAdapter adapter;
    private final int position;

    PositionClickListener(NewsFeedAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v)
    {
        adapter.presenter.onPlayRequested(position);
    }
}
