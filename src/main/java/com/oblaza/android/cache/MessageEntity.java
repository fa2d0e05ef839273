package com.oblaza.android.cache;

/**
 * A stored chat message, read and written by MessageEntityDao in the column order of its
 * constructor.
 */
public class MessageEntity {
    public long id;
    public long conversationId;
    public long from;
    public String message;
    public long timestamp;

    /**
     * Four of the five parameters are long, so swapped arguments compile; keep the order in step
     * with MessageEntityDao.
     */
    public MessageEntity(long id, long conversationId, long from, String message, long timestamp) {
        this.id = id;
        this.conversationId = conversationId;
        this.from = from;
        this.message = message;
        this.timestamp = timestamp;
    }
}
