/*
 * Click handler for a tile's share button that reads the holder's adapter position when the click
 * happens, not when the tile was bound.
 */
package com.oblaza.android.ui.dashboard;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    private final TileViewHolder holder;
    private final TileViewHolder.TileListener listener;

    public final void onClick(View v) {
        listener.onShareClicked(this.holder.getAdapterPosition());
    }

    ShareClickListener(TileViewHolder holder, TileViewHolder.TileListener listener) {
        this.holder = holder;
        this.listener = listener;
    }
}
