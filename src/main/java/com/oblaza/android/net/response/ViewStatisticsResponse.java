/*
 * Gson model of a user's view count and the average view count, each as a raw string and as
 * display text, mapped from the same four keys UpdateFeedResponse uses. Setters let an instance be
 * filled outside of parsing.
 */
package com.oblaza.android.net.response;

import com.google.gson.annotations.SerializedName;

public class ViewStatisticsResponse {

    /**
     * Counts arrive as strings, and no number conversion happens here, so they must be parsed
     * before any arithmetic.
     */
    @SerializedName("userViews")
    private String userViewsCount;

    @SerializedName("avgViews")
    private String averageViewsCount;

    /**
     * The display texts are separate from the raw counts; setting one pair does not update the
     * other.
     */
    @SerializedName("userViewsText")
    private String userViewCountDisplayText;

    @SerializedName("avgViewsText")
    private String averageViewCountDisplayText;

    public String getAverageViewCountDisplayText() {
        return averageViewCountDisplayText;
    }

    public String getUserViewCountDisplayText() {
        return userViewCountDisplayText;
    }

    public String getUserViewsCount() {
        return userViewsCount;
    }

    public String getAverageViewsCount() {
        return averageViewsCount;
    }

    public void setAverageViewCountDisplayText(String averageViewCountDisplayText) {
        this.averageViewCountDisplayText = averageViewCountDisplayText;
    }

    public void setUserViewCountDisplayText(String userViewCountDisplayText) {
        this.userViewCountDisplayText = userViewCountDisplayText;
    }

    public void setUserViewsCount(String userViewsCount) {
        this.userViewsCount = userViewsCount;
    }

    public void setAverageViewsCount(String averageViewsCount) {
        this.averageViewsCount = averageViewsCount;
    }
}
