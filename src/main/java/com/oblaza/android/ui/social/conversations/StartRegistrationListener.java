package com.oblaza.android.ui.social.conversations;

import android.content.Intent;
import android.view.View;

import com.oblaza.android.ui.registration.RegistrationActivity;

/**
 * Is associated with the no-users button view in {@link ConversationsFragment} empty state.
 */
final class StartRegistrationListener implements View.OnClickListener {
  /** Fragment controller to response view */
  private final ConversationsFragment fragment;

  /**
   * Constructs a new {@link StartRegistrationListener}.
   *
   * @param fragment Fragment controller for response view.
   */
  StartRegistrationListener(ConversationsFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    // Request code 123; the fragment reacts on the result code in onActivityResult, not this
    // value.
    final Intent loginIntent = new Intent(fragment.getContext(), RegistrationActivity.class);
    fragment.startActivityForResult(loginIntent, 123);
  }
}
