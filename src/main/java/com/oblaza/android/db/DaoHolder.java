package com.oblaza.android.db;

import com.oblaza.android.db.dao.DaoMaster;
import com.oblaza.android.db.dao.DaoSession;

/**
 * Holds a DAO session on the shared writable database for the classes that query it.
 */
public abstract class DaoHolder {

    protected DaoSession dao;

    protected DaoHolder() {
        // Each holder opens its own session on the shared writable database, so AppDatabaseHelper
        // must be initialized first.
        dao = new DaoMaster(new org.greenrobot.greendao.database.StandardDatabase(AppDatabaseHelper.getInstance().getWritableDatabase())).newSession();
    }
}
