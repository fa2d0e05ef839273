/*
 * Sends the user to an app store page for this package, and shows a no-market toast when no app
 * can open it.
 */
package com.oblaza.android.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.oblaza.R;
import com.oblaza.android.log.AppLogger;
import com.oblaza.android.util.IntentHelper;

final class StoreUpdateClickListener implements View.OnClickListener {

    private final UpdateAppActivity activity;

    StoreUpdateClickListener(UpdateAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = IntentHelper.playStoreIntent(activity.getPackageName());
        // resolveActivity is checked first, yet the start is still wrapped because it can throw
        // ActivityNotFoundException. Both failures show the same toast but log differently.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, R.string.toast_no_available_market, Toast.LENGTH_SHORT).show();
                AppLogger.getInstance().logException(e);
            }
        } else {
            Toast.makeText(activity, R.string.toast_no_available_market, Toast.LENGTH_SHORT).show();
            AppLogger.getInstance().warn("No Android Market (Google Play, Cafe Bazaar, Myket, ...) is Available!");
        }
    }
}
