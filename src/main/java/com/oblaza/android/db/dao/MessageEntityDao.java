/*
 * Maps MessageEntity rows to MESSAGE_ENTITY through greenDAO, with all five columns NOT NULL and
 * an index on CONVERSATION_ID. createTable runs two statements in order, the table first and then
 * the index that needs it. bindValues fills statements in column order, readEntity rebuilds rows,
 * and updateKeyAfterInsert copies the new row id into entity.id. Properties ordinals, the CREATE
 * TABLE order, bind indexes 1 to 5 and cursor indexes 0 to 4 share one layout.
 */
package com.oblaza.android.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.oblaza.android.cache.MessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MessageEntityDao extends AbstractDao<MessageEntity, Long>
{
    public static final String TABLENAME = "MESSAGE_ENTITY";

    /**
     * Properties of entity MessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties
    {
        /**
         * Ordinal 0 is the primary key and maps to _id, the rowid alias created in createTable.
         */
        public final static Property id = new Property(0, long.class, "id", true, "_id");
        public final static Property conversationId = new Property(1, long.class, "conversationId", false,
                "CONVERSATION_ID");
        /**
         * The column name FROM is an SQL keyword, which is why createTable wraps it in double
         * quotes.
         */
        public final static Property from = new Property(2, long.class, "from", false, "FROM");
        public final static Property message = new Property(3, String.class, "message", false, "MESSAGE");
        public final static Property timestamp = new Property(4, long.class, "timestamp", false, "TIMESTAMP");
    }


    public MessageEntityDao(final DaoConfig config,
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
        // equals this _id.
        builder.append("(\"_id\" INTEGER PRIMARY KEY NOT NULL ,");
        builder.append("\"CONVERSATION_ID\" INTEGER NOT NULL ,");
        builder.append("\"FROM\" INTEGER NOT NULL ,");
        builder.append("\"MESSAGE\" TEXT NOT NULL ,");
        builder.append("\"TIMESTAMP\" INTEGER NOT NULL );");
        db.execSQL(builder.toString());

        // Resets the builder so the index statement is not appended to the table SQL that has
        // already run.
        builder.setLength(0);
        builder.append("CREATE INDEX ").append("");
        // Ascending index on CONVERSATION_ID so that queries filtering by conversation can use it
        // instead of scanning the table.
        builder.append("IDX_MESSAGE_ENTITY_CONVERSATION_ID ON \"").append(TABLENAME).append("\" (\"CONVERSATION_ID\" ASC);");
        db.execSQL(builder.toString());
    }

    @Override
    protected final Long updateKeyAfterInsert(final MessageEntity entity, final long rowId)
    {
        // Stores the rowid SQLite assigned, so the entity carries the key that getKey returns.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public final Long readKey(final Cursor cursor, final int offset)
    {
        return cursor.getLong(0);
    }

    @Override
    public final MessageEntity readEntity(final Cursor cursor, final int offset)
    {
        // No isNull checks are needed because every column is NOT NULL; values are read directly
        // in column order 0 to 4.
        return new MessageEntity(
                cursor.getLong(0),
                cursor.getLong(1),
                cursor.getLong(2),
                cursor.getString(3),
                cursor.getLong(4));
    }

    @Override
    protected final void bindValues(final SQLiteStatement stmt, final MessageEntity entity)
    {
        // Every field is bound on each call, so clearBindings here only resets the statement
        // before reuse.
        stmt.clearBindings();
        stmt.bindLong(1, entity.id);
        stmt.bindLong(2, entity.conversationId);
        stmt.bindLong(3, entity.from);
        // message is bound with no null check and MESSAGE is NOT NULL, so callers must set it
        // before saving.
        stmt.bindString(4, entity.message);
        stmt.bindLong(5, entity.timestamp);
    }

    @Override
    protected final void bindValues(final DatabaseStatement stmt, final MessageEntity entity)
    {
        // Mirror of the SQLiteStatement overload against greenDAO's DatabaseStatement; the two
        // must stay identical.
        stmt.clearBindings();
        stmt.bindLong(1, entity.id);
        stmt.bindLong(2, entity.conversationId);
        stmt.bindLong(3, entity.from);
        stmt.bindString(4, entity.message);
        stmt.bindLong(5, entity.timestamp);
    }

    @Override
    protected final void readEntity(final Cursor cursor, final MessageEntity entity, final int offset)
    {
        // Refills an existing entity in place, reading each column at offset plus its ordinal,
        // e.g. with offset 3 the message comes from column 6.
        entity.id = cursor.getLong(offset);
        entity.conversationId = cursor.getLong(offset + 1);
        entity.from = cursor.getLong(offset + 2);
        entity.message = cursor.getString(offset + 3);
        entity.timestamp = cursor.getLong(offset + 4);
    }

    @Override
    protected final Long getKey(final MessageEntity entity)
    {
        // A null entity yields a null key rather than throwing.
        return entity == null ? null : entity.id;
    }

    @Override
    protected final boolean hasKey(final MessageEntity entity)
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
