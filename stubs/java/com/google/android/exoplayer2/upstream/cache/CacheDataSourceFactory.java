/*
 * Stand-in for ExoPlayer's CacheDataSourceFactory (the served ExoPlayer needs AndroidX).
 * MediaPlayer fetches the media itself, so nothing is cached.
 */
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public final class CacheDataSourceFactory {
    public CacheDataSourceFactory(SimpleCache cache, DefaultDataSourceFactory upstreamFactory) {
    }
}
