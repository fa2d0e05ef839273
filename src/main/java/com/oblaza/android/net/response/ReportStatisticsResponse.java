/*
 * Gson model holding a views count; the boxed Long stays null when the key is absent instead of
 * defaulting to 0.
 */
package com.oblaza.android.net.response;

import com.google.gson.annotations.SerializedName;

public class ReportStatisticsResponse {

    @SerializedName("views") private Long views;

    public Long getViews() {
        return views;
    }
}
