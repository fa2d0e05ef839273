/*
 * Opens a legacy SQLite file through a one-off SQLiteOpenHelper, reads every row of its FEED and
 * BOOKMARKED_FEED tables into FeedEntity objects by column position, and writes them all into the
 * current database in one insert-or-replace transaction. Both tables must share the same
 * nineteen-column layout, and AppDatabaseHelper must be initialized before the import, since the
 * final write goes through its singleton.
 */
package com.oblaza.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.oblaza.android.db.dao.DaoMaster;
import com.oblaza.android.db.entity.FeedEntity;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Holds only a static method, so no state is kept between imports.
 */
public final class LegacyDatabaseImporter {

    /**
     * Copies the feeds and the bookmarked feeds of a legacy
     * database file into the current database.
     */
    public static void importLegacyDatabase(Context context, File legacy_file)
    {
        // SQLiteOpenHelper looks the name up in the app's default database directory, so only the
        // file's name is used and the file must already sit there; with the empty callbacks below
        // no schema step runs, so the FEED and BOOKMARKED_FEED tables must already exist or the
        // queries fail.
        final SQLiteOpenHelper legacy_helper = new SQLiteOpenHelper(
                context,
                legacy_file.getName(),
                null,
                1)
        {
            // Left empty because the importer only reads tables that are already in the file and
            // never builds a schema.
            @Override
            public final void onCreate(SQLiteDatabase sqLiteDatabase) {}

            @Override
            public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

        };

        /**
         * Reads all the feeds in local feed database.
         */
        final Cursor feed_cursor = legacy_helper.getReadableDatabase().rawQuery("select * from FEED", null);
        // Rows from both tables are gathered here so that a single transaction writes them at the
        // end.
        final List<FeedEntity> feed_entities = new ArrayList<>();
        // moveToFirst returns false for an empty table, which skips the loop and leaves the list
        // as it was.
        if (feed_cursor.moveToFirst()) {
            do {
                final FeedEntity entity = new FeedEntity();
                // Columns are read by index, not by name, so the legacy column order from 0 to 18
                // must match these assignments exactly.
                entity.id = feed_cursor.getLong(0);
                entity.summary = feed_cursor.getString(1);
                entity.headLine = feed_cursor.getString(2);
                entity.source = feed_cursor.getString(3);
                entity.originalNewsHeadLine = feed_cursor.getString(4);
                entity.originalNewsLink = feed_cursor.getString(5);
                entity.relatedNewsStories = feed_cursor.getString(6);
                entity.lastUpdated = feed_cursor.getString(7);
                entity.imageLink = feed_cursor.getString(8);
                entity.videoLink = feed_cursor.getString(9);
                entity.tag = feed_cursor.getString(10);
                entity.topsCount = feed_cursor.getInt(11);
                entity.likesCount = feed_cursor.getInt(12);
                entity.sharesCount = feed_cursor.getInt(13);
                // Flags are stored as integers and any nonzero value reads as true, e.g. 2 becomes
                // true and 0 becomes false.
                entity.breakingNews = feed_cursor.getShort(14) != 0;
                entity.trending = feed_cursor.getShort(15) != 0;
                entity.newsPublishedTime = feed_cursor.getLong(16);
                entity.bookmarked = feed_cursor.getShort(17) != 0;
                entity.bookmarkedTime = feed_cursor.getLong(18);
                feed_entities.add(entity);

            } while (feed_cursor.moveToNext());
            QueryBuilder.LOG_SQL = true;
            QueryBuilder.LOG_VALUES = true;
        }
        // Closed before the second query opens its own cursor on the same helper.
        feed_cursor.close();

        /**
         * Reads all the bookmarks in local feed database.
         */
        final Cursor bookmark_cursor = legacy_helper.getReadableDatabase().rawQuery("select * from BOOKMARKED_FEED", null);
        // Same nineteen-column layout as FEED, read into the same list.
        if (bookmark_cursor.moveToFirst()) {
            do {
                final FeedEntity entity = new FeedEntity();
                entity.id = bookmark_cursor.getLong(0);
                entity.summary = bookmark_cursor.getString(1);
                entity.headLine = bookmark_cursor.getString(2);
                entity.source = bookmark_cursor.getString(3);
                entity.originalNewsHeadLine = bookmark_cursor.getString(4);
                entity.originalNewsLink = bookmark_cursor.getString(5);
                entity.relatedNewsStories = bookmark_cursor.getString(6);
                entity.lastUpdated = bookmark_cursor.getString(7);
                entity.imageLink = bookmark_cursor.getString(8);
                entity.videoLink = bookmark_cursor.getString(9);
                entity.tag = bookmark_cursor.getString(10);
                entity.topsCount = bookmark_cursor.getInt(11);
                entity.likesCount = bookmark_cursor.getInt(12);
                entity.sharesCount = bookmark_cursor.getInt(13);
                entity.breakingNews = bookmark_cursor.getShort(14) != 0;
                entity.trending = bookmark_cursor.getShort(15) != 0;
                entity.newsPublishedTime = bookmark_cursor.getLong(16);
                entity.bookmarked = bookmark_cursor.getShort(17) != 0;
                entity.bookmarkedTime = bookmark_cursor.getLong(18);
                // Bookmark rows follow all feed rows in the list, so when insertOrReplaceInTx
                // meets two rows with the same key, the bookmark row, written later, is the one
                // that remains.
                feed_entities.add(entity);
            } while (bookmark_cursor.moveToNext());
            QueryBuilder.LOG_SQL = true;
            QueryBuilder.LOG_VALUES = true;
        }
        bookmark_cursor.close();

        // The legacy connection is closed before the write, so no cursor or handle on the legacy
        // file is still open while the current database is written.
        legacy_helper.close();

        // write all read entities to the current database
        new DaoMaster(AppDatabaseHelper.getInstance().getWritableDatabase()).newSession().feedEntityDao.insertOrReplaceInTx(feed_entities);
    }
}
