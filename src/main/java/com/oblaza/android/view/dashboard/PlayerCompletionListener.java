/*
 * Restarts the captured player through SurfaceCallback.startPlayer when playback completes, so the
 * player replays after it finishes.
 */
package com.oblaza.android.view.dashboard;

import android.media.MediaPlayer;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener
{
    private final MediaPlayer player;

    PlayerCompletionListener(MediaPlayer player)
    {
        this.player = player;
    }

    @Override
    public final void onCompletion(MediaPlayer mp)
    {
        SurfaceCallback.startPlayer(player);
    }
}
