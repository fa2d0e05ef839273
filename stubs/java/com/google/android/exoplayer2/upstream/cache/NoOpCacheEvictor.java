/*
 * Stand-in for ExoPlayer's NoOpCacheEvictor (the served ExoPlayer needs AndroidX): nothing is
 * cached, so nothing is evicted.
 */
package com.google.android.exoplayer2.upstream.cache;

public final class NoOpCacheEvictor {
}
