/*
 * Opens the greenDAO database and, on a schema upgrade, hands eleven entity tables to
 * MigrationHelper through its own onUpgrade.
 */
package com.renvovan.cicada.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renvovan.cicada.storage.db.gen.ApplianceInfoDao;
import com.renvovan.cicada.storage.db.gen.AttendanceCardInfoDao;
import com.renvovan.cicada.storage.db.gen.BaseChildInfoDao;
import com.renvovan.cicada.storage.db.gen.BaseClassInfoDao;
import com.renvovan.cicada.storage.db.gen.BaseContextInfoDao;
import com.renvovan.cicada.storage.db.gen.BaseContextSchoolInfoDao;
import com.renvovan.cicada.storage.db.gen.BaseContextUserInfoDao;
import com.renvovan.cicada.storage.db.gen.BaseRoleInfoDao;
import com.renvovan.cicada.storage.db.gen.BaseSchoolInfoDao;
import com.renvovan.cicada.storage.db.gen.ChatUserInfoDao;
import com.renvovan.cicada.storage.db.gen.DaoMaster;
import com.renvovan.cicada.storage.db.gen.PermissionInfoDao;
import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class DaoOpenHelper extends DaoMaster.DevOpenHelper {
    public DaoOpenHelper(Context context, String name) {
        super(context, name);
    }

    public DaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // upGradeVersion only copies oldVersion for the verbose log, and neither version number
        // changes what the migration below does.
        int upGradeVersion = oldVersion;
        Log.v("==================", "AAAAA----AAAAA===oldVersion:" + oldVersion + "BBBB----BBBB===upGradeVersion:" + upGradeVersion);
        // Gives MigrationHelper callbacks that drop and create every table through DaoMaster. Only
        // the DAO classes listed after the listener are named to the migration, so a table whose
        // DAO is absent from this list is not among them.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database helper, boolean ifNotExists) {
                        // ifNotExists is passed through unchanged to DaoMaster.createAllTables.
                        DaoMaster.createAllTables(helper, ifNotExists);
                    }

                    @Override
                    public void onDropAllTables(Database helper, boolean ifExists) {
                        // ifExists is passed through unchanged to DaoMaster.dropAllTables.
                        DaoMaster.dropAllTables(helper, ifExists);
                    }
                },
                ApplianceInfoDao.class,
                AttendanceCardInfoDao.class,
                BaseChildInfoDao.class,
                BaseClassInfoDao.class,
                BaseContextInfoDao.class,
                BaseContextSchoolInfoDao.class,
                BaseContextUserInfoDao.class,
                BaseRoleInfoDao.class,
                BaseSchoolInfoDao.class,
                ChatUserInfoDao.class,
                PermissionInfoDao.class
        );
    }
}
