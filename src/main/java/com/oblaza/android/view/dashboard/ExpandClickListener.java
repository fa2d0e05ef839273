/*
 * Handles a click on an article row by passing an ExpandCallbackRunnable for the row's expandable
 * layout to the presenter's activity through runOnUiThread.
 */
package com.oblaza.android.view.dashboard;

import android.view.View;

import com.oblaza.android.view.feed.holder.ArticleViewHolder;

final class ExpandClickListener implements View.OnClickListener
{
    private final NewsFeedAdapter adapter;
    private final ArticleViewHolder holder;

    ExpandClickListener(NewsFeedAdapter adapter, ArticleViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v)
    {
        adapter.presenter.getActivity().runOnUiThread(new ExpandCallbackRunnable(adapter, holder.expandableLayout));
    }
}
