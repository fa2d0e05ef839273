package com.oblaza.android.feed;

import com.oblaza.android.db.DaoHolder;
import com.oblaza.android.db.dao.VideoFeedEntityDao;

import java.util.List;

/**
 * Contains queries related to video feeds.
 */
public final class VideoFeedQueries extends DaoHolder {

    /*package*/ final List<VideoFeedEntity> findNewVideos(Integer category_id) {

        org.greenrobot.greendao.d.g q = org.greenrobot.greendao.d.g.a(dao.videoFeedEntityDao)
                .a(VideoFeedEntityDao.Properties.flagDashboard.a(true));

        if (category_id != null) {
            q = q.a(VideoFeedEntityDao.Properties.category.a(category_id));
        }

        // Results are ordered by publishedAt through the b call, without the newest-first
        // comparator.
        return q.b(VideoFeedEntityDao.Properties.publishedAt).c();
    }

    /*package*/ final List<VideoFeedEntity> findBookmarkedVideos() {
        return org.greenrobot.greendao.d.g.a(dao.videoFeedEntityDao)
                .a(VideoFeedEntityDao.Properties.flagBookmark.a(true))
                .b(VideoFeedEntityDao.Properties.publishedAt)
                .c();
    }

    /*package*/ final void replaceVideos(List<VideoFeedEntity> new_list) {

        // check off any previous dashboard item
        dao.database.a("UPDATE VIDEO_FEED_ENTITY SET " + VideoFeedEntityDao.Properties.flagDashboard.e + "=0");

        // store the new videos
        if (!new_list.isEmpty()) {
            // Skipped for an empty list; the cleanup below still runs and removes all rows with no
            // flags set.
            dao.videoFeedEntityDao.b(new_list);
        }

        // delete videos that are neither on the dashboard, bookmarked nor social
        org.greenrobot.greendao.d.g.a(dao.videoFeedEntityDao).a(
                VideoFeedEntityDao.Properties.flagDashboard.a(false),
                VideoFeedEntityDao.Properties.flagBookmark.a(false),
                VideoFeedEntityDao.Properties.flagSocial.a(false)
        ).b().b();
    }

    /*package*/ final void setBookmarked(long videoFeedId, boolean isBookmarked) {
        // The flag value is written into the SQL text, while the id is passed as a bound argument.
        dao.database.a(
                "UPDATE VIDEO_FEED_ENTITY SET " + VideoFeedEntityDao.Properties.flagBookmark.e
                        + "=" + (isBookmarked ? "1" : "0") + " WHERE " + VideoFeedEntityDao.Properties.id.e + "=?",
                new Object[]{videoFeedId}
        );
    }
}
