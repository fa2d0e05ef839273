/*
 * Stores FeedEntity records in FEED_ENTITY through greenDAO; apart from _id, every column may hold
 * NULL. createTable makes nineteen columns. bindValues writes an entity into an insert or update
 * statement, binding each non-null field and leaving null ones unbound; the readEntity overloads
 * rebuild an entity and turn NULL cells into Java nulls; updateKeyAfterInsert stores the new row
 * id in entity.id. Properties ordinals 0 to 18, the CREATE TABLE order, bind indexes 1 to 19 and
 * cursor indexes 0 to 18 form one layout, so a new column must go at the same position in all of
 * them. Counts, flags and long values use boxed types so a null survives the round trip.
 */
package com.oblaza.android.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.oblaza.android.db.entity.FeedEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class FeedEntityDao extends AbstractDao<FeedEntity, Long>
{
    public static final String TABLENAME = "FEED_ENTITY";

    /**
     * Properties of entity FeedEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties
    {
        /**
         * Ordinal 0 is the only non-nullable property and maps to _id, the rowid alias created in
         * createTable.
         */
        public final static Property id = new Property(0, long.class, "id", true, "_id");
        public final static Property summary = new Property(1, String.class, "summary", false, "SUMMARY");
        public final static Property headLine = new Property(2, String.class, "headLine", false, "HEAD_LINE");
        public final static Property source = new Property(3, String.class, "source", false, "SOURCE");
        public final static Property originalNewsHeadLine = new Property(4, String.class, "originalNewsHeadLine", false,
                "ORIGINAL_NEWS_HEAD_LINE");
        public final static Property originalNewsLink = new Property(5, String.class, "originalNewsLink", false,
                "ORIGINAL_NEWS_LINK");
        public final static Property relatedNewsStories = new Property(6, String.class, "relatedNewsStories",
                false, "RELATED_NEWS_STORIES");
        public final static Property lastUpdated = new Property(7, String.class, "lastUpdated", false, "LAST_UPDATED");
        public final static Property imageLink = new Property(8, String.class, "imageLink", false, "IMAGE_LINK");
        public final static Property videoLink = new Property(9, String.class, "videoLink", false, "VIDEO_LINK");
        public final static Property tag = new Property(10, String.class, "tag", false, "TAG");
        /**
         * Declared Integer rather than int, so a missing count is stored as NULL and read back as
         * null instead of a number.
         */
        public final static Property topsCount = new Property(11, Integer.class, "topsCount", false, "TOPS_COUNT");
        public final static Property likesCount = new Property(12, Integer.class, "likesCount", false, "LIKES_COUNT");
        public final static Property sharesCount = new Property(13, Integer.class, "sharesCount", false, "SHARES_COUNT");
        /**
         * A Boolean flag kept in an INTEGER column as 1 or 0, or as NULL when the field is null;
         * trending and bookmarked follow the same rule.
         */
        public final static Property breakingNews = new Property(14, Boolean.class, "breakingNews", false, "BREAKING_NEWS");
        public final static Property trending = new Property(15, Boolean.class, "trending", false, "TRENDING");
        /**
         * Declared Long, so a null value stays NULL in the table; bookmarkedTime is handled the
         * same way.
         */
        public final static Property newsPublishedTime = new Property(16, Long.class, "newsPublishedTime", false,
                "NEWS_PUBLISHED_TIME");
        public final static Property bookmarked = new Property(17, Boolean.class, "bookmarked", false, "BOOKMARKED");
        public final static Property bookmarkedTime = new Property(18, Long.class, "bookmarkedTime", false,
                "BOOKMARKED_TIME");
    }


    public FeedEntityDao(final DaoConfig config,
                         final DaoSession daoSession)
    {
        super(config, daoSession);
    }

    @SuppressWarnings("UnusedParameters")
    public static void createTable(final Database db)
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append("");
        builder.append("\"").append(TABLENAME).append("\" ");
        // INTEGER PRIMARY KEY aliases SQLite's rowid, so the rowId passed to updateKeyAfterInsert
        // is this _id.
        builder.append("(\"_id\" INTEGER PRIMARY KEY NOT NULL ,");
        // The ten text columns from SUMMARY to TAG carry no NOT NULL constraint, matching the null
        // checks in bindValues.
        builder.append("\"SUMMARY\" TEXT,");
        builder.append("\"HEAD_LINE\" TEXT,");
        builder.append("\"SOURCE\" TEXT,");
        builder.append("\"ORIGINAL_NEWS_HEAD_LINE\" TEXT,");
        builder.append("\"ORIGINAL_NEWS_LINK\" TEXT,");
        builder.append("\"RELATED_NEWS_STORIES\" TEXT,");
        builder.append("\"LAST_UPDATED\" TEXT,");
        builder.append("\"IMAGE_LINK\" TEXT,");
        builder.append("\"VIDEO_LINK\" TEXT,");
        builder.append("\"TAG\" TEXT,");
        // TOPS_COUNT through BOOKMARKED_TIME are nullable INTEGER columns; flags and longs share
        // this storage class with the counts.
        builder.append("\"TOPS_COUNT\" INTEGER,");
        builder.append("\"LIKES_COUNT\" INTEGER,");
        builder.append("\"SHARES_COUNT\" INTEGER,");
        builder.append("\"BREAKING_NEWS\" INTEGER,");
        builder.append("\"TRENDING\" INTEGER,");
        builder.append("\"NEWS_PUBLISHED_TIME\" INTEGER,");
        builder.append("\"BOOKMARKED\" INTEGER,");
        builder.append("\"BOOKMARKED_TIME\" INTEGER);");
        db.execSQL(builder.toString());
    }

    @Override
    protected final Long updateKeyAfterInsert(final FeedEntity entity, final long rowId)
    {
        // Writes the rowid SQLite assigned back into the entity so it carries the key that getKey
        // returns.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public final Long readKey(final Cursor cursor, final int offset)
    {
        return cursor.getLong(0);
    }

    @Override
    public final FeedEntity readEntity(final Cursor cursor, final int offset)
    {
        // Positional constructor with nineteen arguments in column order; every column after 0 is
        // tested with isNull before reading, so NULL gives null, and for the three flags any
        // nonzero short gives true.
        return new FeedEntity(
                cursor.getLong(0),
                cursor.isNull(1) ? null : cursor.getString(1),
                cursor.isNull(2) ? null : cursor.getString(2),
                cursor.isNull(3) ? null : cursor.getString(3),
                cursor.isNull(4) ? null : cursor.getString(4),
                cursor.isNull(5) ? null : cursor.getString(5),
                cursor.isNull(6) ? null : cursor.getString(6),
                cursor.isNull(7) ? null : cursor.getString(7),
                cursor.isNull(8) ? null : cursor.getString(8),
                cursor.isNull(9) ? null : cursor.getString(9),
                cursor.isNull(10) ? null : cursor.getString(10),
                cursor.isNull(11) ? null : cursor.getInt(11),
                cursor.isNull(12) ? null : cursor.getInt(12),
                cursor.isNull(13) ? null : cursor.getInt(13),
                cursor.isNull(14) ? null : cursor.getShort(14) != 0,
                cursor.isNull(15) ? null : cursor.getShort(15) != 0,
                cursor.isNull(16) ? null : cursor.getLong(16),
                cursor.isNull(17) ? null : cursor.getShort(17) != 0,
                cursor.isNull(18) ? null : cursor.getLong(18));
    }

    @Override
    protected final void bindValues(final SQLiteStatement stmt, final FeedEntity entity)
    {
        // Clearing first matters because any field from index 2 to 19 may be skipped when null;
        // without it, a reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
        // Bind index is ordinal plus one: id at ordinal 0 binds to index 1, tag at ordinal 10 to
        // index 11, bookmarkedTime at ordinal 18 to index 19.
        stmt.bindLong(1, entity.id);

        final String summary = entity.summary;
        // A null summary leaves index 2 unbound, so SQLite stores NULL; every later nullable field
        // follows this pattern.
        if (summary != null)
        {
            stmt.bindString(2, summary);
        }

        final String headLine = entity.headLine;
        if (headLine != null)
        {
            stmt.bindString(3, headLine);
        }

        final String source = entity.source;
        if (source != null)
        {
            stmt.bindString(4, source);
        }

        final String originalNewsHeadLine = entity.originalNewsHeadLine;
        if (originalNewsHeadLine != null)
        {
            stmt.bindString(5, originalNewsHeadLine);
        }

        final String originalNewsLink = entity.originalNewsLink;
        if (originalNewsLink != null)
        {
            stmt.bindString(6, originalNewsLink);
        }

        final String relatedNewsStories = entity.relatedNewsStories;
        if (relatedNewsStories != null)
        {
            stmt.bindString(7, relatedNewsStories);
        }

        final String lastUpdated = entity.lastUpdated;
        if (lastUpdated != null)
        {
            stmt.bindString(8, lastUpdated);
        }

        final String imageLink = entity.imageLink;
        if (imageLink != null)
        {
            stmt.bindString(9, imageLink);
        }

        final String videoLink = entity.videoLink;
        if (videoLink != null)
        {
            stmt.bindString(10, videoLink);
        }

        final String tag = entity.tag;
        if (tag != null)
        {
            stmt.bindString(11, tag);
        }

        final Integer topsCount = entity.topsCount;
        if (topsCount != null)
        {
            // The Integer is unboxed for bindLong only after the null check, so unboxing never
            // meets null.
            stmt.bindLong(12, topsCount);
        }

        final Integer likesCount = entity.likesCount;
        if (likesCount != null)
        {
            stmt.bindLong(13, likesCount);
        }

        final Integer sharesCount = entity.sharesCount;
        if (sharesCount != null)
        {
            stmt.bindLong(14, sharesCount);
        }

        final Boolean breakingNews = entity.breakingNews;
        if (breakingNews != null)
        {
            // true binds 1 and false binds 0; a null flag leaves index 15 NULL, which reads back
            // as null rather than false.
            stmt.bindLong(15, breakingNews ? 1L : 0L);
        }

        final Boolean trending = entity.trending;
        if (trending != null)
        {
            stmt.bindLong(16, trending ? 1L : 0L);
        }

        final Long newsPublishedTime = entity.newsPublishedTime;
        if (newsPublishedTime != null)
        {
            // newsPublishedTime binds at index 17, one above its ordinal 16.
            stmt.bindLong(17, newsPublishedTime);
        }

        final Boolean bookmarked = entity.bookmarked;
        if (bookmarked != null)
        {
            stmt.bindLong(18, bookmarked ? 1L : 0L);
        }

        final Long bookmarkedTime = entity.bookmarkedTime;
        if (bookmarkedTime != null)
        {
            // Last bind; index 19 matches the nineteenth column BOOKMARKED_TIME.
            stmt.bindLong(19, bookmarkedTime);
        }
    }

    @Override
    protected final void bindValues(final DatabaseStatement stmt, final FeedEntity entity)
    {
        // Mirror of the SQLiteStatement overload against greenDAO's DatabaseStatement; indexes and
        // null checks must stay identical in both, or the two write paths would store different
        // rows.
        stmt.clearBindings();
        stmt.bindLong(1, entity.id);

        final String summary = entity.summary;
        if (summary != null)
        {
            stmt.bindString(2, summary);
        }

        final String headLine = entity.headLine;
        if (headLine != null)
        {
            stmt.bindString(3, headLine);
        }

        final String source = entity.source;
        if (source != null)
        {
            stmt.bindString(4, source);
        }

        final String originalNewsHeadLine = entity.originalNewsHeadLine;
        if (originalNewsHeadLine != null)
        {
            stmt.bindString(5, originalNewsHeadLine);
        }

        final String originalNewsLink = entity.originalNewsLink;
        if (originalNewsLink != null)
        {
            stmt.bindString(6, originalNewsLink);
        }

        final String relatedNewsStories = entity.relatedNewsStories;
        if (relatedNewsStories != null)
        {
            stmt.bindString(7, relatedNewsStories);
        }

        final String lastUpdated = entity.lastUpdated;
        if (lastUpdated != null)
        {
            stmt.bindString(8, lastUpdated);
        }

        final String imageLink = entity.imageLink;
        if (imageLink != null)
        {
            stmt.bindString(9, imageLink);
        }

        final String videoLink = entity.videoLink;
        if (videoLink != null)
        {
            stmt.bindString(10, videoLink);
        }

        final String tag = entity.tag;
        if (tag != null)
        {
            stmt.bindString(11, tag);
        }

        final Integer topsCount = entity.topsCount;
        if (topsCount != null)
        {
            stmt.bindLong(12, topsCount);
        }

        final Integer likesCount = entity.likesCount;
        if (likesCount != null)
        {
            stmt.bindLong(13, likesCount);
        }

        final Integer sharesCount = entity.sharesCount;
        if (sharesCount != null)
        {
            stmt.bindLong(14, sharesCount);
        }

        final Boolean breakingNews = entity.breakingNews;
        if (breakingNews != null)
        {
            stmt.bindLong(15, breakingNews ? 1L : 0L);
        }

        final Boolean trending = entity.trending;
        if (trending != null)
        {
            stmt.bindLong(16, trending ? 1L : 0L);
        }

        final Long newsPublishedTime = entity.newsPublishedTime;
        if (newsPublishedTime != null)
        {
            stmt.bindLong(17, newsPublishedTime);
        }

        final Boolean bookmarked = entity.bookmarked;
        if (bookmarked != null)
        {
            stmt.bindLong(18, bookmarked ? 1L : 0L);
        }

        final Long bookmarkedTime = entity.bookmarkedTime;
        if (bookmarkedTime != null)
        {
            stmt.bindLong(19, bookmarkedTime);
        }
    }

    @Override
    protected final void readEntity(final Cursor cursor, final FeedEntity entity, final int offset)
    {
        // Refills an existing entity in place, reading column offset plus ordinal; e.g. with
        // offset 0 the tag comes from column 10 and bookmarkedTime from column 18.
        entity.id = cursor.getLong(offset);
        entity.summary = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.headLine = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.source = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.originalNewsHeadLine = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.originalNewsLink = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.relatedNewsStories = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.lastUpdated = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.imageLink = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.videoLink = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.tag = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        // The isNull check keeps a NULL count as null instead of reading it as a number;
        // likesCount and sharesCount do the same.
        entity.topsCount = cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11);
        entity.likesCount = cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12);
        entity.sharesCount = cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13);
        // Flags become true for any nonzero value, e.g. 1, false for 0, and stay null when the
        // cell is NULL.
        entity.breakingNews = cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0;
        entity.trending = cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0;
        entity.newsPublishedTime = cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16);
        entity.bookmarked = cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0;
        entity.bookmarkedTime = cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18);
    }

    @Override
    protected final Long getKey(final FeedEntity entity)
    {
        // A null entity yields a null key rather than throwing.
        return entity == null ? null : entity.id;
    }

    @Override
    protected final boolean hasKey(final FeedEntity entity)
    {
        // Every entity counts as keyed, because id is declared long.class and has no null state.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        return true;
    }
}
