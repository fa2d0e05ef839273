/*
 * Click handler for a tile's video area that passes the whole view holder to the listener rather
 * than a position.
 */
package com.oblaza.android.ui.dashboard;

import android.view.View;

final class ThumbnailClickListener implements View.OnClickListener {
    private final TileViewHolder holder;
    private final TileViewHolder.TileListener listener;

    public final void onClick(View v) {
        this.listener.onTileClicked(this.holder);
    }

    ThumbnailClickListener(TileViewHolder holder, TileViewHolder.TileListener listener) {
        this.holder = holder;
        this.listener = listener;
    }
}
