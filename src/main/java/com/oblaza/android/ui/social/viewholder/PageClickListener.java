/*
 * Reports a tap on an album page to the adapter's listener, with the page position captured when
 * the page was created.
 */
package com.oblaza.android.ui.social.viewholder;

import android.view.View;

final class PageClickListener implements View.OnClickListener {
    private final ImagePagerAdapter adapter;
    private final int position;

    PageClickListener(final ImagePagerAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.pageListener.onNavigate(position);
    }
}
