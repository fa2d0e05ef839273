package com.oblaza.android.ui.social.conversations;

import java.util.List;

/**
 * Displays parsed {@link ConversationAdapterModel} representations of cached {@link ConversationEntity} objects.
 */
final class ShowConversationsRunnable implements Runnable {
  /** The managing fragment instance */
  private final ConversationsFragment fragment;

  /** The cleaned conversation models */
  private final List<ConversationAdapterModel> conversations;

  /**
   * Constructs a new {@link ShowConversationsRunnable}.
   *
   * @param fragment The managing fragment instance.
   * @param conversations The cleaned conversation models.
   */
  ShowConversationsRunnable(ConversationsFragment fragment, List<ConversationAdapterModel> conversations) {
    this.fragment = fragment;
    this.conversations = conversations;
  }

  @Override public void run() {
    // Checked again since the fragment may change state between posting and running.
    if (fragment.isAdded()) {
      fragment.showState(ConversationsFragment.EmptyState.HAS_CONVERSATIONS);

      // mutate adapter data collection and reload content
      ConversationAdapter adapter = fragment.adapter;
      adapter.lock.writeLock().lock();
      adapter.conversations = conversations;
      adapter.lock.writeLock().unlock();
      // Called after releasing the write lock, because it triggers getItemCount(), which takes the
      // read lock.
      adapter.notifyDataSetChanged();
    }
  }
}
