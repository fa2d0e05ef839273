/*
 * Stand-in for ExoPlayer's SimpleExoPlayer, a media renderer (the served ExoPlayer needs AndroidX):
 * plays the prepared source through android.media.MediaPlayer, on the surface its
 * SimpleExoPlayerView hands over, and tells its listeners of state changes.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike ExoPlayer, which decodes with its own renderers, this stub hands the source to
 * android.media.MediaPlayer, and any repeat mode other than off simply loops that one file.
 */
public class SimpleExoPlayer implements Player {
    private final Context context;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    /** Where playback starts once the source is loaded. */
    private long startPositionMs;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    private void setState(int state) {
        this.state = state;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public void prepare(ExtractorMediaSource mediaSource) {
        releasePlayer();
        startPositionMs = 0;
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, mediaSource.getUri());
        } catch (IOException | RuntimeException e) {
            // A source that cannot be opened is only logged and leaves the player idle; ExoPlayer
            // would report it to listeners through onPlayerError, which this stub's listener does
            // not have.
            Log.w("SimpleExoPlayer", "cannot play " + mediaSource.getUri(), e);
            player.release();
            setState(STATE_IDLE);
            return;
        }
        mediaPlayer = player;
        player.setLooping(repeatMode != REPEAT_MODE_OFF);
        player.setVolume(volume, volume);
        if (surface != null) {
            player.setSurface(surface);
        }
        player.setOnPreparedListener(mp -> {
            mp.seekTo((int) startPositionMs);
            if (playWhenReady) {
                mp.start();
            }
            setState(STATE_READY);
        });
        player.setOnCompletionListener(mp -> setState(STATE_ENDED));
        // Playback errors likewise just free the MediaPlayer and drop to STATE_IDLE, with no error
        // passed to listeners.
        player.setOnErrorListener((mp, what, extra) -> {
            releasePlayer();
            setState(STATE_IDLE);
            return true;
        });
        setState(STATE_BUFFERING);
        player.prepareAsync();
    }

    private boolean loaded() {
        return mediaPlayer != null && state >= STATE_READY;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (loaded() && playWhenReady) {
            mediaPlayer.start();
            state = STATE_READY;
        } else if (loaded() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        setState(state);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public float getVolume() {
        return volume;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
        }
    }

    public void seekTo(long positionMs) {
        if (loaded()) {
            mediaPlayer.seekTo((int) positionMs);
        } else {
            startPositionMs = positionMs;
        }
    }

    public long getCurrentPosition() {
        return loaded() ? mediaPlayer.getCurrentPosition() : startPositionMs;
    }

    /** The surface to draw the video on, or null for none. */
    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = STATE_IDLE;
    }

    public void release() {
        releasePlayer();
        listeners.clear();
    }
}
