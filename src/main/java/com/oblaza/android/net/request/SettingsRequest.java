/*
 * Request body for a user's notification settings and push token. It is built empty and filled
 * through setters, and any field left unset stays null.
 */
package com.oblaza.android.net.request;

public class SettingsRequest {

    private String userId;
    /**
     * The enabled flags are strings, not booleans, so the caller chooses their text form.
     */
    private String breakingNewsEnabled;
    private String topStoriesEnabled;
    private String firebaseToken;

    public SettingsRequest() {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBreakingNewsEnabled(String breakingNewsEnabled) {
        this.breakingNewsEnabled = breakingNewsEnabled;
    }

    public void setTopStoriesEnabled(String topStoriesEnabled) {
        this.topStoriesEnabled = topStoriesEnabled;
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }
}
