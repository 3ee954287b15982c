/*
 * Adds the isSafeVipUser column to base_contacts_user as soon as an instance is constructed.
 */
package com.torsalio.storage.db.update;

import android.database.sqlite.SQLiteDatabase;

/**
 * <h3>Description</h3> 数据库加入字段<br>
 */

public class UpdateFrom1To2 {


    public UpdateFrom1To2(SQLiteDatabase sqLiteDatabase){
        update(sqLiteDatabase);
    }

    public void update(SQLiteDatabase sqLiteDatabase){
        // Runs once only; SQLite rejects a second run with a duplicate column error.
        sqLiteDatabase.execSQL("alter table base_contacts_user add column isSafeVipUser TEXT; ");
    }
}
