/*
 * Reply that lists the messages of a conversation, holding a server timestamp that is private and
 * shown only in toString. The list is null if the key is absent.
 */
package com.oblaza.android.domain.message.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class MessageListResponse {
    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("messages")
    public List<MessageDto> messages;

    private MessageListResponse() {
    }

    @Override
    public final String toString() {
        return "GetMsgsResBody" +
               "{timestamp=" + timestamp +
               ", messages=" + messages +
               '}';
    }
}
