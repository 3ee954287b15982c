/*
 * Adds a text GRADE_NAME column to BASE_CLASS_INFO, and the constructor runs the change at once.
 */
package com.renvovan.cicada.storage.db.update;

import android.database.sqlite.SQLiteDatabase;

public class UpdateFrom1To2 {
  public UpdateFrom1To2 (SQLiteDatabase db) {
    update(db);
  }

  public void update(SQLiteDatabase db) {
    db.execSQL("ALTER TABLE BASE_CLASS_INFO ADD COLUMN GRADE_NAME TEXT; ");
  }
}
