package com.oblaza.android.contacts;

import android.content.Context;

import com.oblaza.android.prefs.BasePreferences;

/**
 * The time of the last successful contact sync, stored in "shared_pref_contact_sync"; 0 when
 * contacts were never synced.
 */
public class SyncTimestamps extends BasePreferences {
    private static final String KEY_LAST_SYNC = "contacts_last_sync";

    private static SyncTimestamps instance = null;

    /**
     * Only the application context is kept, so the single instance never holds an activity alive.
     * Calls after the first ignore their context.
     */
    public static SyncTimestamps getInstance(Context context) {

        //lazy loading with double-checked locking
        if (instance == null) {
            synchronized (SyncTimestamps.class) {
                if (instance == null)
                    instance = new SyncTimestamps(context.getApplicationContext());
            }
        }

        return instance;
    }

    private SyncTimestamps(Context context) {
        super(context);
    }

    @Override
    protected final String getPreferenceName() {
        return "shared_pref_contact_sync";
    }

    public final long getLastSync() {
        return getLong(KEY_LAST_SYNC);
    }

    public final boolean setLastSync(long time) {
        return putLong(KEY_LAST_SYNC, time);
    }

    /**
     * Forgets the last sync, so the next update runs a full sync.
     */
    public final boolean reset() {
        // 0 is the never-synced value, so afterwards getLastSync reads as never synced.
        return putLong(KEY_LAST_SYNC, 0L);
    }
}
