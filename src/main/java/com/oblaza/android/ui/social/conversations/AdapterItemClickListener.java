package com.oblaza.android.ui.social.conversations;

/**
 * Listener responsible for selecting conversation items.
 *
 * @see ConversationAdapter
 */
final class AdapterItemClickListener implements ConversationAdapter.ConversationViewHolder.OnItemClickListener {
  /** The managing adapter instance */
  private final ConversationAdapter adapter;

  @Override public void onItemClick(int position) {
    if (adapter.clickListener != null) {
      // Reads the adapter list without taking its lock; runs on the UI thread, where the list is
      // also swapped. A missing contact yields a null phone, matching the listener contract.
      adapter.clickListener.onConversationClick(adapter.conversations.get(position).conversation,
          adapter.conversations.get(position).contact == null ?
              null : adapter.conversations.get(position).contact.phone);
    }
  }

  /**
   * Constructs a new {@link AdapterItemClickListener}.
   *
   * @param adapter The managing adapter instance.
   */
  AdapterItemClickListener(ConversationAdapter adapter) {
    this.adapter = adapter;
  }
}
