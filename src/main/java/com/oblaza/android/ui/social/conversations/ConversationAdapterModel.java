package com.oblaza.android.ui.social.conversations;

import com.oblaza.android.cache.ConversationEntity;
import com.oblaza.android.contacts.ContactInfo;

/**
 * {@link ConversationEntity} with parsed contact information for display in {@link ConversationAdapter}
 */
public final class ConversationAdapterModel {
  /** Conversation info */
  ConversationEntity conversation;

  /** The other party */
  ContactInfo contact;

  /** True if the conversation was instigated by this user */
  boolean outgoing;

  /**
   * Constructs a new {@link ConversationAdapterModel}.
   *
   * @param conversation The represented conversation.
   * @param contact The saved contact information.
   * @param outgoing True if the conversation was instigated by this user.
   */
  public ConversationAdapterModel(ConversationEntity conversation, ContactInfo contact, boolean outgoing) {
    this.conversation = conversation;
    // Null when the other party is not in the loaded contact map; display falls back to the
    // unknown contact label and click handlers pass a null phone.
    this.contact = contact;
    this.outgoing = outgoing;
  }

  /**
   * Delegates to the field objects' own string forms, so output depends on their toString
   * implementations.
   */
  @Override public String toString() {
    return "ConversationAdapterModel{" +
        "conversation=" + conversation +
        ", contact=" + contact +
        ", outgoing=" + outgoing +
        '}';
  }
}
