package com.oblaza.android.ui.share;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Grant button of the no-permission empty state: asks for the contacts permission again, or, once
 * it was refused for good, opens the app's page in the system settings.
 */
final class PermissionClickListener implements View.OnClickListener {

    private final ShareDialogFragment fragment;

    PermissionClickListener(ShareDialogFragment shareDialogFragment)
    {
        fragment = shareDialogFragment;
    }

    @Override
    public final void onClick(View view)
    {
        if (fragment.permissionDeniedPermanently) {
            // A "package" URI with the app's own package name opens its details page, where the
            // user can grant contacts.
            fragment.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", fragment.getContext().getPackageName(), null)));
        } else {
            // The fragment's result callback receives request code 1.
            fragment.requestPermissions(new String[]{"android.permission.READ_CONTACTS"}, 1);
        }
    }
}
