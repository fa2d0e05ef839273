/*
 * Starts playback when the player's play button is tapped, then tells the listener which holder
 * began playing.
 */
package com.oblaza.android.ui.social.viewholder;

import android.view.View;

final class VideoPlayClickListener implements View.OnClickListener {
    private final VideoViewHolder holder;
    private final VideoViewHolder.VideoActionListener listener;

    VideoPlayClickListener(VideoViewHolder holder, VideoViewHolder.VideoActionListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        holder.player.setPlayWhenReady(true);
        listener.onVideoStarted(holder);
    }
}
