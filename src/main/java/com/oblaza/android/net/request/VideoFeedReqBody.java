/*
 * Gson request body for the video feed: an optional selected category sent as the preferences
 * list, plus the last fetch time under the feedLastFetchedTime key.
 */
package com.oblaza.android.net.request;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class VideoFeedReqBody {

    @SerializedName("preferences")
    private List<String> preferences;

    @SerializedName("feedLastFetchedTime")
    private long lastFetchTime;

    public VideoFeedReqBody(String selectedCategoryId, long lastFetchTime) {
        // A null category yields an empty list, which keeps the isEmpty check in toString from
        // failing.
        this.preferences = selectedCategoryId == null ? Collections.EMPTY_LIST : Collections.singletonList(selectedCategoryId);
        this.lastFetchTime = lastFetchTime;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VideoFeedReqBody{");
        // Shows only the first preference, or none when the list is empty, e.g. category=none
        // after a null constructor argument.
        sb.append("category=").append(preferences.isEmpty() ? "none" : preferences.get(0));
        sb.append(", lastFetchTime=").append(lastFetchTime);
        sb.append('}');
        return sb.toString();
    }
}
