/*
 * Maps VideoFeedEntity objects to rows of the VIDEO_FEED_ENTITY table. createTable defines fifteen
 * columns and the Properties ordinals name them. bindValues writes an entity's fields into
 * statement parameters 1 to 15, and readEntity rebuilds an entity from cursor columns 0 to 14, all
 * in the same order. The primary key is the entity's own primitive id field, which is bound on
 * every insert and updated from SQLite's row id afterwards. Only sourceName, sourceUri and
 * thumbUri may be null.
 */
package com.oblaza.android.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.oblaza.android.feed.VideoFeedEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class VideoFeedEntityDao extends AbstractDao<VideoFeedEntity, Long> {

    /**
     * Table name that createTable quotes and that greenDAO reads to build its SQL statements.
     */
    public static final String TABLENAME = "VIDEO_FEED_ENTITY";

    /** Reads the primary key from the first column. */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // The offset argument is not used, so the key is read from column 0 of the cursor.
        return cursor.getLong(0);
    }

    /**
     * Called after an insert with SQLite's row id; because _id is an INTEGER PRIMARY KEY, the row
     * id is the stored id, so an entity inserted with id 42 gets 42 back.
     */
    @Override
    protected final Long updateKeyAfterInsert(VideoFeedEntity entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    /**
     * Properties of entity VideoFeedEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property ordinal must match the column order in createTable and the cursor index
         * read in readEntity; reordering one without the others shifts every value.
         */
        public static final Property id = new Property(0, long.class, "id", true, "_id");
        /**
         * SUMMARY_ID is UNIQUE, so a plain insert of a second row with the same summaryId fails
         * with a constraint error, while insertOrReplace deletes the older conflicting row
         * instead.
         */
        public static final Property summaryId = new Property(1, long.class, "summaryId", false, "SUMMARY_ID");
        public static final Property title = new Property(2, String.class, "title", false, "TITLE");
        public static final Property authorName = new Property(3, String.class, "authorName", false, "AUTHOR_NAME");
        public static final Property publishedAt = new Property(4, long.class, "publishedAt", false, "PUBLISHED_AT");
        public static final Property category = new Property(5, int.class, "category", false, "CATEGORY");
        public static final Property sourceName = new Property(6, String.class, "sourceName", false, "SOURCE_NAME");
        public static final Property sourceUri = new Property(7, String.class, "sourceUri", false, "SOURCE_URI");
        public static final Property videoUri = new Property(8, String.class, "videoUri", false, "VIDEO_URI");
        public static final Property thumbUri = new Property(9, String.class, "thumbUri", false, "THUMB_URI");
        public static final Property viewCount = new Property(10, long.class, "viewCount", false, "VIEW_COUNT");
        public static final Property trending = new Property(11, boolean.class, "trending", false, "TRENDING");
        public static final Property flagDashboard = new Property(12, boolean.class, "flagDashboard", false, "FLAG_DASHBOARD");
        public static final Property flagBookmark = new Property(13, boolean.class, "flagBookmark", false, "FLAG_BOOKMARK");
        public static final Property flagSocial = new Property(14, boolean.class, "flagSocial", false, "FLAG_SOCIAL");
    }

    /**
     * Receives the session's cloned config, which carries the identity scope for this DAO.
     */
    public VideoFeedEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db) {
        StringBuilder builder = new StringBuilder();

        // There is no IF NOT EXISTS clause, so running this on a database that already has the
        // table throws; DaoMaster calls it only from onCreate.
        db.execSQL(builder.insert(0, "CREATE TABLE ").append("\"" + TABLENAME + "\" (").append(
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"SUMMARY_ID\" INTEGER NOT NULL UNIQUE ," + // 1: summaryId
                "\"TITLE\" TEXT NOT NULL ," + // 2: title
                "\"AUTHOR_NAME\" TEXT NOT NULL ," + // 3: authorName
                "\"PUBLISHED_AT\" INTEGER NOT NULL ," + // 4: publishedAt
                "\"CATEGORY\" INTEGER NOT NULL ," + // 5: category
                "\"SOURCE_NAME\" TEXT," + // 6: sourceName
                "\"SOURCE_URI\" TEXT," + // 7: sourceUri
                "\"VIDEO_URI\" TEXT NOT NULL ," + // 8: videoUri
                "\"THUMB_URI\" TEXT," + // 9: thumbUri
                "\"VIEW_COUNT\" INTEGER NOT NULL ," + // 10: viewCount
                "\"TRENDING\" INTEGER NOT NULL ," + // 11: trending
                "\"FLAG_DASHBOARD\" INTEGER NOT NULL ," + // 12: flagDashboard
                "\"FLAG_BOOKMARK\" INTEGER NOT NULL ," + // 13: flagBookmark
                "\"FLAG_SOCIAL\" INTEGER NOT NULL );") // 14: flagSocial
                .toString()
        );
    }

    /**
     * Parameters are 1-based, one more than the column ordinal, so column 0 (_id) binds as
     * parameter 1 and column 14 (FLAG_SOCIAL) as 15.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoFeedEntity entity) {
        // The statement is reused across entities, so clearing it first makes an unbound nullable
        // parameter store NULL rather than the previous entity's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.id);
        stmt.bindLong(2, entity.summaryId);
        // bindString rejects null with IllegalArgumentException, so title, authorName and videoUri
        // must be set before an insert or update.
        stmt.bindString(3, entity.title);
        stmt.bindString(4, entity.authorName);
        stmt.bindLong(5, entity.publishedAt);
        stmt.bindLong(6, entity.category);

        String sourceName = entity.sourceName;
        // A null sourceName leaves parameter 7 unbound, which after clearBindings stores NULL in
        // the nullable SOURCE_NAME column.
        if (sourceName != null) {
            stmt.bindString(7, sourceName);
        }

        String sourceUri = entity.sourceUri;
        if (sourceUri != null) {
            stmt.bindString(8, sourceUri);
        }
        stmt.bindString(9, entity.videoUri);

        String thumbUri = entity.thumbUri;
        if (thumbUri != null) {
            stmt.bindString(10, thumbUri);
        }
        stmt.bindLong(11, entity.viewCount);
        // Booleans are stored as 0 or 1 in INTEGER columns; readEntity turns any nonzero value back
        // into true.
        stmt.bindLong(12, entity.trending ? 1L : 0L);
        stmt.bindLong(13, entity.flagDashboard ? 1L : 0L);
        stmt.bindLong(14, entity.flagBookmark ? 1L : 0L);
        stmt.bindLong(15, entity.flagSocial ? 1L : 0L);
    }

    /**
     * Binds exactly as the SQLiteStatement overload but through greenDAO's Database wrapper, so a
     * column change must be made in both methods.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoFeedEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.id);
        stmt.bindLong(2, entity.summaryId);
        stmt.bindString(3, entity.title);
        stmt.bindString(4, entity.authorName);
        stmt.bindLong(5, entity.publishedAt);
        stmt.bindLong(6, entity.category);

        String sourceName = entity.sourceName;
        if (sourceName != null) {
            stmt.bindString(7, sourceName);
        }

        String sourceUri = entity.sourceUri;
        if (sourceUri != null) {
            stmt.bindString(8, sourceUri);
        }
        stmt.bindString(9, entity.videoUri);

        String thumbUri = entity.thumbUri;
        if (thumbUri != null) {
            stmt.bindString(10, thumbUri);
        }
        stmt.bindLong(11, entity.viewCount);
        stmt.bindLong(12, entity.trending ? 1L : 0L);
        stmt.bindLong(13, entity.flagDashboard ? 1L : 0L);
        stmt.bindLong(14, entity.flagBookmark ? 1L : 0L);
        stmt.bindLong(15, entity.flagSocial ? 1L : 0L);
    }

    /** Creates an entity from the current cursor row. */
    @Override
    public final VideoFeedEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the entity constructor's parameter order, which matches columns 0 to
        // 14; offset is not used, so column indexes are absolute.
        return new VideoFeedEntity( //
                cursor.getLong(0), // id
                cursor.getLong(1), // summaryId
                cursor.getString(2), // title
                cursor.getString(3), // authorName
                cursor.getLong(4), // publishedAt
                cursor.getInt(5), // category
                cursor.isNull(6) ? null : cursor.getString(6), // sourceName
                cursor.isNull(7) ? null : cursor.getString(7), // sourceUri
                cursor.getString(8), // videoUri
                cursor.isNull(9) ? null : cursor.getString(9), // thumbUri
                cursor.getLong(10), // viewCount
                cursor.getShort(11) != 0, // trending
                cursor.getShort(12) != 0, // flagDashboard
                cursor.getShort(13) != 0, // flagBookmark
                cursor.getShort(14) != 0 // flagSocial
        );
    }

    /**
     * Refills an existing instance in place when greenDAO reloads it, by building a temporary
     * entity from the row and copying all fifteen fields.
     */
    @Override
    protected final void readEntity(Cursor cursor, VideoFeedEntity video, int offset) {
        VideoFeedEntity row = readEntity(cursor, offset);
        video.id = row.id;
        video.summaryId = row.summaryId;
        video.title = row.title;
        video.authorName = row.authorName;
        video.publishedAt = row.publishedAt;
        video.category = row.category;
        video.sourceName = row.sourceName;
        video.sourceUri = row.sourceUri;
        video.videoUri = row.videoUri;
        video.thumbUri = row.thumbUri;
        video.viewCount = row.viewCount;
        video.trending = row.trending;
        video.flagDashboard = row.flagDashboard;
        video.flagBookmark = row.flagBookmark;
        video.flagSocial = row.flagSocial;
    }

    @Override
    protected final Long getKey(VideoFeedEntity entity) {
        // Returns null only for a null entity; the primitive id is boxed, so an entity whose id
        // was never set reports key 0.
        return entity == null ? null : entity.id;
    }

    @Override
    protected final boolean hasKey(VideoFeedEntity entity) {
        // Returns true because the primitive id field has no unset state, so greenDAO treats every
        // entity as already keyed, and save() chooses update rather than insert.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update() to be used for this DAO's entities.
        return true;
    }
}
