/*
 * Click handler for a tile's play button that goes through the holder, so the loading spinner is
 * shown before the listener hears the position.
 */
package com.oblaza.android.ui.dashboard;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {
    private final TileViewHolder holder;
    private final TileViewHolder.TileListener listener;

    PlayClickListener(TileViewHolder holder, TileViewHolder.TileListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    public final void onClick(View v) {
        holder.startPlayback(listener);
    }
}
