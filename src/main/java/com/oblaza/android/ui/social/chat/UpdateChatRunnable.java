/*
 * Installs a freshly built row list in the chat adapter on the main thread and scrolls to the
 * newest row.
 */
package com.oblaza.android.ui.social.chat;

import com.oblaza.android.ui.social.model.ListItemModel;

import java.util.List;

final class UpdateChatRunnable implements Runnable {
    private final ChatFragment fragment;
    private final List<ListItemModel> items;

    UpdateChatRunnable(ChatFragment fragment, List<ListItemModel> items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void run() {
        if (!fragment.isAdded()) {
            return;
        }
        // Update
        ChatAdapter adapter = fragment.adapter;
        // The old holder may not match any row of the new list, so the chosen video is stopped and
        // forgotten first.
        if (adapter.currentHolder != null) {
            adapter.currentHolder.setPlaying(false, adapter.muted);
            adapter.currentPosition = -1;
            adapter.currentHolder = null;
        }
        adapter.items = items;
        adapter.notifyDataSetChanged();
        fragment.recyclerView.getLayoutManager().scrollToPosition(items.size() - 1);
        // A one-pixel scroll ends in an idle scroll state, letting the fragment's listener pick a
        // video to autoplay without user input.
        fragment.recyclerView.smoothScrollBy(0, 1);
    }
}
