/*
 * Request body holding at most one feed preference and the time the feed was last fetched, both
 * fixed at construction.
 */
package com.oblaza.android.net.request;

import java.util.Collections;
import java.util.List;

public class FeedRequest {

    private List<String> preferences;
    private long feedLastFetchedTime;

    public FeedRequest(String preference, long feedLastFetchedTime) {
        // A null preference becomes an empty list, so preferences is never null.
        this.preferences = preference == null ? Collections.emptyList() : Collections.singletonList(preference);
        this.feedLastFetchedTime = feedLastFetchedTime;
    }
}
