/*
 * Persists ConversationEntity rows in CONVERSATION_ENTITY through greenDAO. createTable creates
 * ten columns, bindValues writes an entity into a statement, the readEntity overloads turn a
 * cursor row back into an entity, and updateKeyAfterInsert copies the new row id into entity.id.
 * One fixed column order is shared by Properties ordinals 0 to 9, the CREATE TABLE text, bind
 * indexes 1 to 10 and cursor indexes 0 to 9. The unread flag is stored as an integer 1 or 0.
 */
package com.oblaza.android.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.oblaza.android.cache.ConversationEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ConversationEntityDao extends AbstractDao<ConversationEntity, Long>
{
    public static final String TABLENAME = "CONVERSATION_ENTITY";

    /**
     * Properties of entity ConversationEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties
    {
        /**
         * Ordinal 0 is the primary key and maps to _id, the rowid alias created in createTable.
         */
        public final static Property id = new Property(0, long.class, "id", true, "_id");
        public final static Property starterId = new Property(1, long.class, "starterId", false, "STARTER_ID");
        public final static Property recipientId = new Property(2, long.class, "recipientId", false, "RECIPIENT_ID");
        public final static Property newsId = new Property(3, long.class, "newsId", false, "NEWS_ID");
        public final static Property createdAt = new Property(4, long.class, "createdAt", false, "CREATED_AT");
        public final static Property lastMessageTimestamp = new Property(5, long.class, "lastMessageTimestamp", false,
                "LAST_MESSAGE_TIMESTAMP");
        public final static Property lastMessage = new Property(6, String.class, "lastMessage", false, "LAST_MESSAGE");
        /**
         * Declared boolean but stored in an INTEGER column: bindValues writes 1 or 0 and
         * readEntity turns any nonzero value back into true.
         */
        public final static Property unread = new Property(7, boolean.class, "unread", false, "UNREAD");
        public final static Property newsHeadline = new Property(8, String.class, "newsHeadline", false, "NEWS_HEADLINE");
        public final static Property thumbLink = new Property(9, String.class, "thumbLink", false, "THUMB_LINK");
    }


    public ConversationEntityDao(final DaoConfig config,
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
        // INTEGER PRIMARY KEY makes _id an alias of SQLite's rowid, which is the value
        // updateKeyAfterInsert receives.
        builder.append("(\"_id\" INTEGER PRIMARY KEY NOT NULL ,");
        builder.append("\"STARTER_ID\" INTEGER NOT NULL ,");
        builder.append("\"RECIPIENT_ID\" INTEGER NOT NULL ,");
        builder.append("\"NEWS_ID\" INTEGER NOT NULL ,");
        builder.append("\"CREATED_AT\" INTEGER NOT NULL ,");
        builder.append("\"LAST_MESSAGE_TIMESTAMP\" INTEGER NOT NULL ,");
        // LAST_MESSAGE, NEWS_HEADLINE and THUMB_LINK are the only columns without NOT NULL,
        // matching the three binds that are skipped for null strings and the three isNull checks
        // on read.
        builder.append("\"LAST_MESSAGE\" TEXT,");
        builder.append("\"UNREAD\" INTEGER NOT NULL ,");
        builder.append("\"NEWS_HEADLINE\" TEXT,");
        builder.append("\"THUMB_LINK\" TEXT);");
        db.execSQL(builder.toString());
    }

    @Override
    protected final Long updateKeyAfterInsert(final ConversationEntity entity, final long rowId)
    {
        // Stores the rowid SQLite assigned, so the entity object carries the key that getKey later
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
    public final ConversationEntity readEntity(final Cursor cursor, final int offset)
    {
        // Arguments follow column order 0 to 9; each nullable text column is tested with isNull
        // first so a NULL cell becomes a Java null, and column 7 becomes true for any nonzero
        // short.
        return new ConversationEntity(
                cursor.getLong(0),
                cursor.getLong(1),
                cursor.getLong(2),
                cursor.getLong(3),
                cursor.getLong(4),
                cursor.getLong(5),
                cursor.isNull(6) ? null : cursor.getString(6),
                cursor.getShort(7) != 0,
                cursor.isNull(8) ? null : cursor.getString(8),
                cursor.isNull(9) ? null : cursor.getString(9));
    }

    @Override
    protected final void bindValues(final SQLiteStatement stmt, final ConversationEntity entity)
    {
        // Clearing first matters because the three nullable strings are skipped when null; without
        // it, a reused statement would keep the previous entity's text in those slots.
        stmt.clearBindings();
        // Bind index is ordinal plus one: id at ordinal 0 goes to index 1 and thumbLink at ordinal
        // 9 goes to index 10.
        stmt.bindLong(1, entity.id);
        stmt.bindLong(2, entity.starterId);
        stmt.bindLong(3, entity.recipientId);
        stmt.bindLong(4, entity.newsId);
        stmt.bindLong(5, entity.createdAt);
        stmt.bindLong(6, entity.lastMessageTimestamp);

        final String lastMessage = entity.lastMessage;
        // A null lastMessage leaves index 7 unbound, so SQLite stores NULL in LAST_MESSAGE.
        if (lastMessage != null)
        {
            stmt.bindString(7, lastMessage);
        }
        // true binds 1 and false binds 0; UNREAD is NOT NULL, so a value is always bound here.
        stmt.bindLong(8, entity.unread ? 1L : 0L);

        final String newsHeadline = entity.newsHeadline;
        if (newsHeadline != null)
        {
            stmt.bindString(9, newsHeadline);
        }

        final String thumbLink = entity.thumbLink;
        if (thumbLink != null)
        {
            stmt.bindString(10, thumbLink);
        }
    }

    @Override
    protected final void bindValues(final DatabaseStatement stmt, final ConversationEntity entity)
    {
        // Mirror of the SQLiteStatement overload against greenDAO's DatabaseStatement; both must
        // change together or the two write paths will store different rows.
        stmt.clearBindings();
        stmt.bindLong(1, entity.id);
        stmt.bindLong(2, entity.starterId);
        stmt.bindLong(3, entity.recipientId);
        stmt.bindLong(4, entity.newsId);
        stmt.bindLong(5, entity.createdAt);
        stmt.bindLong(6, entity.lastMessageTimestamp);

        final String lastMessage = entity.lastMessage;
        if (lastMessage != null)
        {
            stmt.bindString(7, lastMessage);
        }
        stmt.bindLong(8, entity.unread ? 1L : 0L);

        final String newsHeadline = entity.newsHeadline;
        if (newsHeadline != null)
        {
            stmt.bindString(9, newsHeadline);
        }

        final String thumbLink = entity.thumbLink;
        if (thumbLink != null)
        {
            stmt.bindString(10, thumbLink);
        }
    }

    @Override
    protected final void readEntity(final Cursor cursor, final ConversationEntity entity, final int offset)
    {
        // Refills an existing entity in place, reading each column at offset plus its ordinal,
        // e.g. with offset 0 the thumbLink comes from column 9.
        entity.id = cursor.getLong(offset);
        entity.starterId = cursor.getLong(offset + 1);
        entity.recipientId = cursor.getLong(offset + 2);
        entity.newsId = cursor.getLong(offset + 3);
        entity.createdAt = cursor.getLong(offset + 4);
        entity.lastMessageTimestamp = cursor.getLong(offset + 5);
        entity.lastMessage = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        // Any nonzero stored value reads as true: 1 gives true and 0 gives false.
        entity.unread = cursor.getShort(offset + 7) != 0;
        entity.newsHeadline = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.thumbLink = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
    }

    @Override
    protected final Long getKey(final ConversationEntity entity)
    {
        // A null entity yields a null key rather than throwing.
        return entity == null ? null : entity.id;
    }

    @Override
    protected final boolean hasKey(final ConversationEntity entity)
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
