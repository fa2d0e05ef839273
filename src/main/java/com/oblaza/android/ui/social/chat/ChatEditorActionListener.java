/*
 * Sends the chat message when the keyboard's send action fires, and reports only that action as
 * handled so other actions keep their default behaviour.
 */
package com.oblaza.android.ui.social.chat;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ChatEditorActionListener implements TextView.OnEditorActionListener {
    private final ChatFragment fragment;

    ChatEditorActionListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Can fire while the send button is disabled; sendMessage's own blank check covers that.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            fragment.sendMessage();
            handled = true;
        }
        return handled;
    }
}
