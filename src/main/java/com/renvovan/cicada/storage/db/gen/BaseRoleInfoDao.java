/*
 * Maps BaseRoleInfo entities to BASE_ROLE_INFO, whose key column is named ROLE_ID, binding fields
 * to slots 1 to 3 on write and reading them from a given offset on load. BaseContextSchoolInfoDao
 * joins its RID on ROLE_ID and reads this table's three columns at the end of each joined row, so
 * the column count and order here shape that deep load.
 */
package com.renvovan.cicada.storage.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renvovan.cicada.storage.db.model.BaseRoleInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "BASE_ROLE_INFO".
 */
public class BaseRoleInfoDao extends AbstractDao<BaseRoleInfo, Long> {

    public static final String TABLENAME = "BASE_ROLE_INFO";

    public BaseRoleInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public BaseRoleInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ROLE_ID is an INTEGER PRIMARY KEY without AUTOINCREMENT. SQLite still picks a key when
        // none is bound, but it may reuse the number of a deleted highest row.
        db.execSQL("CREATE TABLE " + constraint + "\"BASE_ROLE_INFO\" (" + //
                "\"ROLE_ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IS_MASTER\" INTEGER NOT NULL ," + // 1: isMaster
                "\"ROLE_NAME\" TEXT);"); // 2: roleName
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASE_ROLE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BaseRoleInfo entity) {
        // Clearing is needed because a null id or roleName is skipped rather than bound, and would
        // otherwise keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // isMaster is a primitive int, so it is always bound, which matches the NOT NULL IS_MASTER
        // column.
        stmt.bindLong(2, entity.getIsMaster());

        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(3, roleName);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BaseRoleInfo entity) {
        // Mirrors the SQLiteStatement overload slot for slot; a change to one must be made in
        // both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIsMaster());

        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(3, roleName);
        }
    }

    @Override
    public Long getKey(BaseRoleInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BaseRoleInfo entity) {
        // A null id marks an entity that has not been inserted. A null entity throws here, whereas
        // getKey returns null for it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public BaseRoleInfo readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 2 follow the CREATE TABLE order. Only isMaster is read without an isNull
        // check, because its column is NOT NULL.
        BaseRoleInfo entity = new BaseRoleInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // isMaster
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // roleName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BaseRoleInfo entity, int offset) {
        // Refills every field from the same offsets, so a reused entity carries no leftovers.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsMaster(cursor.getInt(offset + 1));
        entity.setRoleName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(BaseRoleInfo entity, long rowId) {
        // ROLE_ID aliases the rowid, so the rowId returned by the insert is the assigned key and
        // is stored back on the entity.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Properties of entity BaseRoleInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary-key property (true flag) whose column name is ROLE_ID, not ID.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ROLE_ID");
        public static final Property IsMaster = new Property(1, int.class, "isMaster", false, "IS_MASTER");
        public static final Property RoleName = new Property(2, String.class, "roleName", false, "ROLE_NAME");
    }

}
