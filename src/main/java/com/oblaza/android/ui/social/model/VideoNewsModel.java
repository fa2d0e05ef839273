/*
 * Video news row that adds the clip link and a playback position, with view type 22.
 */
package com.oblaza.android.ui.social.model;

import android.content.Context;

import com.oblaza.android.net.response.FeedResponse;

public final class VideoNewsModel extends AbstractNewsModel {
    public String videoLink;
    public long playbackPosition;

    public VideoNewsModel(final FeedResponse response, final Context context) {
        super(response, context);
        videoLink = response.getVideoLink();
        // Every new model starts at position zero, the start of the clip.
        playbackPosition = 0;
    }

    @Override
    public final int getViewType() {
        return 22;
    }
}
