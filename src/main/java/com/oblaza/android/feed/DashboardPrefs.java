/*
 * Stores two dashboard values in the preference file named by getPreferenceName: the newest video
 * timestamp the user has seen and the count of videos newer than it. Reads and writes go through
 * the BasePreferences helpers.
 */
package com.oblaza.android.feed;

import android.content.Context;

import com.oblaza.android.prefs.BasePreferences;

/**
 * Handle simple shared preference operations related to the dashboard.
 */
public class DashboardPrefs extends BasePreferences {

    /**
     * Singleton
     */
    private static DashboardPrefs instance = null;
    /**
     * Created lazily with double-checked locking; the context of the first call is the one handed
     * to BasePreferences, and contexts of later calls are ignored.
     */
    public static DashboardPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized(DashboardPrefs.class) {
                if (instance == null) {
                    instance = new DashboardPrefs(context);
                }
            }
        }
        return instance;
    }

    private DashboardPrefs(Context context) { super(context); }

    /**
     * Dashboard Preference
     */
    @Override
    protected final String getPreferenceName() {
        return "shared_pref_dashboard";
    }

    public final long getMostRecentSeenVideoTimestamp() {
        return getLong("most_recent_seen_video_timestamp");
    }

    public final boolean setMostRecentSeenVideoTimestamp(long mostRecentSeenVideoTimestamp) {
        return putLong("most_recent_seen_video_timestamp", mostRecentSeenVideoTimestamp);
    }

    public final int getNewVideosCount() {
        return getInt("new_videos_count");
    }

    /**
     * FeedRepository writes this after every successful refresh and reads it back when the network
     * request fails.
     */
    public final boolean setNewVideosCount(int newVideosCount) {
        return putInt("new_videos_count", newVideosCount);
    }

}
