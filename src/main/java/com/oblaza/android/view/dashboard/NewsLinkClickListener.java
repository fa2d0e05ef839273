/*
 * Opens the original news link of the feed item at the bound position in a custom tab tinted with
 * the toolbar colour resource. It then logs the open to analytics with the item's summary id,
 * headline, tag and feed type.
 */
package com.oblaza.android.view.dashboard;

import android.view.View;

import com.oblaza.R;
import com.oblaza.android.firebase.AnalyticsLogger;
import com.oblaza.android.net.response.FeedResponse;
import com.oblaza.android.util.AppUtils;
import com.oblaza.android.util.IntentHelper;

final class NewsLinkClickListener implements View.OnClickListener
{
    private final NewsFeedAdapter adapter;
    private final int position;

    NewsLinkClickListener(NewsFeedAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v)
    {
        // The item is looked up by position at click time, so it is whatever the adapter's list
        // holds then.
        FeedResponse feedResponse = adapter.items.get(position);
        IntentHelper.openCustomTab(adapter.context, feedResponse.getOriginalNewsLink(), R.color.toolbar_bag);
        AnalyticsLogger.logItemOpenLink(adapter.context, feedResponse.getSummaryId(), feedResponse.getHeadLine(),
                feedResponse.getTag(), AppUtils.getFeedType(feedResponse));
    }
}
