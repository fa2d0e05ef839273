/*
 * Routes toolbar back-button taps to the activity's onBackPressed, so they share the back key's
 * title handling.
 */
package com.oblaza.android.ui.social;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {
    private final MessagingActivity activity;

    BackButtonListener(MessagingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
