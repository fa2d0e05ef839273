package com.oblaza.android.net.request;

import com.google.gson.a.c;

/**
 * One video item of the video feed; the annotations fix each JSON key, so renaming a field does
 * not change the wire format.
 */
public class VideoFeedDM {

    @c(a = "id")
    private long id;

    @c(a = "summaryId")
    private long summaryId;

    @c(a = "title")
    private String title;

    @c(a = "authorName")
    private String authorName;

    @c(a = "publishedAt")
    private long publishedAt;

    @c(a = "categoryId")
    private int categoryId;

    @c(a = "sourceName")
    private String sourceName;

    @c(a = "sourceUri")
    private String sourceUri;

    @c(a = "videoUri")
    private String videoUri;

    @c(a = "thumbnailUri")
    private String thumbnailUri;

    @c(a = "viewCount")
    private long viewCount;

    @c(a = "trending")
    private boolean trending;

    /**
     * Private constructor: instances come only from deserialization, and no setters exist, so an
     * item is read-only once parsed.
     */
    private VideoFeedDM() {

    }

    public long getId() {
        return id;
    }

    public long getSummaryId() {
        return summaryId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthorName() {
        return authorName;
    }

    public long getPublishedAt() {
        return publishedAt;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSourceUri() {
        return sourceUri;
    }

    public String getVideoUri() {
        return videoUri;
    }

    public String getThumbnailUri() {
        return thumbnailUri;
    }

    public long getViewCount() {
        return viewCount;
    }

    public boolean isTrending() {
        return trending;
    }

    @Override
    public String toString() {
        return "VideoFeedDM{" +
                "id=" + id +
                ", summaryId=" + summaryId +
                ", title='" + title + '\'' +
                ", authorName='" + authorName + '\'' +
                ", publishedAt=" + publishedAt +
                ", categoryId='" + categoryId + '\'' +
                ", sourceName='" + sourceName + '\'' +
                ", sourceUri='" + sourceUri + '\'' +
                ", videoUri='" + videoUri + '\'' +
                ", thumbnailUri='" + thumbnailUri + '\'' +
                ", viewCount=" + viewCount +
                ", trending=" + trending +
                '}';
    }
}
