/*
 * Keeps the video feed switch, and the text shown while it is off, in the
 * shared_pref_system_config file behind a lazily created singleton. The package-private save
 * helpers are called by SystemConfigCallback, and the readers supply defaults when nothing was
 * saved.
 */
package com.oblaza.android.link;

import android.content.Context;

import com.oblaza.R;
import com.oblaza.android.prefs.BasePreferences;

public class SystemConfigPrefs extends BasePreferences {
    private static volatile SystemConfigPrefs instance = null;

    static boolean saveVideoFeedDisabledText(SystemConfigPrefs prefs, String text) {
        return prefs.putString("video_feed_disabled_text", text);
    }

    static boolean saveVideoFeedEnabled(SystemConfigPrefs prefs, boolean enabled) {
        return prefs.putBoolean("video_feed_enabled", enabled);
    }

    public static SystemConfigPrefs getInstance(Context context) {

        //lazy loading with double-checked locking
        if (instance == null) {
            synchronized (SystemConfigPrefs.class) {
                if (instance == null)
                    instance = new SystemConfigPrefs(context);
            }
        }

        return instance;
    }

    private SystemConfigPrefs(Context context) {
        super(context);
    }

    @Override
    protected final String getPreferenceName() {
        return "shared_pref_system_config";
    }

    public final boolean isVideoFeedEnabled() {
        // The feed counts as enabled until a config response has stored false.
        return getBoolean("video_feed_enabled", true);
    }

    public final String getVideoFeedDisabledText(Context context) {
        // The fallback string is looked up through the caller's context on each call rather than
        // stored.
        return getString("video_feed_disabled_text",
                context.getString(R.string.dashboard_empty_view_text_no_video_service));
    }
}
