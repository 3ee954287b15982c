/*
 * Opens one SQLite database per logged-in user, named from the user id in AppPreferences, and
 * shares it through a lazily created singleton. closeDb closes it and drops the singleton, so the
 * next getInstance opens the database for whichever user is then stored.
 */
package com.renvovan.cicada.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renvovan.cicada.storage.db.gen.DaoMaster;
import com.renvovan.cicada.storage.db.gen.DaoSession;
import com.renvovan.cicada.storage.preference.AppPreferences;

public class DBManager {
    private static volatile DBManager mInstance;
    private DaoOpenHelper openHelper;
    private SQLiteDatabase db;

    public DBManager(Context context) {
        openHelper = new DaoOpenHelper(context, "cicada_db_" +
                AppPreferences.getInstance()
                        .getUserId(), null);
        db = openHelper.getWritableDatabase();
    }

    public static DBManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new DBManager(context);
                }
            }
        }

        return mInstance;
    }

    public void closeDb() {
        if (openHelper != null)
            openHelper.close();

        if (db != null && db.isOpen()) {
            db.close();
        }

        openHelper = null;
        db = null;
        mInstance = null;
    }

    public DaoSession getDaoSession() {
        // Builds a new DaoMaster and session on every call, so each caller gets its own session.
        return new DaoMaster(db).newSession();
    }
}
