/*
 * Handles taps on the video overlay. If playback is requested, a tap toggles mute; otherwise it
 * starts the video.
 */
package com.oblaza.android.ui.social.viewholder;

import android.view.View;

final class VideoOverlayClickListener implements View.OnClickListener {
    private final VideoViewHolder holder;
    private final VideoViewHolder.VideoActionListener listener;

    VideoOverlayClickListener(VideoViewHolder holder, VideoViewHolder.VideoActionListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        // When playWhenReady is true, a tap flips the volume between 0 and 1 and reports the new
        // mute state. Otherwise it requests playback and tells the listener which holder started.
        if (holder.player.getPlayWhenReady()) {
            if (holder.player.getVolume() == 0) {
                holder.player.setVolume(1f);
                listener.onMuteChanged(false);
            } else {
                holder.player.setVolume(0f);
                listener.onMuteChanged(true);
            }
        } else {
            holder.player.setPlayWhenReady(true);
            listener.onVideoStarted(holder);
        }
    }
}
