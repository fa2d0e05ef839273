package com.oblaza.android.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.oblaza.R;
import com.oblaza.android.log.AppLogger;
import com.oblaza.android.util.IntentHelper;

/**
 * Opens the app's store page, with a toast when no market app can take it.
 */
final class StoreUpdateClickListener implements View.OnClickListener {

    private final UpdateAppActivity activity;

    StoreUpdateClickListener(UpdateAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final UpdateAppActivity act = activity;
        final Intent intent = IntentHelper.playStoreIntent(act.getPackageName());
        if (intent.resolveActivity(act.getPackageManager()) != null) {
            // The catch still covers the case where startActivity throws even though the intent
            // resolved.
            try {
                act.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(act, R.string.toast_no_available_market, Toast.LENGTH_SHORT).show();
                AppLogger.getInstance().logException(e);
            }
        } else {
            Toast.makeText(act, R.string.toast_no_available_market, Toast.LENGTH_SHORT).show();
            AppLogger.getInstance().warn("No Android Market (Google Play, Cafe Bazaar, Myket, ...) is Available!");
        }
    }
}
