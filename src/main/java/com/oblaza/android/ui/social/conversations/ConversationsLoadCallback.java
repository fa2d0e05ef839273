package com.oblaza.android.ui.social.conversations;

import android.util.LongSparseArray;

import com.oblaza.android.cache.ConversationEntity;
import com.oblaza.android.config.UserAccountCache;
import com.oblaza.android.contacts.ContactInfo;
import com.oblaza.android.contacts.ContactSyncManager;
import com.oblaza.android.data.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Combines cached {@link ConversationEntity} and {@link ContactInfo} objects.
 */
final class ConversationsLoadCallback implements Callback<List<ConversationEntity>> {
  /** The managing fragment instance */
  private final ConversationsFragment fragment;

  /**
   * Constructs a new {@link ConversationsLoadCallback}.
   *
   * @param fragment The managing fragment instance.
   */
  ConversationsLoadCallback(ConversationsFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onResult(List<ConversationEntity> conversations) {
    // Re-checked because the fragment may have changed state while the repository was loading.
    if (fragment.isAdded()) {
      // Null and empty results are treated alike as no conversations.
      if (conversations == null || conversations.isEmpty()) {
        // add empty view and exit processing
        fragment.getActivity().runOnUiThread(new ShowEmptyStateRunnable(fragment));
      } else {
        // Runs on the callback's thread; contact lookup and model building stay off the UI thread
        // until the final post.
        final LongSparseArray<ContactInfo> recipientMap = ContactSyncManager.getInstance().loadContactMap();
        final List<ConversationAdapterModel> models = new ArrayList<>();
        for (ConversationEntity conversation : conversations) {
          // A conversation is outgoing when this user sent it; the other party is then the
          // recipient, otherwise the sender.
          final boolean outgoing = conversation.starterId == UserAccountCache.getInstance(fragment.getContext()).getUserId();
          final long recipientId = outgoing ? conversation.recipientId : conversation.starterId;
          // Returns null for ids absent from the contact map; the model accepts that.
          models.add(new ConversationAdapterModel(conversation, recipientMap.get(recipientId), outgoing));
        }

        // switch to main thread and inject parsed models
        fragment.getActivity().runOnUiThread(new ShowConversationsRunnable(fragment, models));
      }
    }
  }
}
