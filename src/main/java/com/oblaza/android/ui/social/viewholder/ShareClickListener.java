/*
 * Forwards a share tap to the item listener. The adapter position is read at click time, so
 * recycling does not leave a stale row index.
 */
package com.oblaza.android.ui.social.viewholder;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    private final BaseNewsViewHolder holder;
    private final BaseNewsViewHolder.ItemActionListener listener;

    ShareClickListener(final BaseNewsViewHolder holder, final BaseNewsViewHolder.ItemActionListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        listener.onShare(holder.getAdapterPosition());
    }
}
