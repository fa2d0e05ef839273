/*
 * Ties a MediaPlayer to the lifetime of one pager page's surface. When the surface is created, it
 * builds a player for that page's URI and stores it in the adapter's players map under the page
 * position. When the surface is destroyed, it releases the player and removes it from the map.
 * Only the last page starts playing on creation, and only the first page gets a completion
 * listener that restarts it.
 */
package com.oblaza.android.view.dashboard;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.View;

final class SurfaceCallback implements SurfaceHolder.Callback
{
    final VideoPagerAdapter videoPagerAdapter;
    final View view;
    final int position;

    SurfaceCallback(VideoPagerAdapter videoPagerAdapter, View view, int position)
    {
        this.videoPagerAdapter = videoPagerAdapter;
        this.view = view;
        this.position = position;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder)
    {
        MediaPlayer mediaPlayer = MediaPlayer.create(view.getContext(), videoPagerAdapter.items.get(position).uri,
                holder);
        // MediaPlayer.create returns null when creation fails; the null is still stored here, and
        // surfaceDestroyed skips it.
        videoPagerAdapter.players.put(position, mediaPlayer);
        if (mediaPlayer != null)
        {
            if (position == videoPagerAdapter.items.size() - 1)
                mediaPlayer.start();
            if (position == 0)
                mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(mediaPlayer));
        }
    }

    /**
     * Static helper that PlayerCompletionListener calls to restart a finished player.
     */
    static final void startPlayer(MediaPlayer mediaPlayer)
    {
        mediaPlayer.start();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {

    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder)
    {
        MediaPlayer mediaPlayer = videoPagerAdapter.players.get(position);
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
            videoPagerAdapter.players.remove(position);
        }
    }
}
