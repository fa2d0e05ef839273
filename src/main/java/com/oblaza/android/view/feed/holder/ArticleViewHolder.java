/*
 * Holds the views of an article feed row: the content group, the description, subtitle and
 * thumbnail views, and the expandable layout. It looks them up once on top of the shared title,
 * share, bookmark and metadata views from BaseNewsViewHolder.
 */
package com.oblaza.android.view.feed.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluejamesbond.text.DocumentView;
import com.oblaza.R;
import com.oblaza.android.view.custom.NimaExpandableLinearLayout;

public final class ArticleViewHolder extends BaseNewsViewHolder {

    public final ViewGroup contentGroup;
    public final DocumentView descriptionView;
    public final TextView subtitleView;
    public final ImageView thumbView;
    public final NimaExpandableLinearLayout expandableLayout;

    public ArticleViewHolder(View itemView) {
        super(itemView);

        // Lookups run once in the constructor, so binding code reuses these references for every
        // recycled row.
        contentGroup = itemView.findViewById(R.id.view_group_content);
        subtitleView = itemView.findViewById(R.id.text_view_subtitle);
        thumbView = itemView.findViewById(R.id.image_view_thumb);
        descriptionView = itemView.findViewById(R.id.description);
        expandableLayout = itemView.findViewById(R.id.expandableLayout);
    }
}
