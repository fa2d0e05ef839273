/*
 * Stand-in for ExoPlayer's ExtractorMediaSource (the served ExoPlayer needs AndroidX): the address
 * of a media file, which SimpleExoPlayer hands to MediaPlayer.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;

public final class ExtractorMediaSource {
    private final Uri uri;

    private ExtractorMediaSource(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static final class Factory {
        /** MediaPlayer fetches the media itself, so the data source is not used. */
        public Factory(CacheDataSourceFactory dataSourceFactory) {
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri);
        }
    }
}
