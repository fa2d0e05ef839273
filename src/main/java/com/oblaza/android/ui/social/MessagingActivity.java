/*
 * Hosts a conversation list and, after a selection, a chat screen in one fragment container, with
 * a toolbar title that follows what is shown. A conversation click swaps in a chat fragment on the
 * back stack, sets the title and raises chatOpen. The back path, from the toolbar button or the
 * system key, restores the list title and clears the flag before default back handling pops the
 * chat.
 */
package com.oblaza.android.ui.social;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.oblaza.R;
import com.oblaza.android.cache.ConversationEntity;
import com.oblaza.android.ui.social.chat.ChatFragment;
import com.oblaza.android.ui.social.conversations.ConversationsFragment;
import com.oblaza.android.view.activity.BaseActivity;

public class MessagingActivity extends BaseActivity implements ConversationsFragment.ConversationSelectionListener {
    private TextView titleView;
    /**
     * True only while a chat pushed by onConversationClick is showing; it tells onBackPressed to
     * put the list title back.
     */
    private boolean chatOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        setContentView(R.layout.activity_messaging);
        Toolbar toolbar = findViewById(R.id.toolbar);
        View back = toolbar.findViewById(R.id.toolbar_button_back);
        back.setOnClickListener(new BackButtonListener(this));
        titleView = toolbar.findViewById(R.id.toolbar_name);
        // After recreation the fragment manager restores the list (and any open chat) itself.
        if (savedInstanceState == null) {
            ConversationsFragment fragment = ConversationsFragment.newInstance(this);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public final void onConversationClick(ConversationEntity conversation, String name) {
        ChatFragment fragment = ChatFragment.newInstance(conversation);
        if (name == null) {
            // A null contact name falls back to a generic label so the title is never left blank.
            name = getString(R.string.unknown_contact);
        }
        titleView.setText(name);
        // The back-stack entry is named after the fragment class, and the four animations cover
        // enter, exit and the reverse pair used when the chat is popped.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left).replace(R.id.fragment_container, fragment).addToBackStack(fragment.getClass().getSimpleName()).commit();
        chatOpen = true;
    }

    @Override
    public void onBackPressed() {
        if (chatOpen) {
            titleView.setText(R.string.conversations_title);
            chatOpen = false;
        }
        super.onBackPressed();
    }
}
