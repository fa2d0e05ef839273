package com.oblaza.android.view.dashboard;

import android.view.View;

import com.oblaza.android.view.dashboard2.AutoPlaySettings;

/**
 * Swaps a video's loading bar for its duration and then autoplays or shows the play button.
 */
final class ShowResultRunnable implements Runnable
{
    private final NewsFeedAdapter.VideoHolder holder;

    ShowResultRunnable(NewsFeedAdapter.VideoHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public final void run()
    {
        holder.loadingBar.setVisibility(View.GONE);
        holder.durationText.setVisibility(View.VISIBLE);
        // The shared mute state is read when this runs, not when it is posted.
        if (AutoPlaySettings.audioFocusAvailable)
            holder.muteVideo();
        else
            holder.unmuteVideo();
    }
}
