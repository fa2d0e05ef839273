/*
 * Forwards a bookmark tap to the item listener with the adapter position read at click time. That
 * position can be RecyclerView.NO_POSITION while the list is being updated.
 */
package com.oblaza.android.ui.social.viewholder;

import android.view.View;

final class BookmarkClickListener implements View.OnClickListener {
    private final BaseNewsViewHolder holder;
    private final BaseNewsViewHolder.ItemActionListener listener;

    BookmarkClickListener(final BaseNewsViewHolder holder, final BaseNewsViewHolder.ItemActionListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onClick(final View v) {
        listener.onBookmark(holder.getAdapterPosition());
    }
}
