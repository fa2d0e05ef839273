/*
 * Trending variant of a tile. After the base constructor hides the trending views and shows the
 * separator, this constructor reverses both. Its bindVideo adds the banner, the top and bottom
 * sections and the rank text on top of the base binding.
 */
package com.oblaza.android.ui.dashboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblaza.R;

public final class TrendingTileViewHolder extends TileViewHolder {

    private TextView trendingIndexText;
    private TextView trendingBannerText;
    private ViewGroup tileTop;
    private ViewGroup tileBottom;

    public TrendingTileViewHolder(View itemView, TileListener listener) {
        super(itemView, listener);

        itemView.findViewById(R.id.trending_indicator).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.layout_trending_fire).setVisibility(View.VISIBLE);
        this.trendingIndexText = itemView.findViewById(R.id.text_view_trending_index);
        this.trendingIndexText.setVisibility(View.VISIBLE);

        this.tileTop = itemView.findViewById(R.id.layout_tile_top);
        this.tileBottom = itemView.findViewById(R.id.layout_tile_bottom);
        this.trendingBannerText = itemView.findViewById(R.id.text_view_trending_banner);

        // This runs after the base constructor, so GONE here overrides the base's VISIBLE.
        itemView.findViewById(R.id.view_separator).setVisibility(View.GONE);
    }

    @Override
    final void bindVideo(VideoItem video) {
        super.bindVideo(video);

        // Banner and top section share the showBanner flag. trendingIndex is already a display
        // string made by the builder.
        this.trendingBannerText.setVisibility(video.showBanner ? View.VISIBLE : View.GONE);
        this.tileTop.setVisibility(video.showBanner ? View.VISIBLE : View.GONE);
        this.tileBottom.setVisibility(video.showBottom ? View.VISIBLE : View.GONE);
        this.trendingIndexText.setText(String.valueOf(video.trendingIndex));
    }
}
