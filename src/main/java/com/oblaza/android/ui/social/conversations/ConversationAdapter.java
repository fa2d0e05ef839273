package com.oblaza.android.ui.social.conversations;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblaza.R;
import com.oblaza.android.cache.ConversationEntity;
import com.oblaza.android.glide.ImageLoader;
import com.oblaza.android.util.TimeFormatter;

import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * {@link RecyclerView.Adapter} for displaying multiple {@link ConversationEntity} items
 */
public final class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ConversationViewHolder> {
  /** Listener responsible for conversation selection */
  OnConversationClickListener clickListener = null;

  /** The supported conversation list or null if not loaded */
  @Nullable List<ConversationAdapterModel> conversations = null;

  /** Guard against concurrent list access */
  ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);

  /**
   * Creates the adapter for displaying conversations.
   *
   * @param clickListener Listener responsible for conversation selection.
   */
  public ConversationAdapter(OnConversationClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override public int getItemCount() {
    // Fair read lock so a concurrent swap in ShowConversationsRunnable cannot change the list
    // between the null check and size().
    lock.readLock().lock();
    int size = conversations == null ? 0 : conversations.size();
    lock.readLock().unlock();
    return size;
  }

  @Override public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_list_item, parent, false);
    return new ConversationViewHolder(rootView, new AdapterItemClickListener(this));
  }

  @Override public void onBindViewHolder(ConversationViewHolder holder, int position) {
    lock.readLock().lock();
    // Assumes conversations is non-null; RecyclerView only binds positions below getItemCount(),
    // which is zero while the list is null.
    ConversationAdapterModel model = conversations.get(position);
    lock.readLock().unlock();

    holder.unreadIndicator.setVisibility(model.conversation.unread ? View.VISIBLE : View.GONE);

    final String timeSent = TimeFormatter.getRelativeTimeAgo(model.conversation.lastMessageTimestamp, holder.timeView.getContext());
    final Spanned title;
    // With no message the subtitle and time rows are hidden, so the relative time is folded into
    // the title string instead.
    if (TextUtils.isEmpty(model.conversation.lastMessage)) {
      // no subtitle, the time goes into the title
      title = Html.fromHtml(holder.titleView.getContext()
          .getString(model.outgoing ? R.string.conversations_title_share_appendix_outgoing_with_time
              : R.string.conversations_title_share_appendix_incoming_with_time,
              model.contact == null ?
                  holder.titleView.getContext().getString(R.string.unknown_contact) : model.contact.phone,
              model.conversation.newsHeadline,
              timeSent));

      holder.subtitleView.setVisibility(View.GONE);
      holder.timeView.setVisibility(View.GONE);
    } else {
      // The contact phone stands in for a name; a missing contact uses the unknown contact string
      // rather than null.
      title = Html.fromHtml(holder.titleView.getContext()
          .getString(model.outgoing ? R.string.conversations_title_share_appendix_outgoing
              : R.string.conversations_title_share_appendix_incoming,
              model.contact == null ?
                  holder.titleView.getContext().getString(R.string.unknown_contact) : model.contact.phone,
              model.conversation.newsHeadline));

      holder.subtitleView.setVisibility(View.VISIBLE);
      holder.timeView.setVisibility(View.VISIBLE);
    }

    holder.titleView.setText(title);
    // Set even when hidden so a recycled holder never shows text from a previous binding.
    holder.subtitleView.setText(model.conversation.lastMessage);
    holder.timeView.setText(timeSent);

    ImageLoader.getInstance().display(holder.thumbnail.getContext(), holder.thumbnail, model.conversation.thumbLink);

    // The last row hides its divider; INVISIBLE keeps row height constant across positions.
    holder.divider.setVisibility(position == getItemCount() - 1 ?
        View.INVISIBLE : View.VISIBLE);
  }

  /**
   * View caching implementation for {@link ViewHolder} objects representing {@link ConversationEntity} items.
   *
   * @see ConversationAdapter
   */
  public static final class ConversationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /** Handling for conversation item click event */
    public interface OnItemClickListener {
      /**
       * Listener for conversation click.
       * @param position Adapter position of selected conversation item.
       */
      void onItemClick(int position);
    }

    /** Listener responsible for conversation click */
    private OnItemClickListener listener;

    /** The contact image */
    private ImageView thumbnail;

    /** Visible if conversation has unread snapshot */
    private ImageView unreadIndicator;

    /** Holds conversation description */
    private TextView titleView;

    /** Holds the conversation message */
    private TextView subtitleView;

    /** Displays a relative time sent appendix */
    private TextView timeView;

    /** Serves as a divider */
    private View divider;

    /**
     * Constructs a new {@link ConversationViewHolder}.
     *
     * @param view Root conversation item view (design layout).
     * @param listener Listener for conversation selection.
     */
    public ConversationViewHolder(View view, OnItemClickListener listener) {
      super(view);
      this.listener = listener;
      view.setOnClickListener(this);

      this.thumbnail = view.findViewById(R.id.image_view_thumbnail);
      this.unreadIndicator = view.findViewById(R.id.image_view_unread_indicator);
      this.titleView = view.findViewById(R.id.text_view_title);
      this.subtitleView = view.findViewById(R.id.text_view_subtitle);
      this.timeView = view.findViewById(R.id.text_view_time);
      this.divider = view.findViewById(R.id.divider);
    }

    @Override public void onClick(View view) {
      // The adapter position of this holder; NO_POSITION while a data change is pending layout.
      final int position = getAdapterPosition();

      // confirm item is correctly bound in adapter
      if (position != RecyclerView.NO_POSITION) {
        // Position is forwarded unchecked, so the listener indexes the adapter list directly.
        listener.onItemClick(position);
      }
    }
  }

  /** Handling for conversation selection */
  public interface OnConversationClickListener {
    /**
     * Called when a conversation is selected.
     *
     * @param conversation The selected {@link ConversationEntity}.
     * @param contactPhone The recipient phone number or null if it could not be looked up in device contact list.
     */
    void onConversationClick(ConversationEntity conversation, @Nullable String contactPhone);
  }
}
