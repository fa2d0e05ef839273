/*
 * Stand-in for ExoPlayer's DefaultBandwidthMeter (the served ExoPlayer needs AndroidX).
 * MediaPlayer measures its own bandwidth, so there is nothing to keep.
 */
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
