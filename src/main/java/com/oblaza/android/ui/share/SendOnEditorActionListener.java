/*
 * Lets the keyboard's send action do what the send button does: it sends to the fragment's
 * selected contact for the current news id. Returning true consumes only that action, and every
 * other action falls through to default handling.
 */
package com.oblaza.android.ui.share;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SendOnEditorActionListener implements TextView.OnEditorActionListener {

    private final ShareDialogFragment fragment;

    SendOnEditorActionListener(ShareDialogFragment shareDialogFragment)
    {
        fragment = shareDialogFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
    {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            fragment.sendMessage(fragment.selectedContact, fragment.newsId);
            return true;
        }
        return false;
    }
}
