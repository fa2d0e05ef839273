/*
 * Gson model of the app configuration: categories as TagDataResponse entries, main navigator
 * names, feedback prompt settings, a download text and link, a force-update flag and a page
 * offset. All fields are read-only. List getters return null when their key is absent, and numbers
 * and flags fall back to 0 or false.
 */
package com.oblaza.android.net.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppConfigResponse {

    /**
     * The JSON key categories maps onto this differently named field.
     */
    @SerializedName("categories")
    private List<TagDataResponse> tagDataResponses;

    @SerializedName("mainNavigators")
    private List<String> mainNavigators;

    @SerializedName("enableFeedback")
    private boolean enableFeedback;

    /**
     * A count of minutes, going by the JSON key; 0 when the key is missing.
     */
    @SerializedName("showFeedbackAfterMinutes")
    private long showFeedbackAfterMinutes;

    @SerializedName("dlText")
    private String dlText;

    @SerializedName("dlLink")
    private String dlLink;

    @SerializedName("forceUpdate")
    private boolean forceUpdate;

    @SerializedName("pageOffset")
    private int pageOffset;

    public List<TagDataResponse> getTagDataResponses() {
        return tagDataResponses;
    }

    public int getPageOffset() {
        return pageOffset;
    }

    public List<String> getMainNavigators() {
        return mainNavigators;
    }

    public long getShowFeedbackAfterMinutes() {
        return showFeedbackAfterMinutes;
    }

    public boolean isEnableFeedback() {
        return enableFeedback;
    }

    public String getDlText() {
        return dlText;
    }

    public String getDlLink() {
        return dlLink;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
