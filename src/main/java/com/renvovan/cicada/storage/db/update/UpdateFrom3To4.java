/*
 * Creates BASE_ATTENDANCE_CARD if it is absent and adds CIC_ID and SCHOOL_NAME text columns to
 * BASE_CLASS_INFO, all run from the constructor.
 */
package com.renvovan.cicada.storage.db.update;

import android.database.sqlite.SQLiteDatabase;

public class UpdateFrom3To4 {

  public UpdateFrom3To4 (SQLiteDatabase db) {
    update(db);
  }

  public void update(SQLiteDatabase db) {
    // CARD_NUMBER is UNIQUE, so inserting a second row with the same card number fails.
    String sqls =
            "CREATE TABLE  IF NOT EXISTS \"BASE_ATTENDANCE_CARD\" (\"_id\" INTEGER PRIMARY KEY NOT NULL ,\"SCHOOL_NAME\" TEXT,\"SCHOOL_ADDRESS\" TEXT,\"CARD_NUMBER\" TEXT UNIQUE ,\"USER_ID\" INTEGER NOT NULL ,\"USER_NAME\" TEXT,\"CAC_ID\" INTEGER);";
    db.execSQL(sqls);
    db.execSQL("ALTER TABLE BASE_CLASS_INFO ADD COLUMN CIC_ID TEXT; ");
    db.execSQL("ALTER TABLE BASE_CLASS_INFO ADD COLUMN SCHOOL_NAME TEXT; ");
  }
}
