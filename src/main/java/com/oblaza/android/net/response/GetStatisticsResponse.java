/*
 * Gson model holding per-news view statistics under the views key.
 */
package com.oblaza.android.net.response;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class GetStatisticsResponse {

    @SerializedName("views") private List<NewsStat> views;

    public List<NewsStat> getViews() {
        // Null becomes an empty list, so callers can loop directly.
        return views == null ? Collections.emptyList() : views;
    }
}
