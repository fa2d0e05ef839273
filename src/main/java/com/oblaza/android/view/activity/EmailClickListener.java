/*
 * Opens the user's email app addressed to the about-us address from string resources, and does
 * nothing when no app can take a mailto link.
 */
package com.oblaza.android.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.oblaza.R;

final class EmailClickListener implements View.OnClickListener {

    private final AboutUsActivity activity;

    EmailClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final String address = activity.getString(R.string.about_us_email);
        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:" + address)); // Only email apps should handle this
        // Starting an intent that no app resolves would throw ActivityNotFoundException, so the
        // tap is silently ignored in that case.
        if (emailIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(emailIntent);
        }
    }
}
