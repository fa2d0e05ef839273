/*
 * Maps TopicEntity to TOPIC_ENTITY through greenDAO, keyed by the text topic name rather than a
 * numeric row id. The caller supplies that key, so an insert writes no generated id back, and
 * hasKey depends on whether topicName is set. DISPLAY_NAME is the one nullable column, bound only
 * when non-null and read through an isNull check.
 */
package com.oblaza.android.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.oblaza.android.db.entity.TopicEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TopicEntityDao extends AbstractDao<TopicEntity, String>
{
    public static final String TABLENAME = "TOPIC_ENTITY";

    /**
     * Properties of entity TopicEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties
    {
        /**
         * Ordinal 0 is flagged as the primary key and is a String, matching the String key type of
         * this DAO.
         */
        public final static Property topicName = new Property(0, String.class, "topicName", true, "TOPIC_NAME");
        public final static Property displayName = new Property(1, String.class, "displayName", false,
                "DISPLAY_NAME");
    }


    public TopicEntityDao(final DaoConfig config,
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
        // A TEXT PRIMARY KEY does not alias SQLite's rowid, so topicName must be supplied and the
        // rowid stays a separate hidden value.
        builder.append("(\"TOPIC_NAME\" TEXT PRIMARY KEY NOT NULL ,");
        builder.append("\"DISPLAY_NAME\" TEXT);");
        db.execSQL(builder.toString());
    }

    @Override
    protected final String updateKeyAfterInsert(final TopicEntity entity, final long rowId)
    {
        // Ignores rowId and returns the name already on the entity, since the key is the text
        // column rather than the rowid.
        return entity.topicName;
    }

    @Override
    public final String readKey(final Cursor cursor, final int offset)
    {
        return cursor.getString(0);
    }

    @Override
    public final TopicEntity readEntity(final Cursor cursor, final int offset)
    {
        // Column 0 holds the NOT NULL key and is read directly; column 1 may be NULL and becomes a
        // Java null.
        return new TopicEntity(
                cursor.getString(0),
                cursor.isNull(1) ? null : cursor.getString(1));
    }

    @Override
    protected final void bindValues(final SQLiteStatement stmt, final TopicEntity entity)
    {
        // Clearing first matters because a null displayName skips its bind; without it a reused
        // statement would keep the previous entity's name at index 2.
        stmt.clearBindings();
        // topicName is bound with no null check; the NOT NULL primary key means a topic without a
        // name cannot be stored.
        stmt.bindString(1, entity.topicName);

        final String displayName = entity.displayName;
        if (displayName != null)
        {
            stmt.bindString(2, displayName);
        }
    }

    @Override
    protected final void bindValues(final DatabaseStatement stmt, final TopicEntity entity)
    {
        // Mirror of the SQLiteStatement overload against greenDAO's DatabaseStatement; both must
        // change together.
        stmt.clearBindings();
        stmt.bindString(1, entity.topicName);

        final String displayName = entity.displayName;
        if (displayName != null)
        {
            stmt.bindString(2, displayName);
        }
    }

    @Override
    protected final void readEntity(final Cursor cursor, final TopicEntity entity, final int offset)
    {
        // Refills an existing entity in place, reading from offset; e.g. with offset 2 the display
        // name comes from column 3.
        entity.topicName = cursor.getString(offset);
        entity.displayName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    protected final String getKey(final TopicEntity entity)
    {
        return entity == null ? null : entity.topicName;
    }

    @Override
    protected final boolean hasKey(final TopicEntity entity)
    {
        // An entity counts as keyed only when topicName is non-null; e.g. one made with the
        // no-argument TopicEntity constructor reports false.
        return entity.topicName != null;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        return true;
    }
}
