/*
 * Maps ContactInfo objects to rows of the CONTACT_ENTITY table through greenDAO's AbstractDao.
 * createTable builds the schema. bindValues copies an entity's fields into an insert or update
 * statement, readEntity rebuilds entities from cursor rows, and updateKeyAfterInsert writes the
 * new row id back into the entity. The Properties ordinals, the CREATE TABLE column order, the
 * bind indexes (ordinal plus one) and the cursor indexes share one layout, so a new column has to
 * be added at the same position in every one of them.
 */
package com.oblaza.android.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.oblaza.android.contacts.ContactInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ContactEntityDao extends AbstractDao<ContactInfo, Long>
{
    public static final String TABLENAME = "CONTACT_ENTITY";

    /**
     * Properties of entity ContactInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties
    {
        /**
         * Ordinal 0 is flagged as the primary key and maps to _id, the column createTable declares
         * as INTEGER PRIMARY KEY.
         */
        public final static Property id = new Property(0, long.class, "id", true, "_id");
        public final static Property phoneNumber = new Property(1, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property displayName = new Property(2, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property type = new Property(3, int.class, "type", false, "TYPE");
    }


    public ContactEntityDao(final DaoConfig config,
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
        // An INTEGER PRIMARY KEY aliases SQLite's rowid, so the rowId later handed to
        // updateKeyAfterInsert is this same _id value.
        builder.append("(\"_id\" INTEGER PRIMARY KEY NOT NULL ,");
        // UNIQUE makes an insert fail when another row already has the same non-null phone, while
        // SQLite treats NULLs as distinct, so any number of contacts may have no phone.
        builder.append("\"PHONE_NUMBER\" TEXT UNIQUE ,");
        builder.append("\"DISPLAY_NAME\" TEXT NOT NULL ,");
        builder.append("\"TYPE\" INTEGER NOT NULL ");
        builder.append(");");
        db.execSQL(builder.toString());
    }

    @Override
    protected final Long updateKeyAfterInsert(final ContactInfo entity, final long rowId)
    {
        // Writes the new rowid back so the caller's object now carries the key that getKey
        // returns.
        entity.contactId = rowId;
        return rowId;
    }

    @Override
    public final Long readKey(final Cursor cursor, final int offset)
    {
        return cursor.getLong(0);
    }

    /**
     * Columns: 0 id, 1 phone (nullable text), 2 name (text), 3 type (int). Column 1 is the only
     * one null-checked, matching the only non-NOT NULL text column.
     */
    @Override
    public final ContactInfo readEntity(final Cursor cursor, final int offset)
    {
        // The constructor takes name (column 2) before phone (column 1), so the arguments are not
        // in column order; column 3 is read as the int type.
        return new ContactInfo(
                cursor.getLong(0),
                cursor.getString(2),
                cursor.isNull(1) ? null : cursor.getString(1),
                cursor.getInt(3));
    }

    @Override
    protected final void bindValues(final SQLiteStatement stmt, final ContactInfo entity)
    {
        // Stale values from an earlier row must be cleared first, since a null phone skips its bind
        // and would otherwise reuse the previous row's value.
        stmt.clearBindings();
        // SQLite bind indexes start at 1, one above each Properties ordinal, so _id at ordinal 0
        // binds at index 1.
        stmt.bindLong(1, entity.contactId);
        final String phone = entity.phone;
        // When phone is null, index 2 is left unbound and SQLite stores NULL there.
        if (phone != null)
        {
            stmt.bindString(2, phone);
        }
        // name is bound with no null check and DISPLAY_NAME is NOT NULL, so callers must set it
        // before saving.
        stmt.bindString(3, entity.name);
        stmt.bindLong(4, entity.type);
    }

    @Override
    protected final void bindValues(final DatabaseStatement stmt, final ContactInfo entity)
    {
        // Same binding as the SQLiteStatement overload, written against greenDAO's
        // DatabaseStatement; indexes and null checks must stay identical in both.
        stmt.clearBindings();
        stmt.bindLong(1, entity.contactId);
        final String phone = entity.phone;
        if (phone != null)
        {
            stmt.bindString(2, phone);
        }
        stmt.bindString(3, entity.name);
        stmt.bindLong(4, entity.type);
    }

    @Override
    protected final void readEntity(final Cursor cursor, final ContactInfo entity, final int offset)
    {
        // Refills an existing entity in place, reading each column at offset plus its ordinal,
        // e.g. with offset 4 the phone comes from column 5 and the type from column 7.
        entity.contactId = cursor.getLong(offset);
        entity.name = cursor.getString(offset + 2);
        entity.phone = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.type = cursor.getInt(offset + 3);
    }

    @Override
    protected final Long getKey(final ContactInfo entity)
    {
        // A null entity yields a null key instead of a NullPointerException.
        return entity == null ? null : entity.contactId;
    }

    @Override
    protected final boolean hasKey(final ContactInfo entity)
    {
        // Every entity counts as keyed, because the id is declared long.class and so has no null
        // state.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        return true;
    }
}
