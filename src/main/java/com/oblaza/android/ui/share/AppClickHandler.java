/*
 * Turns a click on a row of the app list into a call to the adapter's listener with that row's
 * package id; the final "more" row passes null.
 */
package com.oblaza.android.ui.share;

import com.oblaza.android.log.AppLogger;

final class AppClickHandler implements ShareAppAdapter.AppViewHolder.OnAppClickListener {

    private final ShareAppAdapter adapter;

    AppClickHandler(ShareAppAdapter shareAppAdapter)
    {
        adapter = shareAppAdapter;
    }

    @Override
    public final void onPositionClicked(int position)
    {
        AppLogger.getInstance().debug("OnPositionClicked " + position);
        AppModel app = adapter.apps.get(position);
        adapter.listener.onAppClicked(app.packageId);
    }
}
