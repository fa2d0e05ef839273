/*
 * Gson model of global view stats, an average and a count, both kept as server text rather than
 * numbers.
 */
package com.oblaza.android.net.response;

import com.google.gson.annotations.SerializedName;

public class GlobalViewStatsResponse {

    @SerializedName("globalViewsAvg") private String globalViewsAvg;
    @SerializedName("globalViewsCount") private String globalViewsCount;

    /**
     * Private, so instances come only from Gson's reflection.
     */
    private GlobalViewStatsResponse() {

    }

    public String getGlobalViewsAvg() {
        return globalViewsAvg;
    }

    public String getGlobalViewsCount() {
        return globalViewsCount;
    }

    @Override
    public String toString() {
        // Quotes both values, e.g. GlobalViewStatsResponse{globalViewsAvg='null',
        // globalViewsCount='null'} when both keys are absent.
        final StringBuilder sb = new StringBuilder("GlobalViewStatsResponse{");
        sb.append("globalViewsAvg='").append(globalViewsAvg).append('\'');
        sb.append(", globalViewsCount='").append(globalViewsCount).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
