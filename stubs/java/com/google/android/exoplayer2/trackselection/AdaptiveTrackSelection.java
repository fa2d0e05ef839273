/*
 * Stand-in for ExoPlayer's AdaptiveTrackSelection (the served ExoPlayer needs AndroidX).
 * MediaPlayer picks its tracks itself, so there is nothing to set.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {
    private AdaptiveTrackSelection() {
    }

    public static final class Factory {
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
