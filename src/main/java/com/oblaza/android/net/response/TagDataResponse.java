/*
 * Category entry from the app config: a topic name and a display name. Setters let entries be
 * built or edited outside of parsing.
 */
package com.oblaza.android.net.response;

import com.google.gson.annotations.SerializedName;

public class TagDataResponse {

    @SerializedName("topicName")
    private String topicName;

    @SerializedName("displayName")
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
