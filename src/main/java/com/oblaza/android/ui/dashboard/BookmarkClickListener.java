/*
 * Click handler for a tile's bookmark button that hands the press back to its view holder, which
 * adds the adapter position and the button itself.
 */
package com.oblaza.android.ui.dashboard;

import android.view.View;

final class BookmarkClickListener implements View.OnClickListener {
    private final TileViewHolder holder;
    private final TileViewHolder.TileListener listener;

    BookmarkClickListener(TileViewHolder holder, TileViewHolder.TileListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    public final void onClick(View v) {
        holder.toggleBookmark(listener);
    }
}
