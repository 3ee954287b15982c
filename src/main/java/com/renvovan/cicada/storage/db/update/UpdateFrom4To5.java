/*
 * Creates the app_module table when it does not already exist, and constructing the object runs
 * the statement at once.
 */
package com.renvovan.cicada.storage.db.update;

import android.database.sqlite.SQLiteDatabase;

public class UpdateFrom4To5 {

  public UpdateFrom4To5(SQLiteDatabase db) {
    update(db);
  }

  public void update(SQLiteDatabase db) {
    // id autoincrements and MODULE_UNIQUE_KEY is UNIQUE, so a duplicate key fails on insert.
    // RES_ID, module_id, PARENT_ID, SORT_NUM and SCHOOL_ID must be given.
    String sqls = "CREATE TABLE  IF NOT EXISTS \"app_module\" (\"RES_ID\" INTEGER NOT NULL ,"
            + "\"module_id\" INTEGER NOT NULL ,\"id\" INTEGER PRIMARY KEY AUTOINCREMENT "
            + "UNIQUE ,\"MODULE_UNIQUE_KEY\" TEXT UNIQUE ,\"MODULE_CODE\" TEXT,\"MODULE_NAME\" "
            + "TEXT,\"PARENT_ID\" INTEGER NOT NULL ,\"SORT_NUM\" INTEGER NOT NULL ,"
            + "\"SCHOOL_ID\" INTEGER NOT NULL ,\"ICON\" TEXT,\"TARGET_URL\" TEXT);";
    db.execSQL(sqls);
  }

}
