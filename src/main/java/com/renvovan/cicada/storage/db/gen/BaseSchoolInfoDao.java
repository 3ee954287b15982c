/*
 * Maps BaseSchoolInfo entities to BASE_SCHOOL_INFO, binding fields to slots 1 to 5 on write and
 * reading columns from a given offset on load. The table carries two identifiers: an auto-assigned
 * lowercase "id" key and a separate SCHOOL_ID that must be unique. BaseContextSchoolInfoDao joins
 * its SID on the "id" key rather than on SCHOOL_ID, and reads this table's five columns straight
 * after its own, so adding or reordering columns here shifts the offsets used there.
 */
package com.renvovan.cicada.storage.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renvovan.cicada.storage.db.model.BaseSchoolInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "BASE_SCHOOL_INFO".
 */
public class BaseSchoolInfoDao extends AbstractDao<BaseSchoolInfo, Long> {

    public static final String TABLENAME = "BASE_SCHOOL_INFO";

    public BaseSchoolInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public BaseSchoolInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because SCHOOL_ID is UNIQUE, a plain insert of a second row with the same non-null
        // schoolId fails with a constraint error. Several rows with a NULL SCHOOL_ID are still
        // allowed, because SQLite treats NULLs as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"BASE_SCHOOL_INFO\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SCHOOL_ID\" INTEGER UNIQUE ," + // 1: schoolId
                "\"SCHOOL_NAME\" TEXT," + // 2: schoolName
                "\"SCHOOL_ICON\" TEXT," + // 3: schoolIcon
                "\"ROLE_TYPE\" INTEGER NOT NULL );"); // 4: roleType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASE_SCHOOL_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BaseSchoolInfo entity) {
        // Skipped null fields would otherwise keep a previous entity's value in a reused
        // statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Leaving id unbound lets AUTOINCREMENT choose a key that has never been used in this
            // table before.
            stmt.bindLong(1, id);
        }

        Long schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindLong(2, schoolId);
        }

        String schoolName = entity.getSchoolName();
        if (schoolName != null) {
            stmt.bindString(3, schoolName);
        }

        String schoolIcon = entity.getSchoolIcon();
        if (schoolIcon != null) {
            stmt.bindString(4, schoolIcon);
        }
        // roleType is bound last, at slot 5, as the fifth column. Being a primitive, it is never
        // skipped.
        stmt.bindLong(5, entity.getRoleType());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BaseSchoolInfo entity) {
        // Same slots and null handling as the SQLiteStatement overload above.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindLong(2, schoolId);
        }

        String schoolName = entity.getSchoolName();
        if (schoolName != null) {
            stmt.bindString(3, schoolName);
        }

        String schoolIcon = entity.getSchoolIcon();
        if (schoolIcon != null) {
            stmt.bindString(4, schoolIcon);
        }
        stmt.bindLong(5, entity.getRoleType());
    }

    @Override
    public Long getKey(BaseSchoolInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BaseSchoolInfo entity) {
        // A null id means the row has not been inserted yet. This throws on a null entity, whereas
        // getKey returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public BaseSchoolInfo readEntity(Cursor cursor, int offset) {
        // getString on offsets 2 and 3 is guarded by isNull so that a missing name or icon stays
        // null. roleType at offset 4 needs no guard because its column is NOT NULL.
        BaseSchoolInfo entity = new BaseSchoolInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // schoolId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // schoolName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // schoolIcon
                cursor.getInt(offset + 4) // roleType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BaseSchoolInfo entity, int offset) {
        // Refills every field of an existing instance, so none of its old values survive.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSchoolId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSchoolName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSchoolIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRoleType(cursor.getInt(offset + 4));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(BaseSchoolInfo entity, long rowId) {
        // rowId becomes id. schoolId is left untouched and keeps whatever value the caller set.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Properties of entity BaseSchoolInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 must match the readEntity offsets and, minus one, the bindValues slots.
         * The primary key's column name is lowercase "id", as in CREATE TABLE.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "id");
        public static final Property SchoolId = new Property(1, Long.class, "schoolId", false, "SCHOOL_ID");
        public static final Property SchoolName = new Property(2, String.class, "schoolName", false, "SCHOOL_NAME");
        public static final Property SchoolIcon = new Property(3, String.class, "schoolIcon", false, "SCHOOL_ICON");
        public static final Property RoleType = new Property(4, int.class, "roleType", false, "ROLE_TYPE");
    }

}
