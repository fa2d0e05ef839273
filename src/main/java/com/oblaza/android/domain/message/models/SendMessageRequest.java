/*
 * Body posted to /v2/messages, carrying the recipient id, the conversation id and the message
 * text.
 */
package com.oblaza.android.domain.message.models;

import com.google.gson.annotations.SerializedName;

public final class SendMessageRequest {
    @SerializedName("recipientId")
    private long recipientId;

    @SerializedName("conversationId")
    private long conversationId;

    @SerializedName("body")
    private String body;

    /**
     * Arguments go in the order recipient, conversation, then text, the same order
     * MessageRepository.sendMessage uses. Swapping the two longs still compiles but sends each id
     * under the other's key.
     */
    public SendMessageRequest(long recipientId, long conversationId, String body) {
        this.recipientId = recipientId;
        this.conversationId = conversationId;
        this.body = body;
    }

    @Override
    public final String toString() {
        return "SendMsgReqBody" +
               "{recipientId=" + recipientId +
               ", conversationId=" + conversationId +
               ", message='" + body + '\'' +
               '}';
    }
}
