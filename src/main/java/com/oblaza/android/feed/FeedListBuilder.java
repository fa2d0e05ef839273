/*
 * Turns video feed entities into VideoItem rows for the dashboard. The list is sorted newest
 * first, each entity is copied into one reused builder with Persian-digit text, relative time and
 * a category title, and the built items are split into trending and regular lists. The trending
 * run gets its first and last items marked for a banner and a bottom edge, then the two lists are
 * merged by the rule in the class comment.
 */
package com.oblaza.android.feed;

import android.content.Context;

import com.oblaza.R;
import com.oblaza.android.ui.dashboard.VideoItem;
import com.oblaza.android.util.AppUtils;
import com.oblaza.android.util.TimeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the dashboard list items from the video feed entities.
 * With fewer than four regular items, the regular items come first and
 * the trending items follow. Otherwise the first three regular items come
 * first, then the trending items, then the remaining regular items.
 */
public final class FeedListBuilder {

    /**
     * Returns null, not an empty list, for null or empty input, and sorts the caller's list in
     * place, so the caller sees its list reordered.
     */
    public static List<VideoItem> buildDrawerItems(
            List<VideoFeedEntity> videos,
            Context context,
            boolean excludeTrending)
    {
        if (videos == null || videos.isEmpty())
            return null;

        /**
         * Sort the video-feed-entities in descending order;
         * top being newest.
         */
        Collections.sort(videos, PublishedAtComparator.BY_PUBLISHED_AT);

        final List<VideoItem> new_ordered = new ArrayList<>(videos.size());

        final List<VideoItem> ordered_trends = new ArrayList<>();
        final List<VideoItem> ordered_regular_items = new ArrayList<>();

        int trending_index = 0;
        int i = 0;

        // One builder serves every item: every field read per item is reassigned on each pass,
        // while showBanner and showBottom stay false on the builder and are set only on built
        // items afterwards.
        final VideoItem.VideoItemBuilder builder = new VideoItem.VideoItemBuilder().setTrendingIndex(0);
        builder.showBanner = false;
        builder.showBottom = false;

        for (i = 0; i < videos.size(); ++i)
        {
            final VideoFeedEntity video_feed_entity = videos.get(i);

            builder.id = video_feed_entity.id;
            builder.summaryId = video_feed_entity.summaryId;
            builder.title = AppUtils.toPersianDigits(video_feed_entity.title);
            builder.authorName = AppUtils.toPersianDigits(video_feed_entity.authorName);
            builder.timeAgo = TimeFormatter.getRelativeTimeAgo(video_feed_entity.publishedAt, context);
            builder.categoryTitle = getCategoryTitle(context, video_feed_entity.category);
            builder.sourceName = AppUtils.toPersianDigits(video_feed_entity.sourceName);
            builder.sourceUrl = video_feed_entity.sourceUri;
            builder.videoUrl = video_feed_entity.videoUri;
            builder.thumbnailUrl = video_feed_entity.thumbUri;
            // Negative view counts are clamped before the digits are converted, e.g. -5 shows as
            // 0.
            builder.viewCountText = AppUtils.toPersianDigits(String.valueOf(Math.max(0L, video_feed_entity.viewCount)));

            /**
             * When the trending feature is disabled, none of the items should have
             * any trending mark.
             */
            final boolean is_trending = !excludeTrending && video_feed_entity.trending;
            builder.trending = is_trending;
            builder.bookmarked = video_feed_entity.flagBookmark;

            // With five regular items and two trending ones, the trending items get indexes 1 and
            // 2 while regular items get index 0.
            if (is_trending && !excludeTrending) {
                // Pre-increment makes the first trending item index 1, so index 0 stays with
                // regular items.
                ordered_trends.add(builder.setTrendingIndex(++trending_index).build());
            }
            else {
                ordered_regular_items.add(builder.setTrendingIndex(0).build());
            }
        }

        // mark the first and the last trending items
        if (!ordered_trends.isEmpty() && !excludeTrending)
        {
            // With a single trending item, that one item gets both the banner and the bottom mark.
            ordered_trends.get(0).showBanner = true;
            ordered_trends.get(ordered_trends.size() - 1).showBottom = true;
        }

        // Worked example: regulars R1 to R5 and trends T1, T2 give R1 R2 R3 T1 T2 R4 R5, while
        // regulars R1 to R3 give R1 R2 R3 T1 T2; each group keeps the newest-first order from the
        // sort.
        if (ordered_regular_items.size() < 4) {
            new_ordered.addAll(ordered_regular_items);
            new_ordered.addAll(ordered_trends);
        }
        else {
            new_ordered.add(ordered_regular_items.get(0));
            new_ordered.add(ordered_regular_items.get(1));
            new_ordered.add(ordered_regular_items.get(2));
            new_ordered.addAll(ordered_trends);

            // Each remove(0) shifts the list left, so three calls drop the three items already
            // added and the rest are appended only once.
            ordered_regular_items.remove(0);
            ordered_regular_items.remove(0);
            ordered_regular_items.remove(0);
            new_ordered.addAll(ordered_regular_items);
        }

        return new_ordered;
    }

    /**
     * Covers the same ids as CategoryNames plus 0 and 1, and reads localized strings instead of
     * request names; any other id leaves categoryTitle null.
     */
    private static String getCategoryTitle(Context context, int category) {
        String title = null;
        switch (category) {
            case 0:
                title = context.getString(R.string.drawer_item_news_counter);
                break;
            case 1:
                title = context.getString(R.string.drawer_item_bookmarks);
                break;
            case 9135:
                title = context.getString(R.string.drawer_item_category_general);
                break;
            case 9136:
                title = context.getString(R.string.drawer_item_category_technology);
                break;
            case 9137:
                title = context.getString(R.string.drawer_item_category_politics);
                break;
            case 9138:
                title = context.getString(R.string.drawer_item_category_business);
                break;
            case 9139:
                title = context.getString(R.string.drawer_item_category_sports);
                break;
            case 9140:
                title = context.getString(R.string.drawer_item_category_international);
                break;
            case 9141:
                title = context.getString(R.string.drawer_item_category_art);
                break;
            default:
                title = null;
        }

        return title;
    }
}
