/*
 * Gson model of one video feed item: its id, parent summary id, title and author, publish time,
 * category, source and media URIs, view count and trending flag. Gson fills the fields through the
 * private no-argument constructor. Getters expose them read-only, and toString lists every field.
 */
package com.oblaza.android.net.request;

import com.google.gson.annotations.SerializedName;

public class VideoFeedDM {

    @SerializedName("id")
    private long id;

    @SerializedName("summaryId")
    private long summaryId;

    @SerializedName("title")
    private String title;

    @SerializedName("authorName")
    private String authorName;

    @SerializedName("publishedAt")
    private long publishedAt;

    @SerializedName("categoryId")
    private int categoryId;

    @SerializedName("sourceName")
    private String sourceName;

    @SerializedName("sourceUri")
    private String sourceUri;

    @SerializedName("videoUri")
    private String videoUri;

    @SerializedName("thumbnailUri")
    private String thumbnailUri;

    @SerializedName("viewCount")
    private long viewCount;

    @SerializedName("trending")
    private boolean trending;

    /**
     * Private, so instances come only from reflection-based parsing such as Gson's, never from app
     * code; fields absent from the JSON keep their defaults (null, 0 or false).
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
        // String fields are wrapped in single quotes, and a null field prints as null, e.g.
        // title='null' when the key was missing.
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
