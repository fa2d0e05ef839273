/*
 * Plain news row with only the shared fields; it reports view type 21, and NewsViewHolder also
 * shows its subtitle.
 */
package com.oblaza.android.ui.social.model;

import android.content.Context;

import com.oblaza.android.net.response.FeedResponse;

public final class NewsModel extends AbstractNewsModel {
    public NewsModel(FeedResponse response, Context context) {
        super(response, context);
    }

    @Override
    public final int getViewType() {
        return 21;
    }
}
