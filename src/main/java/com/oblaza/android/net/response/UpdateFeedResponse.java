/*
 * Gson model of a feed update. It carries new and changed summaries as FeedResponse items and ids
 * of deleted and user-viewed summaries. It also holds time bounds (retention cutoff, day start and
 * end, config update time), a hasNext flag, and user and average view counts with display texts.
 * Every list getter substitutes an empty list for null, while time and flag getters return 0 or
 * false for missing keys.
 */
package com.oblaza.android.net.response;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class UpdateFeedResponse {

    @SerializedName("activeSummaries")
    private List<FeedResponse> activeSummaries;

    @SerializedName("deletedSummaries")
    private List<Long> deletedSummaries;

    @SerializedName("updatedSummaries")
    private List<FeedResponse> updatedSummaries;

    @SerializedName("userViewedSummaries")
    private List<Long> userViewedSummaries;

    @SerializedName("retentionCutoffTime")
    private long retentionCutoffTime;

    @SerializedName("dayStartTime")
    private long dayStartTime;

    @SerializedName("dayEndTime")
    private long dayEndTime;

    @SerializedName("configUpdatedTime")
    private long configUpdatedTime;

    @SerializedName("hasNext")
    private boolean hasNext;

    /**
     * The view counts arrive as strings, and the Text fields below carry separate display strings
     * for them.
     */
    @SerializedName("userViews")
    private String userViewsCount;

    @SerializedName("avgViews")
    private String averageViewsCount;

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

    public List<FeedResponse> getActiveSummaries() {
        // Returns the field itself when it is present, so changes to that list affect this object;
        // the empty fallback is immutable and throws on add.
        return activeSummaries == null ? Collections.emptyList() : activeSummaries;
    }

    public List<Long> getDeletedSummaries() {
        return deletedSummaries == null ? Collections.emptyList() : deletedSummaries;
    }

    public List<FeedResponse> getUpdatedSummaries() {
        return updatedSummaries == null ? Collections.emptyList() : updatedSummaries;
    }

    public List<Long> getUserViewedSummaries() {
        return userViewedSummaries == null ? Collections.emptyList() : userViewedSummaries;
    }

    public long getDayStartTime() {
        return dayStartTime;
    }

    public long getDayEndTime() {
        return dayEndTime;
    }

    public long getConfigUpdatedTime() {
        return configUpdatedTime;
    }

    public long getRetentionCutoffTime() {
        return retentionCutoffTime;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
