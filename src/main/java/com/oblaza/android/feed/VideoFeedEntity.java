/*
 * Holds one video row in public mutable fields, each set from the constructor argument of the same
 * name, in the column order the DAO uses. Every field is a primitive or a String, so an unset
 * count or flag reads as 0 or false, never null. The four booleans at the end sit side by side in
 * the constructor and must be passed in the declared order.
 */
package com.oblaza.android.feed;

/**
 * A stored video, read and written by VideoFeedEntityDao in the column order of its constructor.
 */
public class VideoFeedEntity {
    public long id;
    public long summaryId;
    public String title;
    public String authorName;
    public long publishedAt;
    /**
     * A plain int code; its values are not interpreted here.
     */
    public int category;
    public String sourceName;
    public String sourceUri;
    public String videoUri;
    public String thumbUri;
    public long viewCount;
    public boolean trending;
    public boolean flagDashboard;
    public boolean flagBookmark;
    public boolean flagSocial;

    public VideoFeedEntity(long id, long summaryId, String title, String authorName, long publishedAt, int category,
                           String sourceName, String sourceUri, String videoUri, String thumbUri, long viewCount,
                           boolean trending, boolean flagDashboard, boolean flagBookmark, boolean flagSocial) {
        this.id = id;
        this.summaryId = summaryId;
        this.title = title;
        this.authorName = authorName;
        this.publishedAt = publishedAt;
        this.category = category;
        this.sourceName = sourceName;
        this.sourceUri = sourceUri;
        this.videoUri = videoUri;
        this.thumbUri = thumbUri;
        this.viewCount = viewCount;
        this.trending = trending;
        this.flagDashboard = flagDashboard;
        this.flagBookmark = flagBookmark;
        this.flagSocial = flagSocial;
    }
}
