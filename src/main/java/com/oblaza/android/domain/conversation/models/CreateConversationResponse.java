/*
 * Reply to conversation creation carrying only the new conversation's id, which stays 0 if the key
 * is absent.
 */
package com.oblaza.android.domain.conversation.models;

import com.google.gson.annotations.SerializedName;

public final class CreateConversationResponse {
    @SerializedName("conversationId")
    public long conversationId;

    private CreateConversationResponse() {
    }

    @Override
    public final String toString() {
        return "CreateConvResBody" +
               "{conversationId=" + conversationId +
               '}';
    }
}
