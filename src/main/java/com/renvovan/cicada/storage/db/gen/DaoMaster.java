package com.renvovan.cicada.storage.db.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.b.a_2;
import org.greenrobot.greendao.b.b;
import org.greenrobot.greendao.b.f;
import org.greenrobot.greendao.b_2;
import org.greenrobot.greendao.c.d;

/**
 * Master of DAO (schema version 8): knows all DAOs.
 */
public class DaoMaster extends b_2 {
    /**
     * Passed to the base class and to both open helpers. Raising it sends an existing database
     * through onUpgrade, and in DevOpenHelper that deletes the rows of every table.
     */
    public static final int SCHEMA_VERSION = 8;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(a_2 db, boolean ifNotExists) {
        // This table list, the one in dropAllTables and the constructor's registrations must name
        // the same eleven DAOs. If a DAO is left out of the registrations, DaoSession fails when
        // it looks up that DAO's config.
        PermissionInfoDao.createTable(db, ifNotExists);
        ApplianceInfoDao.createTable(db, ifNotExists);
        ChatUserInfoDao.createTable(db, ifNotExists);
        AttendanceCardInfoDao.createTable(db, ifNotExists);
        BaseClassInfoDao.createTable(db, ifNotExists);
        BaseSchoolInfoDao.createTable(db, ifNotExists);
        BaseChildInfoDao.createTable(db, ifNotExists);
        BaseContextSchoolInfoDao.createTable(db, ifNotExists);
        BaseContextUserInfoDao.createTable(db, ifNotExists);
        BaseRoleInfoDao.createTable(db, ifNotExists);
        BaseContextInfoDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(a_2 db, boolean ifExists) {
        // With ifExists true, a table missing from the database is skipped instead of raising an
        // SQL error.
        PermissionInfoDao.dropTable(db, ifExists);
        ApplianceInfoDao.dropTable(db, ifExists);
        ChatUserInfoDao.dropTable(db, ifExists);
        AttendanceCardInfoDao.dropTable(db, ifExists);
        BaseClassInfoDao.dropTable(db, ifExists);
        BaseSchoolInfoDao.dropTable(db, ifExists);
        BaseChildInfoDao.dropTable(db, ifExists);
        BaseContextSchoolInfoDao.dropTable(db, ifExists);
        BaseContextUserInfoDao.dropTable(db, ifExists);
        BaseRoleInfoDao.dropTable(db, ifExists);
        BaseContextInfoDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new f(db));
    }

    public DaoMaster(a_2 db) {
        super(db, SCHEMA_VERSION);
        // Each class registered here is looked up by DaoSession's constructor, so this list must
        // cover every DAO the session builds.
        registerDaoClass(PermissionInfoDao.class);
        registerDaoClass(ApplianceInfoDao.class);
        registerDaoClass(ChatUserInfoDao.class);
        registerDaoClass(AttendanceCardInfoDao.class);
        registerDaoClass(BaseClassInfoDao.class);
        registerDaoClass(BaseSchoolInfoDao.class);
        registerDaoClass(BaseChildInfoDao.class);
        registerDaoClass(BaseContextSchoolInfoDao.class);
        registerDaoClass(BaseContextUserInfoDao.class);
        registerDaoClass(BaseRoleInfoDao.class);
        registerDaoClass(BaseContextInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Same as newSession(d) called with d.Session.
        return new DaoSession(db, d.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(d type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(a_2, boolean)} in {@link OpenHelper#onCreate(a_2)}
     */
    public static abstract class OpenHelper extends b {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false issues CREATE TABLE without IF NOT EXISTS, so a table that already
            // exists raises an error rather than being kept.
            createAllTables(db, false);
        }

    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development. Convenience method using a
     * {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens the named database, creating it or upgrading it as needed. Any upgrade discards
        // all stored data.
        a_2 db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster devMaster = new DaoMaster(db);
        return devMaster.newSession();
    }

    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(a_2 db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Tables are dropped before they are created, so the recreated tables match this
            // schema version. Every stored row is lost.
            dropAllTables(db, true);
            onCreate(db);
        }

    }

}
