package com.oblaza.android.net.response;

import com.google.gson.a.c;

/**
 * One category: an internal topic name and the text to display.
 */
public class TagDataResponse {

    @c (a = "topicName")
    private String topicName;

    @c(a = "displayName")
    private String displayName;

    public String getTopicName() {
        return topicName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
