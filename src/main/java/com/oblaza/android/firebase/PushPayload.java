/*
 * Parses the string map of an FCM data message into typed fields. fromMap is the only way to build
 * one, since the constructor is private. The package-visible summaryId, headline, breakingNews and
 * playSound are read directly by the messaging service. The private fields are used only by
 * toString for logging.
 */
package com.oblaza.android.firebase;

import java.util.Map;

/**
 * PushPayload is the mapping of 'data' object inside push notification JSON body.
 */
public final class PushPayload {
    private PushPayload() {
    }

    /**
     * Set to 0 when the key is missing or not an int, so several bad payloads share id 0.
     */
    int summaryId;
    private String summary;
    String headline;
    private String source;
    private String originalLink;
    private String imageLink;
    private String videoLink;
    private String tag;
    private boolean trending;
    boolean breakingNews;
    private long publishTime;
    private boolean updated;
    private boolean deleted;
    boolean playSound;

    public static PushPayload fromMap(final Map<String, String> map) {
        PushPayload payload = new PushPayload();
        try {
            // Integer.parseInt(null) throws NumberFormatException, so a missing key is caught here
            // too. A value like "12a", or one above Integer.MAX_VALUE, also becomes 0.
            payload.summaryId = Integer.parseInt(map.get("summaryId"));
        } catch (NumberFormatException exception) {
            payload.summaryId = 0;
        }

        payload.summary = map.get("summary");
        // The key is spelled headLine with a capital L; if it is missing, headline stays null.
        payload.headline = map.get("headLine");

        payload.source = map.get("source");
        payload.originalLink = map.get("originalNewsLink");
        payload.imageLink = map.get("imageLink");
        payload.videoLink = map.get("videoLink");
        payload.tag = map.get("tag");

        // Boolean.parseBoolean is true only for "true" in any letter case; null, a missing key or
        // "1" all give false.
        payload.trending = Boolean.parseBoolean(map.get("trending"));
        payload.breakingNews = Boolean.parseBoolean(map.get("breakingNews"));

        try {
            // Same fallback as summaryId: a missing or malformed time becomes 0.
            payload.publishTime = Long.parseLong(map.get("newsPublishedTime"));
        } catch (NumberFormatException exception) {
            payload.publishTime = 0;
        }

        payload.updated = Boolean.parseBoolean(map.get("updatedAfterPublish"));
        payload.deleted = Boolean.parseBoolean(map.get("deletedAfterPublish"));
        payload.playSound = Boolean.parseBoolean(map.get("playSound"));

        return payload;
    }

    @Override
    public final String toString() {
        return "PayloadModel{"
                + "summaryId=" + summaryId
                + ", summary='" + summary + '\''
                + ", headline='" + headline + '\''
                + ", source='" + source + '\''
                + ", originLink='" + originalLink + '\''
                + ", imageLink='" + imageLink + '\''
                + ", videoLink='" + videoLink + '\''
                + ", tag='" + tag + '\''
                + ", trending=" + trending
                + ", breaking=" + breakingNews
                + ", publishTime=" + publishTime
                + ", updated=" + updated
                + ", deleted=" + deleted
                + ", playSound=" + playSound
                + '}';
    }
}
