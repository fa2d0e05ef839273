/*
 * Plain data for one dashboard tile, made through VideoItemBuilder, whose fields are copied one by
 * one into a new item on build. The view count and the trending rank are held as ready-to-show
 * strings converted by AppUtils.toPersianDigits. The adapter flips bookmarked in place when the
 * bookmark is toggled.
 */
package com.oblaza.android.ui.dashboard;

import com.oblaza.android.util.AppUtils;

public final class VideoItem {

    public long id;
    public long summaryId;
    public String title;
    String sourceName;
    String authorName;
    public String categoryTitle;
    String videoUrl;
    String thumbnailUrl;
    public String sourceUrl;
    String timeAgo;
    public String viewCountText;
    boolean trending;
    /**
     * Held as a display string; the builder's setTrendingIndex fills it after clamping and
     * converting the digits.
     */
    String trendingIndex;
    public boolean showBanner;
    public boolean showBottom;
    public boolean bookmarked;

    /**
     * The constructor is private, so items come from VideoItemBuilder.build.
     */
    private VideoItem(VideoItemBuilder builder) {
        id = builder.id;
        summaryId = builder.summaryId;
        title = builder.title;
        authorName = builder.authorName;
        timeAgo = builder.timeAgo;
        categoryTitle = builder.categoryTitle;
        sourceName = builder.sourceName;
        sourceUrl = builder.sourceUrl;
        videoUrl = builder.videoUrl;
        thumbnailUrl = builder.thumbnailUrl;
        viewCountText = builder.viewCountText;
        trending  = builder.trending;
        trendingIndex = builder.trendingIndex;
        showBanner = builder.showBanner;
        showBottom = builder.showBottom;
        bookmarked = builder.bookmarked;
    }

    public static final class VideoItemBuilder {
        public long id = 0;
        public long summaryId = 0;
        public String title = null;
        public String authorName = null;
        public String timeAgo = null;
        public String categoryTitle = null;
        public String sourceName = null;
        public String sourceUrl = null;
        public String videoUrl = null;
        public String thumbnailUrl = null;
        /**
         * A tile built without a count still shows zero, in converted digits.
         */
        public String viewCountText = AppUtils.toPersianDigits("0");
        public boolean trending = false;
        String trendingIndex = AppUtils.toPersianDigits("0");
        public boolean showBanner = false;
        public boolean showBottom = false;
        public boolean bookmarked = false;


        /**
         * Each call makes a new item from the builder's current fields, so one builder can produce
         * several items.
         */
        public final VideoItem build() {
            return new VideoItem(this);
        }

        /**
         * Negative ranks clamp to zero: -3 becomes "0" and 12 becomes "12", both in converted
         * digits.
         */
        public final VideoItemBuilder setTrendingIndex(int index) {
            this.trendingIndex = AppUtils.toPersianDigits(String.valueOf(Math.max(0, index)));
            return this;
        }
    }
}
