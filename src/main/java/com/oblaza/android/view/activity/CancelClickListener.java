/*
 * Closes the update screen when its cancel button is tapped, by finishing the UpdateAppActivity
 * passed in.
 */
package com.oblaza.android.view.activity;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    private final UpdateAppActivity activity;

    CancelClickListener(UpdateAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cancel update app
        activity.finish();
    }
}
