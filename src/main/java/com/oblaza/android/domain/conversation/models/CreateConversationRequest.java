/*
 * Body for creating a conversation, which Gson writes as two JSON numbers: the recipient id and
 * the news id.
 */
package com.oblaza.android.domain.conversation.models;

import com.google.gson.annotations.SerializedName;

public final class CreateConversationRequest {
    @SerializedName("recipientId")
    private long recipientId;

    @SerializedName("newsId")
    private long newsId;

    /**
     * Both ids are primitive longs, so they can never be null; a caller that passes 0 sends 0.
     */
    public CreateConversationRequest(long recipientId, long newsId) {
        this.recipientId = recipientId;
        this.newsId = newsId;
    }

    @Override
    public final String toString() {
        return "CreateConvReqBody" +
               "{recipientId='" + recipientId + '\'' +
               ", newsId='" + newsId + '\'' +
               '}';
    }
}
