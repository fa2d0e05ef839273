/*
 * Binds album news rows. Shared fields go through BaseNewsViewHolder, then the image list is
 * handed to an ImagePagerAdapter inside a pager with stacked page transitions. Page taps come back
 * through onNavigate, which steps the pager one page back. Because the model's list is reversed
 * and the pager opens on its last page, each tap walks through the images in their original link
 * order and wraps after the last one.
 */
package com.oblaza.android.ui.social.viewholder;

import android.view.View;

import com.oblaza.R;
import com.oblaza.android.ui.social.model.AbstractNewsModel;
import com.oblaza.android.ui.social.model.AlbumNewsModel;
import com.oblaza.android.ui.social.model.ListItemModel;
import com.oblaza.android.view.AdvancedViewPager;

public final class AlbumViewHolder extends BaseNewsViewHolder implements ImagePagerAdapter.PageNavigationListener {
    private AdvancedViewPager pager;
    private ImagePagerAdapter adapter;

    public AlbumViewHolder(final View view, final ItemActionListener listener) {
        super(view, listener);
        pager = view.findViewById(R.id.album_pager);
        // Keeps up to three pages on each side of the current one alive, so the stacked pages
        // behind it stay in place.
        pager.setOffscreenPageLimit(3);
        pager.setPageTransformer(true, new com.ToxicBakery.viewpager.transforms.StackTransformer());
        pager.setScrollDurationFactor(4);
        pager.setAllowSwipe(true);
        adapter = new ImagePagerAdapter(view.getContext(), this);
        pager.setAdapter(adapter);
    }

    @Override
    public final void bind(final AbstractNewsModel model) {
        // Both bind overloads cast to AlbumNewsModel; any other model type throws
        // ClassCastException here.
        bindAlbum((AlbumNewsModel) model);
    }

    @Override
    public final void bind(final ListItemModel model) {
        bindAlbum((AlbumNewsModel) model);
    }

    private void bindAlbum(final AlbumNewsModel model) {
        // Calls the base bind directly; calling bind on this holder would land back in these
        // overrides and recurse.
        super.bind(model);
        // The adapter gets the model's own list reference rather than a copy.
        adapter.imageUrls = model.images;
        adapter.notifyDataSetChanged();
        // Opens on the last index, which holds the first link after the reverse; with three images
        // the pager starts at page 2.
        pager.setCurrentItem(model.images.size() - 1);
    }

    // Tapping a page moves to the previous one, wrapping from the first page to the last.
    @Override
    public final void onNavigate(int pos) {
        // With four pages, a tap on page 0 jumps to page 3 and a tap on page 2 goes to page 1.
        if (pos == 0) {
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, true);
        } else {
            pager.setCurrentItem(pos - 1, true);
        }
    }
}
