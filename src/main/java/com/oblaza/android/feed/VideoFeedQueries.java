/*
 * Runs greenDAO queries and raw SQL on the video feed table through the session from DaoHolder.
 * replaceVideos keeps the flagDashboard mark only on the latest full feed, which findNewVideos
 * then reads; bookmark flags are read and set here for FeedRepository.
 */
package com.oblaza.android.feed;

import com.oblaza.android.db.DaoHolder;
import com.oblaza.android.db.dao.VideoFeedEntityDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Contains queries related to video feeds.
 */
public final class VideoFeedQueries extends DaoHolder {

    /*package*/ final List<VideoFeedEntity> findNewVideos(Integer category_id) {

        // Only rows marked by the last replaceVideos call have the dashboard flag set.
        QueryBuilder<VideoFeedEntity> q = dao.videoFeedEntityDao.queryBuilder()
                .where(VideoFeedEntityDao.Properties.flagDashboard.eq(true));

        // A null id applies no category filter.
        if (category_id != null) {
            q = q.where(VideoFeedEntityDao.Properties.category.eq(category_id));
        }

        // Results are ordered by publishedAt through orderDesc, without the newest-first
        // comparator.
        return q.orderDesc(VideoFeedEntityDao.Properties.publishedAt).list();
    }

    /*package*/ final List<VideoFeedEntity> findBookmarkedVideos() {
        // Returns bookmarked rows whether or not they are on the dashboard, newest first.
        return dao.videoFeedEntityDao.queryBuilder()
                .where(VideoFeedEntityDao.Properties.flagBookmark.eq(true))
                .orderDesc(VideoFeedEntityDao.Properties.publishedAt)
                .list();
    }

    /*package*/ final void replaceVideos(List<VideoFeedEntity> new_list) {

        // check off any previous dashboard item
        dao.getDatabase().execSQL("UPDATE VIDEO_FEED_ENTITY SET " + VideoFeedEntityDao.Properties.flagDashboard.columnName + "=0");

        // store the new videos
        if (!new_list.isEmpty()) {
            // An empty list skips the insert, yet the update above and the delete below still run,
            // so the dashboard is left empty and every row with no flag is deleted.
            dao.videoFeedEntityDao.insertOrReplaceInTx(new_list);
        }

        // delete videos that are neither on the dashboard, bookmarked nor social
        dao.videoFeedEntityDao.queryBuilder().where(
                VideoFeedEntityDao.Properties.flagDashboard.eq(false),
                VideoFeedEntityDao.Properties.flagBookmark.eq(false),
                VideoFeedEntityDao.Properties.flagSocial.eq(false)
        ).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /*package*/ final void setBookmarked(long videoFeedId, boolean isBookmarked) {
        // The id is bound as an argument; an unknown id changes nothing, and an unbookmarked row
        // stays until a later replaceVideos deletes it when it has no other flag.
        dao.getDatabase().execSQL(
                "UPDATE VIDEO_FEED_ENTITY SET " + VideoFeedEntityDao.Properties.flagBookmark.columnName
                        + "=" + (isBookmarked ? "1" : "0") + " WHERE " + VideoFeedEntityDao.Properties.id.columnName + "=?",
                new Object[]{videoFeedId}
        );
    }
}
