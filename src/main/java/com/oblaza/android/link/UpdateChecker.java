/*
 * Asks the server whether a newer build exists, stores the answer in its own preferences file and
 * decides whether to open UpdateAppActivity. A mandatory update opens it on each successful check
 * that reports one. An optional update opens it when its identifier is new, then as a reminder at
 * most twice more, each time more than three days after the last. A failed request, or one without
 * a body, falls back to the stored answer, but only for a mandatory update recorded under the same
 * version constant.
 */
package com.oblaza.android.link;

import android.content.Context;

import com.oblaza.android.domain.common.CommonApiClient;
import com.oblaza.android.domain.common.models.VersionCheckResponse;
import com.oblaza.android.prefs.BasePreferences;
import com.oblaza.android.view.activity.UpdateAppActivity;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UpdateChecker {
    public UpdateCheckPrefs prefs;

    // Shows the mandatory update screen when an earlier check of this version found one.
    static void showPendingMandatoryUpdate(Context context, UpdateCheckPrefs prefs) {
        // The stored checked version must equal the 21200 that setCheckedVersion writes and
        // checkVersion sends, so an answer saved under a different constant is ignored.
        if (UpdateCheckPrefs.getCheckedVersion(prefs) == 21200
                && UpdateCheckPrefs.isUpdateAvailable(prefs)
                && UpdateCheckPrefs.isUpdateMandatory(prefs)) {
            UpdateAppActivity.start(context, true);
        }
    }

    public UpdateChecker(Context context) {
        prefs = new UpdateCheckPrefs(context);
    }

    public final void checkForUpdate(Context context) {
        CommonApiClient client = new CommonApiClient();
        Callback<VersionCheckResponse> callback = new Callback<VersionCheckResponse>() {
            @Override
            public final void onResponse(Call<VersionCheckResponse> call, Response<VersionCheckResponse> response) {
                VersionCheckResponse result = response.body();

                UpdateCheckPrefs prefs = UpdateChecker.this.prefs;
                if (!response.raw().isSuccessful() || result == null) {
                    showPendingMandatoryUpdate(context, prefs);
                    return;
                }

                // The previous identifier is read before setUpdateIdentifier overwrites it, so the
                // comparison below can tell a new update from one already shown.
                String identifier = UpdateCheckPrefs.getUpdateIdentifier(prefs);
                UpdateCheckPrefs.setCheckedVersion(prefs);
                UpdateCheckPrefs.setUpdateAvailable(prefs, result.available);
                UpdateCheckPrefs.setUpdateMandatory(prefs, result.mandatory);
                UpdateCheckPrefs.setUpdateVersion(prefs, result.version);
                UpdateCheckPrefs.setUpdateDescription(prefs, result.description);
                UpdateCheckPrefs.setUpdateUrl(prefs, result.url);
                UpdateCheckPrefs.setUpdateIdentifier(prefs, result.identifier);
                // With no update available the reminder count and time reset, so a later update
                // starts fresh.
                if (!result.available) {
                    UpdateCheckPrefs.setNotifyCount(prefs, 0);
                    UpdateCheckPrefs.setLastNotifyTime(prefs, 0L);
                    return;
                }

                long timestamp = System.currentTimeMillis();
                // Mandatory updates reset the reminder state, open the screen with true and are
                // not counted.
                if (result.mandatory) {
                    UpdateCheckPrefs.setNotifyCount(prefs, 0);
                    UpdateCheckPrefs.setLastNotifyTime(prefs, 0L);
                    UpdateAppActivity.start(context, true);
                    return;
                }

                int notify_count = UpdateCheckPrefs.getNotifyCount(prefs);
                // A null or different stored identifier means this update was not announced yet,
                // so the screen opens and the count starts at 1.
                if (identifier == null || !identifier.equals(result.identifier)) {
                    UpdateCheckPrefs.setNotifyCount(prefs, 1);
                    UpdateCheckPrefs.setLastNotifyTime(prefs, timestamp);
                    UpdateAppActivity.start(context, false);
                    return;
                }

                // Example: the update is shown on day 0 with count 1. A check on day 2 returns,
                // being within three days. On day 4 it opens again with count 2. Once count is 3,
                // no further reminder appears until the identifier changes.
                if (notify_count >= 3 || (timestamp - UpdateCheckPrefs.getLastNotifyTime(prefs)) <= TimeUnit.DAYS.toMillis(3)) {
                    return;
                }

                UpdateCheckPrefs.setNotifyCount(prefs, notify_count + 1);
                UpdateCheckPrefs.setLastNotifyTime(prefs, timestamp);
                UpdateAppActivity.start(context, false);
            }

            @Override
            public final void onFailure(Call<VersionCheckResponse> call, Throwable t) {
                showPendingMandatoryUpdate(context, UpdateChecker.this.prefs);
            }
        };

        // enqueue sends the request asynchronously, and the answer arrives through onResponse or
        // onFailure above.
        client.api.checkVersion(21200).enqueue(callback);
    }

    /**
     * Reads and writes each key of the shared_pref_app_update file through static helpers; the
     * private constructor leaves creation to the enclosing UpdateChecker.
     */
    public static final class UpdateCheckPrefs extends BasePreferences {
        public static int getCheckedVersion(UpdateCheckPrefs prefs) {
            return prefs.getInt("checked_for_app_version");
        }

        static boolean setUpdateVersion(UpdateCheckPrefs prefs, int version) {
            return prefs.putInt("update_version", version);
        }

        static boolean setLastNotifyTime(UpdateCheckPrefs prefs, long time) {
            return prefs.putLong("last_notify_time", time);
        }

        static boolean setUpdateDescription(UpdateCheckPrefs prefs, String description) {
            return prefs.putString("update_description", description);
        }

        static boolean setUpdateAvailable(UpdateCheckPrefs prefs, boolean available) {
            return prefs.putBoolean("update_available", available);
        }

        static boolean setCheckedVersion(UpdateCheckPrefs prefs) {
            return prefs.putInt("checked_for_app_version", 21200);
        }

        static boolean setNotifyCount(UpdateCheckPrefs prefs, int count) {
            return prefs.putInt("notify_count", count);
        }

        static boolean setUpdateUrl(UpdateCheckPrefs prefs, String url) {
            return prefs.putString("update_url", url);
        }

        static boolean setUpdateMandatory(UpdateCheckPrefs prefs, boolean mandatory) {
            return prefs.putBoolean("update_mandatory", mandatory);
        }

        static String getUpdateIdentifier(UpdateCheckPrefs prefs) {
            return prefs.getString("update_identifier", null);
        }

        static boolean setUpdateIdentifier(UpdateCheckPrefs prefs, String identifier) {
            return prefs.putString("update_identifier", identifier);
        }

        static int getNotifyCount(UpdateCheckPrefs prefs) {
            return prefs.getInt("notify_count");
        }

        static long getLastNotifyTime(UpdateCheckPrefs prefs) {
            return prefs.getLong("last_notify_time");
        }

        /**
         * Both flags default to false, so with nothing stored showPendingMandatoryUpdate does
         * nothing.
         */
        static boolean isUpdateAvailable(UpdateCheckPrefs prefs) {
            return prefs.getBoolean("update_available", false);
        }

        static boolean isUpdateMandatory(UpdateCheckPrefs prefs) {
            return prefs.getBoolean("update_mandatory", false);
        }

        private UpdateCheckPrefs(Context context) {
            super(context);
        }

        @Override
        protected final String getPreferenceName() {
            return "shared_pref_app_update";
        }
    }
}
