/*
 * Binds video news rows around a SimpleExoPlayer. The constructor sets the player to loop one item
 * and start muted, and shows a spinner only while it buffers with playback requested. It also
 * routes overlay and play-button taps to their click listeners. setPlaying lets outside code
 * start, pause and mute the player in one call, and VideoActionListener reports starts and mute
 * changes back out.
 */
package com.oblaza.android.ui.social.viewholder;

import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.oblaza.R;
import com.oblaza.android.ui.social.model.VideoNewsModel;

/**
 * Video news row; the player is passed in, one per holder (ChatAdapter makes it), and the
 * adapter's fragment releases it.
 */
public final class VideoViewHolder extends BaseNewsViewHolder<VideoNewsModel> {
    public SimpleExoPlayer player;

    public VideoViewHolder(final View view, SimpleExoPlayer player, final VideoViewHolder.ItemActionListener listener, final VideoViewHolder.VideoActionListener videoListener) {
        super(view, listener);

        this.player = player;
        // Repeats the current clip, so a playing row keeps looping instead of stopping at the end.
        this.player.setRepeatMode(Player.REPEAT_MODE_ONE);
        // Rows start muted; an overlay tap or setPlaying turns sound on.
        this.player.setVolume(0f);
        this.player.addListener(new Player.DefaultEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                super.onPlayerStateChanged(playWhenReady, playbackState);
                // The spinner is looked up on each state change from the row view captured by this
                // listener.
                final View progress = view.findViewById(R.id.progress_bar_loading);

                // The spinner shows only when buffering with play requested; buffering while
                // paused, ready, ended and idle all hide it.
                if (playWhenReady && playbackState == Player.STATE_BUFFERING)
                    progress.setVisibility(View.VISIBLE);
                else
                    progress.setVisibility(View.GONE);
            }
        });

        SimpleExoPlayerView playerView = view.findViewById(R.id.video_player_view);
        playerView.getOverlayFrameLayout().setOnClickListener(new VideoOverlayClickListener(this, videoListener));
        playerView.findViewById(R.id.exo_play).setOnClickListener(new VideoPlayClickListener(this, videoListener));
        playerView.setPlayer(player);
    }

    public final void setPlaying(final boolean playing, final boolean muted) {
        // Muted maps to volume 0 and unmuted to 1, the same two values the overlay tap switches
        // between.
        player.setVolume(muted ? 0f : 1f);
        player.setPlayWhenReady(playing);
    }

    public interface VideoActionListener {
        /**
         * Called after a tap requests playback, with the holder whose player started.
         */
        void onVideoStarted(final VideoViewHolder holder);
        void onMuteChanged(final boolean muted);
    }
}
