/*
 * One message read from JSON: its id, the conversation it belongs to, sender and recipient ids,
 * the text body and the creation time.
 */
package com.oblaza.android.domain.message.models;

import com.google.gson.annotations.SerializedName;

public final class MessageDto {
    @SerializedName("id")
    public long id;

    @SerializedName("conversationId")
    public long conversationId;

    @SerializedName("from")
    public long from;

    /**
     * Private and shown only in toString, unlike the public from field; fields absent from the
     * JSON stay 0 or null.
     */
    @SerializedName("to")
    private long to;

    @SerializedName("body")
    public String body;

    @SerializedName("createdAt")
    public long createdAt;

    private MessageDto() {
    }

    @Override
    public final String toString() {
        return "Message" +
               "{id=" + id +
               ", conversationId=" + conversationId +
               ", from=" + from +
               ", to=" + to +
               ", message='" + body + '\'' +
               ", createdAt=" + createdAt +
               '}';
    }
}
