/*
 * Feeds the dashboard video list on the autoplay-video library: it picks a trending or regular
 * tile layout for each item, binds each VideoItem into its holder, and serves as the TileListener
 * of every holder it creates. Tile events arrive carrying adapter positions, and the adapter turns
 * them into TileAdapterListener calls, looking up the VideoItem where the outer listener needs it.
 * The list is swapped whole by setItems, which refreshes everything; until then the count is zero.
 * All outward calls are skipped while the listener is null.
 */
package com.oblaza.android.ui.dashboard;

import android.support.v7.content.res.AppCompatResources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.allattentionhere.autoplayvideos.AAH_CustomViewHolder;
import com.allattentionhere.autoplayvideos.AAH_VideosAdapter;
import com.oblaza.R;

import java.util.List;

public final class TileAdapter extends AAH_VideosAdapter implements TileViewHolder.TileListener {

    /**
     * View-type ids returned by getItemViewType and read in onCreateViewHolder; the two must match.
     */
    private static final int TILE_VIEW_TYPE_REGULAR = 10;
    private static final int TILE_VIEW_TYPE_TRENDING = 11;
    /**
     * Null until setItems; getItemCount reports zero for null, so the RecyclerView asks for no
     * positions before a list is set.
     */
    private List<VideoItem> items;
    private TileAdapterListener listener;

    public interface TileAdapterListener {
        void onPlayRequested(int position);
        void onShareRequested(VideoItem video);
        void onSourceRequested(VideoItem video);
        void onTileClicked(AAH_CustomViewHolder viewHolder);
        void onBookmarkChanged(int position, VideoItem video);
        void onViewRecorded(int position, VideoItem video);
    }

    /**
     * The listener may be null; every callback below checks it before use.
     */
    public TileAdapter(TileAdapter.TileAdapterListener listener) {
        super();
        this.listener = listener;
        this.items = null;
    }

    /**
     * viewType comes from getItemViewType; any value other than the trending id gets the regular
     * layout and holder. Inflating with attachToRoot false leaves attaching to the RecyclerView.
     */
    public final AAH_CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        TileViewHolder viewHolder;
        if (viewType == TILE_VIEW_TYPE_TRENDING) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dashboard_section_video_item_trending, viewGroup, false);
            viewHolder = new TrendingTileViewHolder(view, this);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dashboard_section_video_item_normal, viewGroup, false);
            viewHolder = new TileViewHolder(view, this);
        }

        return viewHolder;
    }

    /**
     * The cast holds because onCreateViewHolder only makes TileViewHolder or its trending
     * subclass, and the call dispatches to the subclass's bindVideo for trending tiles.
     */
    public final void onBindViewHolder(AAH_CustomViewHolder viewHolder, int position) {
        ((TileViewHolder)viewHolder).bindVideo(this.items.get(position));
    }

    public final void onViewRecycled(AAH_CustomViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
    }

    public final int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public final int getItemViewType(int position) {
        final VideoItem item = this.items.get(position);
        return item.trending ? TILE_VIEW_TYPE_TRENDING : TILE_VIEW_TYPE_REGULAR;
    }

    /**
     * The list is kept by reference, not copied, so later changes the caller makes to it reach the
     * adapter without any notification.
     */
    public final void setItems(List<VideoItem> videos) {
        this.items = videos;
        this.notifyDataSetChanged();
    }

    /**
     * Bounds-checked lookup: returns null for an unset list or any position outside 0..size-1,
     * e.g. -1 or size.
     */
    public final VideoItem getItem(int position) {
        if (this.items != null && position >= 0 && position < this.items.size()) {
            return this.items.get(position);
        }

        return null;
    }

    @Override
    public final void onPlayClicked(int position) {
        if (this.listener != null) {
            this.listener.onPlayRequested(position);
        }
    }

    @Override
    public final void onShareClicked(int position) {
        if (this.listener != null) {
            this.listener.onShareRequested(this.items.get(position));
        }
    }

    /**
     * The flag is flipped on the stored item, so a later rebind of this position shows the new
     * state. The icon is set on the pressed button directly, so it changes at once without a
     * rebind. With no listener, neither the flag nor the icon changes.
     */
    @Override
    public final void onBookmarkToggled(int position, ImageButton bookmarkButton) {
        if (this.listener != null) {
            final VideoItem item = this.items.get(position);
            item.bookmarked = !item.bookmarked;

            bookmarkButton.setImageDrawable(AppCompatResources.getDrawable(bookmarkButton.getContext(), item.bookmarked ? R.drawable.svg_ic_bookmarked : R.drawable.svg_ic_bookmark));

            this.listener.onBookmarkChanged(position, item);
        }
    }

    @Override
    public final void onTileClicked(TileViewHolder holder) {
        if (this.listener != null) {
            this.listener.onTileClicked(holder);
        }
    }

    @Override
    public final void onSourceClicked(int position) {
        if (this.listener != null) {
            this.listener.onSourceRequested(this.items.get(position));
        }
    }

    @Override
    public final void onVideoViewed(int position) {
        if (this.listener != null) {
            this.listener.onViewRecorded(position, this.items.get(position));
        }
    }
}
