/*
 * Builds the database schema and hands out DAO sessions over it. SchemaOpenHelper creates the six
 * entity tables when the database is first created at schema version 1. The DaoMaster constructor
 * registers a DAO configuration for the same six DAO classes, and each newSession call passes
 * those configurations to a fresh DaoSession. The table list in onCreate and the registerDaoClass
 * list must stay in step, since a session looks up a configuration for each of the six DAOs.
 */
package com.oblaza.android.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public final class DaoMaster extends AbstractDaoMaster {
    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name) {
            // The version 1 given here must match the version passed to AbstractDaoMaster in the
            // DaoMaster constructor.
            super(context, name, 1);
        }

        /** Creates all tables of the schema. */
        @Override
        public final void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            FeedEntityDao.createTable(db);
            TopicEntityDao.createTable(db);
            ConversationEntityDao.createTable(db);
            MessageEntityDao.createTable(db);
            VideoFeedEntityDao.createTable(db);
            ContactEntityDao.createTable(db);
        }
    }

    /**
     * Wraps the Android SQLiteDatabase in greenDAO's Database interface so both constructors share
     * one registration path.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, 1);
        registerDaoClass(FeedEntityDao.class);
        registerDaoClass(TopicEntityDao.class);
        registerDaoClass(ConversationEntityDao.class);
        registerDaoClass(MessageEntityDao.class);
        registerDaoClass(VideoFeedEntityDao.class);
        registerDaoClass(ContactEntityDao.class);
    }

    /**
     * Uses Session identity scope, so loading the same row twice within one session returns the
     * same object.
     */
    public final DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public final DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
