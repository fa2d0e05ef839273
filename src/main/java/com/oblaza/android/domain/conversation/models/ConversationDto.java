/*
 * Conversation record read from JSON: the two participant ids, a news id, creation and update
 * times, the time and text of the last message, separate read flags for each participant, and a
 * status code.
 */
package com.oblaza.android.domain.conversation.models;

import com.google.gson.annotations.SerializedName;

public final class ConversationDto {
    @SerializedName("id")
    public long id;

    @SerializedName("starterId")
    public long starterId;

    @SerializedName("recipientId")
    public long recipientId;

    @SerializedName("newsId")
    public long newsId;

    @SerializedName("createdAt")
    public long createdAt;

    /**
     * updatedAt and status are private and appear only in toString.
     */
    @SerializedName("updatedAt")
    private long updatedAt;

    @SerializedName("lastMessageTimestamp")
    public long lastMessageTimestamp;

    @SerializedName("lastMessageBody")
    public String lastMessageBody;

    /**
     * Read state is kept separately for starter and recipient, so a caller must match a user id
     * against starterId or recipientId before choosing which flag to check.
     */
    @SerializedName("readByStarter")
    public boolean readByStarter;

    @SerializedName("readByRecipient")
    public boolean readByRecipient;

    @SerializedName("status")
    private short status;

    private ConversationDto() {
    }

    @Override
    public final String toString() {
        return "ConversationDM" +
               "{conversationId=" + id +
               ", starterId=" + starterId +
               ", recipientId=" + recipientId +
               ", newsId=" + newsId +
               ", createdAt=" + createdAt +
               ", updatedAt=" + updatedAt +
               ", lastMessageTimestamp=" + lastMessageTimestamp +
               ", lastMessage='" + lastMessageBody + '\'' +
               ", readByStarter=" + readByStarter +
               ", readByRecipient=" + readByRecipient +
               ", status=" + status +
               '}';
    }
}
