package com.oblaza.android.feed;

import java.util.Comparator;

/**
 * Orders video feed entities by their published time,
 * newest first.
 */
final class PublishedAtComparator implements Comparator<VideoFeedEntity> {

    static final Comparator<VideoFeedEntity> BY_PUBLISHED_AT = new PublishedAtComparator();

    private PublishedAtComparator() {}

    @Override
    public final int compare(VideoFeedEntity a, VideoFeedEntity b) {
        // Compares explicitly rather than subtracting, so large published times cannot overflow
        // the int result; larger times sort first.
        return (b.publishedAt < a.publishedAt) ? -1 : ((b.publishedAt == a.publishedAt) ? 0 : 1);
    }
}
