/*
 * Refreshes the dashboard video feed on the executor inherited from ExecutorTask. A synchronous
 * API call is mapped to VideoFeedEntity objects, bookmark flags from the database are copied onto
 * them, the full feed (category 0) replaces the stored videos, and the count of videos newer than
 * the last seen timestamp is saved to DashboardPrefs. If the call throws an IOException, is
 * unsuccessful or has no body, stored videos and stored values are returned instead. Bookmark
 * reads and writes run on the same executor through VideoFeedQueries.
 */
package com.oblaza.android.feed;

import android.content.Context;

import com.oblaza.android.data.Callback;
import com.oblaza.android.data.ExecutorTask;
import com.oblaza.android.link.Transformer;
import com.oblaza.android.log.AppLogger;
import com.oblaza.android.net.ApiClient;
import com.oblaza.android.net.request.VideoFeedDM;
import com.oblaza.android.net.request.VideoFeedReqBody;
import com.oblaza.android.net.response.VideoFeedResBody;
import com.oblaza.android.util.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Response;

/**
 * Fetches the video feed from the network. Falls back to the
 * videos stored in the database when the request fails.
 */
public class FeedRepository extends ExecutorTask {

    /**
     * Singleton
     */
    private static FeedRepository instance = null;
    public static FeedRepository getInstance() {
        if (instance == null) {
            synchronized(FeedRepository.class) {
                if (instance == null) {
                    instance = new FeedRepository();
                }
            }
        }
        return instance;
    }

    private FeedRepository() {}

    /**
     * The callback runs inside the submitted task, not on the calling thread, and may be null.
     */
    public final void refreshVideos(Context context, int category_id, final Callback<FeedResult> callback) {

        // Only the application context is captured by the background task.
        final Context application_context = context.getApplicationContext();
        executor.submit(() -> {

            final VideoFeedQueries q = new VideoFeedQueries();

            // Category 0 and any id CategoryNames does not know both give a null name.
            final String category_name = (category_id == 0) ? null : CategoryNames.getCategoryName(category_id);

            final List<VideoFeedEntity> remote_video_feed_list = new ArrayList<>();
            final DashboardPrefs dashboardPrefs = DashboardPrefs.getInstance(application_context);

            try {
                final ApiClient client = ApiClient.getInstance();
                final VideoFeedReqBody body = new VideoFeedReqBody(category_name, 0L);
                // execute() blocks inside the task; only IOException is caught, so a runtime
                // exception ends the task without calling the callback.
                final Response<VideoFeedResBody> response = client.api.getVideoFeed(
                        body,
                        AppUtils.buildRequestHeaders(application_context)
                ).execute();

                final VideoFeedResBody result = response.body();
                if (response.isSuccessful() && result != null) {

                    final List<VideoFeedDM> remote_videos_list = result.getVideos();

                    // Worked example: with a stored timestamp of 100 and videos published at 90,
                    // 120 and 150, the newest timestamp becomes 150 and the new count 2. The
                    // stored timestamp is only read here.
                    final long last_seen_timestamp = dashboardPrefs.getMostRecentSeenVideoTimestamp();
                    long newest_timestamp_seen = last_seen_timestamp;
                    int videos_seen_from_last_seen_post = 0;

                    if (remote_videos_list != null) {
                        final Transformer<VideoFeedDM, VideoFeedEntity> transformer = new FeedItemMapper();
                        for (final VideoFeedDM remote_video_feed : remote_videos_list) {
                            remote_video_feed_list.add(transformer.transform(remote_video_feed));

                            if (remote_video_feed.getPublishedAt() > newest_timestamp_seen) {
                                newest_timestamp_seen = remote_video_feed.getPublishedAt();
                            }

                            if (remote_video_feed.getPublishedAt() > last_seen_timestamp) {
                                ++videos_seen_from_last_seen_post;
                            }
                        }
                    }

                    // The mapper clears flagBookmark on every fetched entity and
                    // insertOrReplaceInTx replaces whole rows, so without copying the flag from
                    // stored bookmarks a refresh would unmark bookmarked videos.
                    final List<VideoFeedEntity> bookmarks = q.findBookmarkedVideos();
                    if (!bookmarks.isEmpty()) {
                        final Set<Long> bookmark_ids = new HashSet<>();

                        for (VideoFeedEntity feedEntity : bookmarks) {
                            bookmark_ids.add(feedEntity.id);
                        }

                        for (VideoFeedEntity feed : remote_video_feed_list) {
                            if (bookmark_ids.contains(feed.id)) {
                                feed.flagBookmark = true;
                            }
                        }
                    }

                    // Only the full feed is stored; category refreshes are returned but not
                    // persisted, and their fallback reads the stored rows of that category.
                    if (category_id == 0) {
                        q.replaceVideos(remote_video_feed_list);
                    }

                    // Written for category requests too, so a later fallback reports the count of
                    // whichever refresh succeeded last.
                    dashboardPrefs.setNewVideosCount(videos_seen_from_last_seen_post);

                    if (callback != null) {
                        callback.onResult(new FeedResult(
                                videos_seen_from_last_seen_post,
                                newest_timestamp_seen,
                                remote_video_feed_list
                        ));
                    }
                    // Skips the fallback below once the callback has run.
                    return;
                }
            } catch (IOException e) {
                // Logged and not rethrown, so the fallback still answers the callback.
                AppLogger.getInstance().logException(e);
            }

            // Fallback uses the counts stored by the last successful refresh.
            // Category 0 is the full feed, stored under the videos' own categories: no filter.
            final List<VideoFeedEntity> local_videos_list = q.findNewVideos(category_id == 0 ? null : category_id);
            if (callback != null) {
                callback.onResult(new FeedResult(
                        dashboardPrefs.getNewVideosCount(),
                        dashboardPrefs.getMostRecentSeenVideoTimestamp(),
                        local_videos_list)
                );
            }
        });
    }

