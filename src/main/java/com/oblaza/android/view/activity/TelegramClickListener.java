/*
 * Opens a channel through whichever installed app handles the tg resolve link, and ignores the tap
 * when none does, since starting an unresolved intent would throw.
 */
package com.oblaza.android.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class TelegramClickListener implements View.OnClickListener {

    private final AboutUsActivity activity;

    TelegramClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final String url = "tg://resolve?domain=example_channel";
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
