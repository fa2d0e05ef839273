/*
 * Loads a conversation's messages from the local store, reports them, then fetches the server's
 * list and adds only messages not stored yet. Local and remote messages are matched by id. New
 * ones are mapped to entities, merged and sorted oldest first, reported a second time and saved.
 * This path only adds messages; it never updates or removes them. The callback fires once or twice
 * with the same list object.
 */
package com.oblaza.android.cache;

import android.content.Context;

import com.oblaza.android.config.UserAccountCache;
import com.oblaza.android.data.Callback;
import com.oblaza.android.data.ExecutorTask;
import com.oblaza.android.domain.message.models.MessageDto;
import com.oblaza.android.domain.message.models.MessageListResponse;
import com.oblaza.android.link.Transformer;
import com.oblaza.android.log.AppLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class MessageRepository extends ExecutorTask {

    private static MessageRepository instance = null;

    public static MessageRepository getInstance() {
        if (instance == null) {
            synchronized (MessageRepository.class) {
                if (instance == null) {
                    instance = new MessageRepository();
                }
            }
        }
        return instance;
    }

    private MessageRepository() {
    }

    /**
     * Everything runs on the executor, and the bearer token comes from UserAccountCache for the
     * given context.
     */
    public final void loadMessages(final long conversationId, final Context context, final Callback<List<MessageEntity>> callback) {
        executor.submit(() -> {
            final MessageStore db = new MessageStore();
            final List<MessageEntity> entities = db.getMessages(conversationId);
            // First delivery is the stored messages in ascending timestamp order.
            callback.onResult(entities);

            try {
                final Response<MessageListResponse> response = com.oblaza.android.domain.message.MessageRepository.getInstance().apiInterface.getMessages("Bearer " + UserAccountCache.getInstance(context).getToken(), conversationId).execute();
                if (response.raw().isSuccessful() && response.body() != null) {
                    final MessageListResponse messageListResponse = response.body();

                    final Map<Long, MessageDto> remoteData = new HashMap<>();
                    for (MessageDto item : messageListResponse.messages) {
                        remoteData.put(item.id, item);
                    }

                    // Drops every remote id that already has a local row; remote ids 1, 2 and 3
                    // against local 1 and 2 leave only 3.
                    for (MessageEntity entity : entities) {
                        if (remoteData.containsKey(entity.id))
                            remoteData.remove(entity.id);
                    }

                    // With nothing new, there is no second callback and no write.
                    if (!remoteData.isEmpty()) {
                        final List<MessageEntity> messages = new ArrayList<>();
                        final MessageMapper messageMapper = new MessageMapper();

                        for (MessageDto dto : remoteData.values()) {
                            messages.add(messageMapper.transform(dto));
                        }

                        entities.addAll(messages);

                        // Oldest first: for timestamps 3 and 7 the comparator returns -1, keeping
                        // 3 before 7.
                        Collections.sort(entities, (o1, o2) -> o1.timestamp < o2.timestamp ? -1 : (o1.timestamp == o2.timestamp ? 0 : 1));

                        callback.onResult(entities);

                        // Only the new messages are saved, because the store does plain inserts.
                        db.saveMessages(messages);
                    }
                }
            } catch (IOException e) {
                // A network failure is logged, while a non-successful response passes without any
                // log.
                AppLogger.getInstance().logException(e);
            }
        });
    }

    private static final class MessageMapper implements Transformer<MessageDto, MessageEntity> {

        @Override
        public final MessageEntity transform(final MessageDto dto) {
            return new MessageEntity(dto.id, dto.conversationId, dto.from, dto.body, dto.createdAt);
        }
    }

}
