/*
 * Shows one conversation: a message list built by LoadMessagesCallback, a text box with a send
 * button, and the news item the conversation refers to. Once the view exists it reads the
 * conversation from the arguments, creates the ChatAdapter, starts the message load and marks the
 * conversation read. Sending posts the text through MessageRepository and appends it locally only
 * after a successful answer with a body. A scroll listener picks which fully visible video may
 * autoplay, while pause, resume and view destruction stop, restart and release the adapter's
 * players.
 */
package com.oblaza.android.ui.social.chat;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.oblaza.R;
import com.oblaza.android.cache.ConversationEntity;
import com.oblaza.android.cache.ConversationRepository;
import com.oblaza.android.config.UserAccountCache;
import com.oblaza.android.domain.message.MessageRepository;
import com.oblaza.android.ui.BaseFragment;
import com.oblaza.android.ui.share.ShareDialogFragment;
import com.oblaza.android.ui.social.model.AbstractNewsModel;
import com.oblaza.android.ui.social.model.MessageModel;
import com.oblaza.android.ui.social.viewholder.VideoViewHolder;
import com.oblaza.android.util.TimeFormatter;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ChatFragment extends BaseFragment implements View.OnClickListener, ChatAdapter.NewsSelectionListener {
    /**
     * Set by newInstance and set again from the arguments in onViewCreated.
     */
    ConversationEntity conversation;
    RecyclerView recyclerView = null;
    /**
     * Created in onViewCreated; onResume, onPause and onDestroyView assume it is set.
     */
    ChatAdapter adapter = null;
    private ImageView sendButton;
    private EditText messageEdit;

    public static ChatFragment newInstance(ConversationEntity conversation) {
        ChatFragment fragment = new ChatFragment();
        fragment.conversation = conversation;
        // Kept in the arguments too, so a chat that the system recreates still has its conversation.
        Bundle arguments = new Bundle();
        // ConversationEntity has to be Serializable for this.
        arguments.putSerializable("conversation", conversation);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        recyclerView = view.findViewById(R.id.chat_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView attachedRecyclerView, int newState) {
                super.onScrollStateChanged(attachedRecyclerView, newState);
                // When scrolled stops
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager manager = (LinearLayoutManager) attachedRecyclerView.getLayoutManager();
                    // Only fully visible rows count, so a video cut off at either edge never
                    // starts.
                    int firstVisible = manager.findFirstCompletelyVisibleItemPosition();
                    int lastVisible = manager.findLastCompletelyVisibleItemPosition();
                    // Pick a completely visible video; near the end of the list search from the bottom
                    int newVideo = -1;
                    // Guards against an empty list, where the positions come back as -1, and
                    // against positions the adapter no longer holds.
                    if (firstVisible >= 0 && firstVisible <= lastVisible && lastVisible < adapter.getItemCount()) {
                        // Example: with 30 items and lastVisible 28 the gap is 2, so the search
                        // runs bottom-up and the lowest visible video wins; with lastVisible 20
                        // the gap is 10 and the topmost one wins.
                        if (adapter.getItemCount() - lastVisible <= 2) {
                            for (int i = lastVisible; i >= firstVisible; i--) {
                                if (adapter.items.get(i).getViewType() == 22) {
                                    newVideo = i;
                                    break;
                                }
                            }
                        } else {
                            for (int i = firstVisible; i <= lastVisible; i++) {
                                if (adapter.items.get(i).getViewType() == 22) {
                                    newVideo = i;
                                    break;
                                }
                            }
                        }
                    }
                    // No suitable video on screen: stop whatever was chosen and clear the current
                    // pair.
                    if (newVideo == -1) {
                        if (adapter.currentHolder != null) {
                            adapter.currentHolder.setPlaying(false, adapter.muted);
                        }
                        adapter.currentHolder = null;
                        adapter.currentPosition = -1;
                    } else {
                        RecyclerView.ViewHolder newVideoHolder =
                                attachedRecyclerView.findViewHolderForAdapterPosition(newVideo);
                        if (newVideoHolder instanceof VideoViewHolder) {
                            VideoViewHolder holder = (VideoViewHolder) newVideoHolder;
                            if (adapter.currentHolder == null) {
                                if (adapter.autoplay) {
                                    holder.setPlaying(true, adapter.muted);
                                    adapter.currentHolder = holder;
                                    adapter.currentPosition = newVideo;
                                }
                            } else if (adapter.currentPosition != newVideo) {
                                // A different video was picked, so the old one always stops;
                                // without autoplay nothing replaces it.
                                adapter.currentHolder.setPlaying(false, adapter.muted);
                                if (adapter.autoplay) {
                                    holder.setPlaying(true, adapter.muted);
                                    adapter.currentHolder = holder;
                                    adapter.currentPosition = newVideo;
                                } else {
                                    adapter.currentHolder = null;
                                    adapter.currentPosition = -1;
                                }
                            }
                        }
                    }
                }
            }
        });
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Overwrites the field set by newInstance; after recreation the arguments are the only
        // source.
        conversation = (ConversationEntity) getArguments().getSerializable("conversation");
        sendButton = view.findViewById(R.id.button_send);
        // Starts disabled; the watcher below enables it only while the trimmed text is non-empty.
        setSendEnabled(false);
        sendButton.setOnClickListener(this);
        messageEdit = view.findViewById(R.id.edit_text_message);
        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, matching the check in sendMessage.
                setSendEnabled(s.toString().trim().length() > 0);
            }
        });
        messageEdit.setOnEditorActionListener(new ChatEditorActionListener(this));
        // Set before the load starts, because LoadMessagesCallback ends by filling this adapter.
        adapter = new ChatAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);
        // Fully qualified because a different MessageRepository, from the domain package, is
        // imported for sending.
        com.oblaza.android.cache.MessageRepository.getInstance().loadMessages(conversation.id, getContext(),
                new LoadMessagesCallback(this));
        ConversationRepository.getInstance().markAsRead(getContext(), conversation);
    }

    /**
     * On resume, restores the play state saved in onPause().
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (adapter.currentHolder != null) {
            adapter.currentHolder.setPlaying(adapter.resumePlaying, adapter.muted);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (adapter.currentHolder != null) {
            // Remembers whether the video was playing so onResume() can resume it only in that case.
            adapter.resumePlaying = adapter.currentHolder.player.getPlayWhenReady();
            adapter.currentHolder.setPlaying(false, adapter.muted);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Frees each player the adapter created; clearing the list keeps a later call from
        // releasing them again.
        for (SimpleExoPlayer player : adapter.players) {
            player.release();
        }
        adapter.players.clear();
    }

    @Override
    public final void onNewsSelected(AbstractNewsModel news) {
        // The dialog is shown through the activity's fragment manager, not this fragment's child
        // manager.
        ShareDialogFragment.newInstance(news.summaryId, news.title, news.topic,
                news.newsType).show(getActivity().getSupportFragmentManager(), null);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_send:
                sendMessage();
                break;
        }
    }

    final void sendMessage() {
        // The trimmed text is what gets sent and shown; blank input returns before any state
        // changes.
        final String message = messageEdit.getText().toString().trim();
        if (message.length() == 0) {
            return;
        }
        // Both controls stay disabled until the request ends, blocking a second send while one is
        // in flight.
        setSendEnabled(false);
        messageEdit.setEnabled(false);
        // The receiver is whichever participant is not the current user. Example: starter 5,
        // recipient 9 and current user 9 give receiver 5.
        long receiverId = (UserAccountCache.getInstance(getContext()).getUserId() == conversation.starterId) ? conversation.recipientId : conversation.starterId;
        MessageRepository.getInstance().sendMessage(UserAccountCache.getInstance(getContext()).getToken(), receiverId, conversation.id, message, new Callback<ResponseBody>() {
            @Override
            public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The answer can arrive after the fragment is detached, when its views and context
                // must not be touched.
                if (!isAdded()) {
                    return;
                }
                messageEdit.setEnabled(true);
                // A failed status or a missing body keeps the typed text and re-enables sending so
                // the user can retry.
                if (!response.raw().isSuccessful() || response.body() == null) {
                    setSendEnabled(true);
                } else {
                    messageEdit.setText(null);
                    // The sent message is added locally with the current time instead of being
                    // reloaded.
                    MessageModel model = new MessageModel(true, message,
                            TimeFormatter.formatHourMinute(System.currentTimeMillis()));
                    // items is still null if the load has not finished; a full refresh is used
                    // since there is no list to insert into, and UpdateChatRunnable later replaces
                    // it.
                    if (adapter.items == null) {
                        adapter.items = new ArrayList<>(1);
                        adapter.items.add(model);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.items.add(model);
                        adapter.notifyItemInserted(adapter.items.size() - 1);
                    }
                }
            }

            @Override
            public final void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // On a network failure the text is kept and sending is allowed again.
                if (!isAdded()) {
                    return;
                }
                setSendEnabled(true);
                messageEdit.setEnabled(true);
            }
        });
    }

    private void setSendEnabled(boolean enable) {
        sendButton.setEnabled(enable);
        sendButton.setImageResource(enable ? R.drawable.svg_ic_send : R.drawable.svg_ic_send_disabled);
    }
}
