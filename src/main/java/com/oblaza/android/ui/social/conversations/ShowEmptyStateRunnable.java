package com.oblaza.android.ui.social.conversations;

/**
 * Presents the no conversations state for a {@link ConversationsFragment}.
 */
final class ShowEmptyStateRunnable implements Runnable {
  /** The managing fragment instance */
  private final ConversationsFragment fragment;

  /**
   * Constructs a new {@link ShowEmptyStateRunnable}.
   *
   * @param fragment The managing fragment instance.
   */
  ShowEmptyStateRunnable(ConversationsFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void run() {
    // Touches views directly, so it must be posted to the UI thread.
    fragment.showState(ConversationsFragment.EmptyState.NO_CONVERSATIONS);
  }
}