    /**
     * Unlike refreshVideos, the callback here must be non-null; it also runs inside the task.
     */
    public final void loadBookmarked(Callback<List<VideoFeedEntity>> callback) {
        executor.submit(() -> {
            callback.onResult(new VideoFeedQueries().findBookmarkedVideos());
        });
    }

    /**
     * Fire-and-forget: no callback reports when the update is done.
     */
    public final void setBookmarked(long videoFeedId, boolean isBookmarked) {
        executor.submit(() -> {
            new VideoFeedQueries().setBookmarked(videoFeedId, isBookmarked);
        });
    }

    /**
     * Converts a video feed DM to a video feed entity,
     * with the dashboard flag set and the bookmark and social flags cleared.
     */
    private final static class FeedItemMapper implements Transformer<VideoFeedDM, VideoFeedEntity> {

        /**
         * Fixed values copied into every entity, so fetched videos always enter as dashboard items
         * with no bookmark or social flag.
         */
        private boolean flagDashboard = true;
        private boolean flagBookmark = false;
        private boolean flagSocial = false;

        private FeedItemMapper() {}

        @Override
        public final VideoFeedEntity transform(VideoFeedDM video_feed_dm) {

            // Arguments are positional and must follow the VideoFeedEntity constructor order, with
            // the three flags last.
            return new VideoFeedEntity(
                    video_feed_dm.getId(),
                    video_feed_dm.getSummaryId(),
                    video_feed_dm.getTitle(),
                    video_feed_dm.getAuthorName(),
                    video_feed_dm.getPublishedAt(),
                    video_feed_dm.getCategoryId(),
                    video_feed_dm.getSourceName(),
                    video_feed_dm.getSourceUri(),
                    video_feed_dm.getVideoUri(),
                    video_feed_dm.getThumbnailUri(),
                    video_feed_dm.getViewCount(),
                    video_feed_dm.isTrending(),

                    flagDashboard,
                    flagBookmark,
                    flagSocial
            );
        }
    }
}
