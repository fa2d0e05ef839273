/*
 * Stand-in for AAH_VideosAdapter of the autoplay-videos library (com.allattentionhere.autoplayvideos),
 * which is not served here: the adapter base for lists of AAH_CustomViewHolder rows. A row that
 * leaves the screen stops its video and frees its player.
 */
package com.allattentionhere.autoplayvideos;

import android.support.v7.widget.RecyclerView;

public abstract class AAH_VideosAdapter extends RecyclerView.Adapter<AAH_CustomViewHolder> {
    @Override
    public void onViewDetachedFromWindow(AAH_CustomViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.stopVideo();
    }
}
