/*
 * Base for news row holders on the autoplay video library's holder type. It looks up the title,
 * share and bookmark buttons, and the time, source and count views every news row has, and keeps
 * the bound feed item.
 */
package com.oblaza.android.view.feed.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allattentionhere.autoplayvideos.AAH_CustomViewHolder;
import com.oblaza.R;
import com.oblaza.android.net.response.FeedResponse;

public abstract class BaseNewsViewHolder extends AAH_CustomViewHolder {

    /**
     * Kept in this class's own final field, alongside whatever the superclass stores.
     */
    public final View itemView;
    public final TextView titleView;
    public final ImageButton shareButton;
    public final ImageButton bookmarkButton;
    public final TextView whenView;
    public final TextView sourceView;
    public final TextView countView;

    /**
     * The only mutable field; it is null until an item is assigned for the current binding.
     */
    public FeedResponse feedResponse;

    public BaseNewsViewHolder(View itemView) {
        super(itemView);

        this.itemView = itemView;
        titleView = itemView.findViewById(R.id.text_view_title);
        shareButton = itemView.findViewById(R.id.button_share);
        bookmarkButton = itemView.findViewById(R.id.button_bookmark);
        whenView = itemView.findViewById(R.id.text_view_when);
        sourceView = itemView.findViewById(R.id.text_view_source);
        countView = itemView.findViewById(R.id.text_view_count);
    }
}
