/*
 * Defines the greenDAO entry point for an eleven-table schema at version 8. Its constructor
 * registers one DaoConfig per DAO class. Each new session clones those configs into DAOs that
 * share one database. The static createAllTables and dropAllTables methods call each DAO's DDL in
 * turn. OpenHelper runs the create step on a fresh database, and DevOpenHelper handles any version
 * change by dropping and recreating every table.
 */
package com.renvovan.cicada.storage.db.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 8): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the open helper and to AbstractDaoMaster; a database stored at a lower
     * version triggers onUpgrade, e.g. a file at version 7 gets onUpgrade(db, 7, 8).
     */
    public static final int SCHEMA_VERSION = 8;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, tables already present are kept; with false, as onCreate passes,
        // a CREATE on an existing table fails.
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
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a table missing from the file does not make the DROP fail.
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

    /**
     * Wraps the Android database in greenDAO's StandardDatabase adapter, so both constructors end
     * in the same registration code.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // registerDaoClass builds a DaoConfig for the class and stores it in daoConfigMap, where
        // DaoSession looks it up; a DAO added to createAllTables must be registered here too.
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
        // Same as newSession(IdentityScopeType) called with IdentityScopeType.Session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Every session gets the same database and config map; DaoSession clones each config, so
        // identity caches are not shared between sessions.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link OpenHelper#onCreate(Database)}
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only on a database with no schema yet, so the plain CREATE (no IF NOT EXISTS)
            // does not meet existing tables.
            createAllTables(db, false);
        }

    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development. Convenience method using a
     * {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file and runs onCreate or onUpgrade before returning.
        Database db = new DevOpenHelper(context, name).getWritableDb();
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
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping then calling onCreate leaves empty tables at the new version, so every
            // stored row is lost on any version change.
            dropAllTables(db, true);
            onCreate(db);
        }

    }

}
