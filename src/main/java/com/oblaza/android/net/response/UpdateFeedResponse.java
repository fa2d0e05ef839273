package com.oblaza.android.net.response;

import com.google.gson.a.c;

import java.util.Collections;
import java.util.List;

/**
 * Feed delta: new or active, updated and deleted summaries plus day and retention times and view
 * statistics.
 */
public class UpdateFeedResponse {

    @c (a = "activeSummaries")
    private List<FeedResponse> activeSummaries;

    @c (a = "deletedSummaries")
    private List<Long> deletedSummaries;

    @c(a = "updatedSummaries")
    private List<FeedResponse> updatedSummaries;

    @c(a = "userViewedSummaries")
    private List<Long> userViewedSummaries;

    @c (a = "retentionCutoffTime")
    private long retentionCutoffTime;

    @c (a = "dayStartTime")
    private long dayStartTime;

    @c (a = "dayEndTime")
    private long dayEndTime;

    @c (a = "configUpdatedTime")
    private long configUpdatedTime;

    @c (a = "hasNext")
    private boolean hasNext;

    /**
     * View figures are strings; the Text variants carry separate display text.
     */
    @c (a = "userViews")
    private String userViewsCount;

    @c (a = "avgViews")
    private String averageViewsCount;

    @c (a = "userViewsText")
    private String userViewCountDisplayText;

    @c (a = "avgViewsText")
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

    /**
     * List getters never return null; a missing list becomes an empty list.
     */
    public List<FeedResponse> getActiveSummaries() {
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
