/*
 * Stand-in for ExoPlayer's DefaultDataSourceFactory (the served ExoPlayer needs AndroidX).
 * MediaPlayer fetches the media itself, so there is nothing to keep.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory {
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
