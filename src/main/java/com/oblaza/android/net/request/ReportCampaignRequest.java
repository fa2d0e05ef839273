/*
 * Request body for a campaign report in which only the user id and app version vary.
 */
package com.oblaza.android.net.request;

public class ReportCampaignRequest {

    private String userId;
    private String appVersion;
    /**
     * No setter changes these two defaults, so every instance carries participate false and
     * campaignType feedback.
     */
    private boolean participate = false;
    private String campaignType = "feedback";

    public ReportCampaignRequest(String userId, String appVersion) {
        this.userId = userId;
        this.appVersion = appVersion;
    }
}
