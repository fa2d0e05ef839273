/*
 * Carries a refresh result from FeedRepository to its callback: the new-video count, the newest
 * timestamp and the videos themselves.
 */
package com.oblaza.android.feed;

import java.util.List;

/**
 * Holder of new-videos result set.
 */
public final class FeedResult {

    public int newCount;

    public long latestTimestamp;

    public List<VideoFeedEntity> videos;

    public FeedResult(int newCount, long latestTimestamp, List<VideoFeedEntity> videos) {
        this.newCount = newCount;
        this.latestTimestamp = latestTimestamp;
        this.videos = videos;
    }
}
