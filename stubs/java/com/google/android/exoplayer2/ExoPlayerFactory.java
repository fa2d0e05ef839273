/*
 * Stand-in for ExoPlayer's ExoPlayerFactory: the served ExoPlayer needs AndroidX and has no
 * factory. Makes the MediaPlayer-backed SimpleExoPlayer; track selection is MediaPlayer's own.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        return new SimpleExoPlayer(context);
    }
}
