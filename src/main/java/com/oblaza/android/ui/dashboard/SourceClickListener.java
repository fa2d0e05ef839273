/*
 * Click handler for a tile's source label that reads the holder's adapter position when the click
 * happens, not when the tile was bound.
 */
package com.oblaza.android.ui.dashboard;

import android.view.View;

final class SourceClickListener implements View.OnClickListener {
    private final TileViewHolder holder;
    private final TileViewHolder.TileListener listener;

    public final void onClick(View v) {
        this.listener.onSourceClicked(this.holder.getAdapterPosition());
    }

    SourceClickListener(TileViewHolder holder, TileViewHolder.TileListener listener) {
        this.holder = holder;
        this.listener = listener;
    }
}
