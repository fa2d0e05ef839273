/*
 * Turns the loaded message entities for a chat into the adapter's row list and hands it to the UI
 * thread. The list starts with a date header for the conversation's creation time and, when the
 * feed repository returns it, one news row whose class depends on the feed type. Each message
 * follows, with a new date header whenever its relative date differs from the previous one.
 */
package com.oblaza.android.ui.social.chat;


import com.oblaza.android.cache.MessageEntity;
import com.oblaza.android.config.UserAccountCache;
import com.oblaza.android.data.Callback;
import com.oblaza.android.data.FeedRepository;
import com.oblaza.android.net.response.FeedResponse;
import com.oblaza.android.ui.social.model.AlbumNewsModel;
import com.oblaza.android.ui.social.model.ListItemModel;
import com.oblaza.android.ui.social.model.MessageModel;
import com.oblaza.android.ui.social.model.NewsModel;
import com.oblaza.android.ui.social.model.TimeItemModel;
import com.oblaza.android.ui.social.model.VideoNewsModel;
import com.oblaza.android.util.AppUtils;
import com.oblaza.android.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

final class LoadMessagesCallback implements Callback {
    private final ChatFragment fragment;

    LoadMessagesCallback(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(final Object result) {
        // Unchecked cast: the loader is expected to pass a List of MessageEntity, or null.
        final List<MessageEntity> entities = (List<MessageEntity>) result;
        // The load can finish after the user has left the chat, when the fragment has no context
        // or activity.
        if (!fragment.isAdded()) {
            return;
        }
        // Generate items
        final List<ListItemModel> items = new ArrayList<>();
        String previousTime = TimeFormatter.getRelativeDate(fragment.getContext(), fragment.conversation.createdAt);
        items.add(new TimeItemModel(previousTime));
        // loadFeed returns its result directly here, so a missing news item just leaves the news
        // row out.
        FeedResponse response = FeedRepository.getInstance(fragment.getContext()).loadFeed(fragment.conversation.newsId);
        if (response != null) {
            switch (AppUtils.getFeedType(response)) {
                case 2:
                    items.add(new VideoNewsModel(response, fragment.getContext()));
                    break;
                case 3:
                    items.add(new AlbumNewsModel(response, fragment.getContext()));
                    break;
                default:
                    items.add(new NewsModel(response, fragment.getContext()));
                    break;
            }
        }
        if (entities != null) {
            for (MessageEntity entity : entities) {
                String entityDate = TimeFormatter.getRelativeDate(fragment.getContext(), entity.timestamp);
                // Example: messages dated A, A, then B get headers only at the first A and at B;
                // if A equals the creation date, no header is added for it. A null date adds no
                // header.
                if (entityDate != null && !entityDate.equals(previousTime)) {
                    previousTime = entityDate;
                    items.add(new TimeItemModel(previousTime));
                }
                // Outgoing when the sender id equals the signed-in user's id.
                boolean outgoing = (UserAccountCache.getInstance(fragment.getContext()).getUserId() == entity.from);
                items.add(new MessageModel(outgoing, entity.message, TimeFormatter.formatHourMinute(entity.timestamp)));
            }
        }
        // Update
        // The result may arrive off the main thread, so the adapter update is posted to the UI
        // thread.
        fragment.getActivity().runOnUiThread(new UpdateChatRunnable(fragment, items));
    }
}
