/*
 * Holds the display fields that every news row shares, copied once from a feed response when a
 * subclass is built. Subclasses add their own fields and supply getViewType, which selects the row
 * layout. Relative time is formatted here, so formattedTime stays fixed for the life of the model.
 */
package com.oblaza.android.ui.social.model;

import android.content.Context;

import com.oblaza.android.net.response.FeedResponse;
import com.oblaza.android.util.AppUtils;
import com.oblaza.android.util.TimeFormatter;

public abstract class AbstractNewsModel implements ListItemModel {
    public long summaryId;
    public String title;
    public String subtitle;
    public String source;
    public String thumbLink;
    public String topic;
    public String formattedTime;
    public int newsType;
    public long views;

    public AbstractNewsModel(final FeedResponse response, final Context context) {
        summaryId = response.getSummaryId();
        title = response.getHeadLine();
        subtitle = response.getSummary();
        source = response.getSource();
        thumbLink = AppUtils.getFirstImageLink(response);
        topic = response.getTag();
        // The relative time text is worked out once here. It is not refreshed when a recycled row
        // later binds this model again.
        formattedTime = TimeFormatter.getRelativeTimeAgo(response.getNewsPublishedTime(), context.getApplicationContext());
        // The feed type is stored as given by AppUtils; it is separate from the layout number that
        // getViewType returns.
        newsType = AppUtils.getFeedType(response);
        views = response.getViewsCount();
    }

    @Override
    public String toString() {
        return "AbstractNewsAM{" +
                "summaryId=" + summaryId +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", source='" + source + '\'' +
                ", thumbLink='" + thumbLink + '\'' +
                ", topic='" + topic + '\'' +
                ", newsType='" + newsType + '\'' +
                ", formattedTime='" + formattedTime + '\'' +
                ", views=" + views +
                '}';
    }
}
