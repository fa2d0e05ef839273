/*
 * Receives the result of the settings fetch started by SplashActivity and records success in
 * preferences, so later launches skip that fetch.
 */
package com.oblaza.android.view.activity;

import android.widget.Toast;

import com.oblaza.R;
import com.oblaza.android.prefs.AppSettings;

final class SettingsApiCallback implements SplashActivity.SettingsCallback {

    private final SplashActivity activity;

    SettingsApiCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean isFinished) {
        if (isFinished) {
            AppSettings.getInstance(activity).preferences
                    .edit()
                    .putBoolean("setting_api_called", true)
                    .apply();
        } else {
            if (!activity.isFinishing()) {
                Toast.makeText(activity, R.string.toast_general_something_went_wrong, Toast.LENGTH_LONG).show();
            }
        }
    }
}
