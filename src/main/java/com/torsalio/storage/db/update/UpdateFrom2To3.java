/*
 * Rebuilds the contacts group table through MigrationHelper the moment an instance is created.
 */
package com.torsalio.storage.db.update;

import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.torsalio.storage.db.gen.BaseContactsGroupDao;

/**
 * <h3>Description</h3> 更新表<br>
 */

public class UpdateFrom2To3 {

    public UpdateFrom2To3(SQLiteDatabase sqLiteDatabase){
        update(sqLiteDatabase);
    }

    public void update(SQLiteDatabase sqLiteDatabase){
        // The helper brings the table in line with the schema BaseContactsGroupDao now defines.
        MigrationHelper.migrate(sqLiteDatabase, BaseContactsGroupDao.class);
    }
}
