package com.oblaza.android.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.oblaza.android.db.dao.DaoMaster;

public class AppDatabaseHelper extends DaoMaster.SchemaOpenHelper {
    /**
     * Handles singleton to avoid unnecessary construct of this database operation.
     */
    @SuppressLint("StaticFieldLeak")
    private static AppDatabaseHelper instance = null;
    /**
     * Stores the application context, so an activity passed in is not kept alive by the static
     * field.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            synchronized(AppDatabaseHelper.class) {
                if (instance == null) {
                    instance = new AppDatabaseHelper(context.getApplicationContext(), "hitt-database");
                }
            }
        }
    }
    /**
     * Throws until initialize has been called once.
     */
    public static AppDatabaseHelper getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must initialize first!");
        }
        return instance;
    }

    private AppDatabaseHelper(Context context, String name) {
        super(context.getApplicationContext(), name);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The superclass hands the upgrade to its Database form, which leaves the tables as they are.
        super.onUpgrade(db, oldVersion, newVersion);
    }
}
