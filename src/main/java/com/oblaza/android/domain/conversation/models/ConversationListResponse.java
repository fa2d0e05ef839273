/*
 * Reply to the conversation list request, holding the conversations and a server timestamp that is
 * private and shown only in toString. A missing conversations key leaves the list null.
 */
package com.oblaza.android.domain.conversation.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ConversationListResponse {
    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("conversations")
    public List<ConversationDto> conversations;

    private ConversationListResponse() {
    }

    @Override
    public final String toString() {
        return "GetConvsResBody" +
               "{timestamp=" + timestamp +
               ", conversations=" + conversations +
               '}';
    }
}
