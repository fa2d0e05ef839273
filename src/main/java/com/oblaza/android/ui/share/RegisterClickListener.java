/*
 * The empty view button's action for anonymous users: it opens the registration screen and then
 * dismisses the share sheet so the sheet is not left open behind it.
 */
package com.oblaza.android.ui.share;

import android.content.Intent;
import android.view.View;

import com.oblaza.android.ui.registration.RegistrationActivity;

final class RegisterClickListener implements View.OnClickListener {

    private final ShareDialogFragment fragment;

    RegisterClickListener(ShareDialogFragment shareDialogFragment)
    {
        fragment = shareDialogFragment;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.startActivity(new Intent(fragment.getContext(), RegistrationActivity.class));
        fragment.dismiss();
    }
}
