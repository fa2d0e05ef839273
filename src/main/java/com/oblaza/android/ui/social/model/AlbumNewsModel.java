/*
 * News row carrying a list of image links, shown as a swipeable album with view type 23.
 */
package com.oblaza.android.ui.social.model;

import android.content.Context;

import com.oblaza.android.net.response.FeedResponse;
import com.oblaza.android.util.AppUtils;

import java.util.Collections;
import java.util.List;

public final class AlbumNewsModel extends AbstractNewsModel {
    public List<String> images;

    public AlbumNewsModel(final FeedResponse response, final Context context) {
        super(response, context);
        images = AppUtils.getImageLinks(response);
        // Reverses the list in place, so the first link ends up last. AlbumViewHolder opens on
        // that last page.
        Collections.reverse(images);
    }

    @Override
    public final int getViewType() {
        return 23;
    }
}
