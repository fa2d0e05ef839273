/*
 * Stand-in for ExoPlayer's DefaultTrackSelector (the served ExoPlayer needs AndroidX).
 * MediaPlayer picks its tracks itself, so there is nothing to set.
 */
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector {
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
