/*
 * Opens the service's website in a custom tab from the main screen, passing the toolbar colour
 * resource along with the URL.
 */
package com.oblaza.android.view.activity;

import android.view.View;

import com.oblaza.R;
import com.oblaza.android.util.IntentHelper;

final class WebsiteClickListener implements View.OnClickListener {

    private final MainActivity activity;

    WebsiteClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntentHelper.openCustomTab(activity, "https://vms.app.example/", R.color.toolbar_bag);
    }
}
