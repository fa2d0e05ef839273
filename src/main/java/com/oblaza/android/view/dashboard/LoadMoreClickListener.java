/*
 * Asks the server for the next page of older feeds when the "load more" row is tapped. The button
 * is swapped for a progress indicator and a request is built from the presenter's category and
 * oldest news time. The request is queued with a PreviousFeedsCallback, and the button stops
 * taking clicks until the row is bound again.
 */
package com.oblaza.android.view.dashboard;

import android.view.View;

import com.oblaza.android.log.AppLogger;
import com.oblaza.android.net.request.FeedRequest;
import com.oblaza.android.util.AppUtils;
import com.oblaza.android.view.feed.holder.LoadMoreViewHolder;
import com.oblaza.android.view.dashboard2.AutoPlaySettings;
import com.oblaza.android.view.dashboard2.PreviousFeedsCallback;

import java.util.Map;

final class LoadMoreClickListener implements View.OnClickListener 
{
	private final NewsFeedAdapter adapter;
	private final LoadMoreViewHolder holder;
	
	@Override
	public final void onClick(final View view)
	{
		// The progress bar replaces the button right away, before the network call is queued.
		holder.loadMoreProgress.setVisibility(View.VISIBLE);
		holder.loadMoreLayout.setVisibility(View.GONE);

		AutoPlaySettings presenter = adapter.presenter;
		AppLogger.getInstance().debug("loadNextPage: ");
		// The request is keyed on the oldest news time the presenter holds, so the server returns
		// items older than that one.
		FeedRequest request = new FeedRequest(presenter.categoryName, presenter.getOldestNewsTime());
		AppLogger.getInstance().debug("calling fetch feed api");
		AppLogger.getInstance().debug("Request SelectedTag: " + presenter.categoryName);
		Map<String, String> params = AppUtils.buildRequestHeaders(presenter.getActivity());
		presenter.apiInterface.doGetPreviousFeeds(request, params).enqueue(new PreviousFeedsCallback(presenter));

		// Blocks repeat taps that would queue duplicate page requests. The adapter's bind of the
		// loading row turns clicks back on.
		holder.loadMoreLayout.setClickable(false);
	}
	
	LoadMoreClickListener(final NewsFeedAdapter newsFeedAdapter, final LoadMoreViewHolder loadMoreViewHolder)
	{
		adapter = newsFeedAdapter;
		this.holder = loadMoreViewHolder;
	}
}
