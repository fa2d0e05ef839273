/*
 * Holds the views of a photo news row: the photo layout, a collapsed frame, four image views, a
 * grey spacer and the photo icon row. It also keeps mutable per-row values for the image URLs and
 * count. The constructor sets the collapsed frame's height from its argument and records the first
 * image's left margin as declared in the layout.
 */
package com.oblaza.android.view.feed.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblaza.R;

public final class PhotoNewsViewHolder extends BaseNewsViewHolder {

    public final LinearLayout photoLayout;
    public final FrameLayout collapsedLayout;
    public final ViewGroup greySpace;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    public final ImageView fourthImage;
    public LinearLayout photoIconLayout;
    public String[] imageUrls;
    /**
     * Defaults to 1 until binding code sets it.
     */
    public int imageCount = 1;
    /**
     * Read from the first image's layout params when the holder is built, so it keeps the layout's
     * value rather than any margin set later.
     */
    public int imageLeftMargin;

    public PhotoNewsViewHolder(View itemView, int collapsedHeight) {
        super(itemView);

        photoLayout = itemView.findViewById(R.id.photo_news_feed_layout);
        collapsedLayout = itemView.findViewById(R.id.photo_news_collapsed);
        // The height is in pixels, since layout params heights are pixel values, and it is written
        // before the first layout pass.
        collapsedLayout.getLayoutParams().height = collapsedHeight;

        fourthImage = itemView.findViewById(R.id.photo_news_fourth_image);
        thirdImage = itemView.findViewById(R.id.photo_news_third_image);
        secondImage = itemView.findViewById(R.id.photo_news_second_image);
        firstImage = itemView.findViewById(R.id.photo_news_first_image);
        greySpace = itemView.findViewById(R.id.grey_space);

        photoIconLayout = itemView.findViewById(R.id.photo_icon_layout);

        // The cast relies on the first image's parent being a FrameLayout, so its params are
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.firstImage.getLayoutParams();
        imageLeftMargin = params.leftMargin;
    }
}
