/*
 * Plain holder for one conversation: ten public mutable fields, filled by a constructor that
 * assigns each argument to the field of the same name. Because the DAO passes columns in
 * constructor order, reordering the parameters changes which column lands in which field, and the
 * compiler will not catch swaps between neighbouring long parameters.
 */
package com.oblaza.android.cache;

import java.io.Serializable;

/**
 * A stored conversation, read and written by ConversationEntityDao in the column order of its
 * constructor.
 */
public class ConversationEntity implements Serializable {
    /**
     * Every field is a primitive or a String, so Java serialization writes all of them.
     */
    public long id;
    public long starterId;
    public long recipientId;
    public long newsId;
    public long createdAt;
    public long lastMessageTimestamp;
    public String lastMessage;
    public boolean unread;
    public String newsHeadline;
    public String thumbLink;

    public ConversationEntity(long id, long starterId, long recipientId, long newsId, long createdAt,
                              long lastMessageTimestamp, String lastMessage, boolean unread, String newsHeadline,
                              String thumbLink) {
        this.id = id;
        this.starterId = starterId;
        this.recipientId = recipientId;
        this.newsId = newsId;
        this.createdAt = createdAt;
        this.lastMessageTimestamp = lastMessageTimestamp;
        this.lastMessage = lastMessage;
        this.unread = unread;
        this.newsHeadline = newsHeadline;
        this.thumbLink = thumbLink;
    }
}
