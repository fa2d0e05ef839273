/*
 * Opens the leaderboard web page in a custom tab from the main screen, passing a purple colour
 * resource along with the URL.
 */
package com.oblaza.android.view.activity;

import android.view.View;

import com.oblaza.R;
import com.oblaza.android.util.IntentHelper;

final class LeaderboardClickListener implements View.OnClickListener {

    private final MainActivity activity;

    LeaderboardClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntentHelper.openCustomTab(activity, "https://vms.app.example/leaderboard", R.color.purple_800);
    }
}
