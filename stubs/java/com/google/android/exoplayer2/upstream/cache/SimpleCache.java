/*
 * Stand-in for ExoPlayer's SimpleCache (the served ExoPlayer needs AndroidX).
 * MediaPlayer fetches the media itself, so nothing is cached.
 */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public final class SimpleCache {
    public SimpleCache(File cacheDir, NoOpCacheEvictor evictor) {
    }
}
