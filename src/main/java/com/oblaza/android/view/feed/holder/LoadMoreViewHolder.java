/*
 * Holds the views of the load-more row: its container, progress bar, button and label, each looked
 * up once from the row view.
 */
package com.oblaza.android.view.feed.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allattentionhere.autoplayvideos.AAH_CustomViewHolder;
import com.oblaza.R;

public final class LoadMoreViewHolder extends AAH_CustomViewHolder {

    /**
     * Lookups run once against this stored view in the constructor.
     */
    public final View itemView;
    public final LinearLayout loadMoreLayout;
    public final ProgressBar loadMoreProgress;
    public final ImageButton loadMoreButton;
    public final TextView labelView;

    public LoadMoreViewHolder(View itemView) {
        super(itemView);

        this.itemView = itemView;
        this.loadMoreLayout = this.itemView.findViewById(R.id.linearLoadMore);
        this.loadMoreButton = this.itemView.findViewById(R.id.loadmore_btn);
        this.loadMoreProgress = this.itemView.findViewById(R.id.loadmore_progress);
        this.labelView = this.itemView.findViewById(R.id.txtLabel);
    }
}
