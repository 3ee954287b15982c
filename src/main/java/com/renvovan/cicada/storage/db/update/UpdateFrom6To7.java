/*
 * Adds linkUrl and iconUrl text columns to BASE_MODULES, the table UpdateFrom5To6 creates, and the
 * constructor applies both.
 */
package com.renvovan.cicada.storage.db.update;

import android.database.sqlite.SQLiteDatabase;

public class UpdateFrom6To7 {
  public UpdateFrom6To7 (SQLiteDatabase db) {
    update(db);
  }

  public void update(SQLiteDatabase db) {
    db.execSQL("ALTER TABLE BASE_MODULES ADD COLUMN linkUrl TEXT; ");
    db.execSQL("ALTER TABLE BASE_MODULES ADD COLUMN iconUrl TEXT; ");
  }
}
