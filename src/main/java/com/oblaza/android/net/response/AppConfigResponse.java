package com.oblaza.android.net.response;

import com.google.gson.a.c;

import java.util.List;

/**
 * App configuration; the JSON key "categories" fills tagDataResponses.
 */
public class AppConfigResponse {

    @c (a = "categories")
    private List<TagDataResponse> tagDataResponses;

    @c (a = "mainNavigators")
    private List<String> mainNavigators;

    @c (a = "enableFeedback")
    private boolean enableFeedback;

    @c (a = "showFeedbackAfterMinutes")
    private long showFeedbackAfterMinutes;

    @c (a = "dlText")
    private String dlText;

    @c (a = "dlLink")
    private String dlLink;

    @c (a = "forceUpdate")
    private boolean forceUpdate;

    /**
     * Missing keys leave numbers at zero, flags false and lists null; no getter here substitutes
     * an empty list.
     */
    @c (a = "pageOffset")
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
