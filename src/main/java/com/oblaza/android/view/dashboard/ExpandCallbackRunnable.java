/*
 * Runs a queued expand toggle only when the adapter's scroll state is outside its short auto-play
 * window, so taps that land while another article is opening are dropped.
 */
package com.oblaza.android.view.dashboard;

import com.oblaza.android.view.custom.ExpandCallback;

final class ExpandCallbackRunnable implements Runnable {
    final ExpandCallback callback;
    final NewsFeedAdapter adapter;


    @Override
    public final void run() {
        // autoPlaying is true for about 400 ms after an article starts opening (see
        // ScrollState.setAutoPlaying), and a toggle during that time is skipped rather than
        // delayed.
        if (!adapter.scrollState.autoPlaying) {
            callback.toggle();
        }
    }

    ExpandCallbackRunnable(final NewsFeedAdapter adapter, final ExpandCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }
}
