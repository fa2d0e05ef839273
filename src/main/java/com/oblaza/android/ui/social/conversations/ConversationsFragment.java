package com.oblaza.android.ui.social.conversations;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.oblaza.R;
import com.oblaza.android.cache.ConversationEntity;
import com.oblaza.android.cache.ConversationRepository;
import com.oblaza.android.config.UserAccountCache;
import com.oblaza.android.ui.BaseFragment;

/**
 * Lists the conversations of the current user.
 */
public final class ConversationsFragment extends BaseFragment implements ConversationAdapter.OnConversationClickListener {
  /** Handling for conversation clicks */
  public interface ConversationSelectionListener {
    /**
     * Called when a conversation is selected.
     *
     * @param conversation The selected conversation.
     * @param contactPhone The recipient phone number or null if it could not be looked up in device contact list.
     */
    void onConversationClick(ConversationEntity conversation, @Nullable String contactPhone);
  }

  /** Listener responsible for conversation handling */
  private ConversationSelectionListener listener = null;

  /** Handles multi-item display of conversations */
  private RecyclerView recyclerView = null;

  /** Displays no conversations or non-logged in state */
  private View emptyView;

  /** Contains text for user-facing message */
  private TextView emptyViewText;

  /** Displays a contextual action for user interaction */
  private Button emptyViewButton;

  /** The adapter handling {@link #recyclerView} interaction */
  @Nullable ConversationAdapter adapter = null;

  /**
   * Creates the fragment for viewing conversations.
   *
   * @param listener Appropriate listener which handles the selected conversation state.
   * @return A new {@link ConversationsFragment} instance for use with fragment transactions.
   */
  public static ConversationsFragment newInstance(ConversationSelectionListener listener) {
    // The listener is held in a field rather than arguments; onAttach takes the activity as the
    // listener when the system recreates the fragment.
    final ConversationsFragment fragment = new ConversationsFragment();
    fragment.listener = listener;
    return fragment;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (listener == null) {
      listener = (ConversationSelectionListener) context;
    }
  }

  @Override public View createView(LayoutInflater inflater, ViewGroup container) {
    // Inflate the layout for this fragment
    final View view = inflater.inflate(R.layout.fragment_conversations, container, false);
    recyclerView = view.findViewById(R.id.conversations_recycler_view);
    // A vertical linear layout; the adapter relies on list order for the last-item divider.
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    emptyView = view.findViewById(R.id.empty_view);
    emptyViewText = view.findViewById(R.id.empty_view_text);
    emptyViewButton = view.findViewById(R.id.empty_view_button);
    emptyViewButton.setOnClickListener(new StartRegistrationListener(this));
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Reuses an existing adapter so data already loaded survives the view being recreated.
    if (adapter == null) {
      adapter = new ConversationAdapter(this);
    }

    recyclerView.setAdapter(adapter);

    // show empty state if no user exists
    final UserAccountCache accountCache = UserAccountCache.getInstance(getContext());
    // Login state 1 shows the anonymous prompt and skips loading entirely.
    if (accountCache.getLoginState() == 1) {
      showState(EmptyState.ANONYMOUS_USER);
    } else {
      loadConversations();
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (resultCode) {
      // Only result code 1800 triggers a reload; other results, including plain cancellation,
      // leave the current state.
      case 1800:
        loadConversations();
        break;
      default:
        break;
    }
  }

  @Override public void onConversationClick(ConversationEntity conversation, @Nullable String contactPhone) {
    if (listener != null) {
      listener.onConversationClick(conversation, contactPhone);
    }
  }

  /**
   * Loads conversation data and ingests it into {@link #adapter}.
   */
  private void loadConversations() {
    // Guarded by isAdded() so no load starts when the check fails; the callback repeats the check since
    // results arrive later.
    if (isAdded()) {
      ConversationRepository.getInstance()
          .loadConversations(getContext(), new ConversationsLoadCallback(this));
    }
  }

  /**
   * Updates views to be displayed based on the fragment view state.
   *
   * @param emptyState The state being displayed.
   */
  void showState(EmptyState emptyState) {
    switch (emptyState) {
      case ANONYMOUS_USER:
        // INVISIBLE rather than GONE keeps the list laid out while the empty view overlays it.
        recyclerView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        emptyViewButton.setVisibility(View.VISIBLE);
        emptyViewText.setText(R.string.conversations_empty_view_notice_anonymous_user);
        break;
      case NO_CONVERSATIONS:
        recyclerView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        emptyViewButton.setVisibility(View.GONE);
        emptyViewText.setText(R.string.conversations_empty_view_notice_no_conversations);
        break;
      // Leaves emptyViewText unchanged; it is hidden anyway.
      case HAS_CONVERSATIONS:
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.INVISIBLE);
        emptyViewButton.setVisibility(View.GONE);
        break;
    }
  }

  /** Empty state results for inflating certain view states */
  enum EmptyState {
    ANONYMOUS_USER,
    NO_CONVERSATIONS,
    HAS_CONVERSATIONS,
  }
}
