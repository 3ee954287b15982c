/*
 * Replaces app_module with two tables, BASE_MODULES and BASE_PERMISSIONS, each created if missing,
 * and then drops app_module. The constructor runs all three statements in that order.
 */
package com.renvovan.cicada.storage.db.update;

import android.database.sqlite.SQLiteDatabase;

public class UpdateFrom5To6 {

  public UpdateFrom5To6(SQLiteDatabase db) {
    update(db);
  }

  public void update(SQLiteDatabase db) {
    String sqls = "CREATE TABLE  IF NOT EXISTS \"BASE_MODULES\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT "
            + "UNIQUE ,\"MODULE_CODE\" TEXT,\"MODULE_NAME\" "
            + "TEXT,\"SORT_NUM\" INTEGER NOT NULL ,"
            + "\"SCHOOL_ID\" INTEGER NOT NULL ,\"FREQUENTLY\" INTEGER NOT NULL );";
    db.execSQL(sqls);

    // BASE_PERMISSIONS keeps app_module's permission columns, including the UNIQUE
    // MODULE_UNIQUE_KEY, but not PARENT_ID, SORT_NUM, ICON or TARGET_URL.
    sqls = "CREATE TABLE  IF NOT EXISTS \"BASE_PERMISSIONS\" (\"RES_ID\" INTEGER NOT NULL ,"
            + "\"module_id\" INTEGER NOT NULL ,\"id\" INTEGER PRIMARY KEY AUTOINCREMENT "
            + "UNIQUE ,\"MODULE_UNIQUE_KEY\" TEXT UNIQUE ,\"MODULE_CODE\" TEXT,\"MODULE_NAME\" "
            + "TEXT,\"SCHOOL_ID\" INTEGER NOT NULL );";
    db.execSQL(sqls);

    // Runs last, after both new tables exist. It has no IF EXISTS, so it needs app_module from
    // UpdateFrom4To5, and no rows are copied out of it.
    sqls = "DROP TABLE  app_module ";
    db.execSQL(sqls);
  }
}
