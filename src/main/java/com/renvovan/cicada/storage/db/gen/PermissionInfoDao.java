/*
 * Maps PermissionInfo objects to rows of BASE_PERMISSIONS for greenDAO. The key is the moduleId
 * field, stored in the AUTOINCREMENT column "id". The entity's id field lives in a separate NOT
 * NULL column, "permission_id". Writes go through bindValues, and reads go through the readEntity
 * overloads, which read the six columns starting at a cursor offset. After an insert, the key is
 * copied back into the entity.
 */
package com.renvovan.cicada.storage.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renvovan.cicada.business.appliance.home.domain.PermissionInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "BASE_PERMISSIONS".
*/
public class PermissionInfoDao extends AbstractDao<PermissionInfo, Long> {

    /**
     * Same name as the literal used in createTable and dropTable; greenDAO reads this field by
     * reflection when building the DaoConfig.
     */
    public static final String TABLENAME = "BASE_PERMISSIONS";

    /**
     * Properties of entity PermissionInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal equals column position in CREATE TABLE and cursor offset, and is one less than
         * the bind index. Id maps to column permission_id and is not the key; ModuleId (pk flag
         * true) maps to the column named "id".
         */
        public final static Property Id = new Property(0, long.class, "id", false, "permission_id");
        public final static Property ModuleId = new Property(1, Long.class, "moduleId", true, "id");
        public final static Property ModuleUniqueKey = new Property(2, String.class, "moduleUniqueKey", false, "MODULE_UNIQUE_KEY");
        public final static Property ModuleCode = new Property(3, String.class, "moduleCode", false, "MODULE_CODE");
        public final static Property ModuleName = new Property(4, String.class, "moduleName", false, "MODULE_NAME");
        public final static Property SchoolId = new Property(5, long.class, "schoolId", false, "SCHOOL_ID");
    }


    public PermissionInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public PermissionInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MODULE_UNIQUE_KEY is UNIQUE, so inserting a second row with the same non-null key fails
        // with a constraint error, while SQLite lets many rows hold NULL there.
        db.execSQL("CREATE TABLE " + constraint + "\"BASE_PERMISSIONS\" (" +
                "\"permission_id\" INTEGER NOT NULL ," + // 0: id
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 1: moduleId
                "\"MODULE_UNIQUE_KEY\" TEXT UNIQUE ," + // 2: moduleUniqueKey
                "\"MODULE_CODE\" TEXT," + // 3: moduleCode
                "\"MODULE_NAME\" TEXT," + // 4: moduleName
                "\"SCHOOL_ID\" INTEGER NOT NULL );"); // 5: schoolId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // For ifExists true this yields DROP TABLE IF EXISTS "BASE_PERMISSIONS".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASE_PERMISSIONS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PermissionInfo entity) {
        // Statements are reused across entities; clearing first makes each skipped null field bind
        // as NULL instead of the prior entity's value. E.g. a null moduleId puts NULL in "id", and
        // SQLite assigns the next rowid.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        Long moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindLong(2, moduleId);
        }
 
        String moduleUniqueKey = entity.getModuleUniqueKey();
        if (moduleUniqueKey != null) {
            stmt.bindString(3, moduleUniqueKey);
        }
 
        String moduleCode = entity.getModuleCode();
        if (moduleCode != null) {
            stmt.bindString(4, moduleCode);
        }
 
        String moduleName = entity.getModuleName();
        if (moduleName != null) {
            stmt.bindString(5, moduleName);
        }
        // id and schoolId are bound without a null check, matching their NOT NULL columns.
        stmt.bindLong(6, entity.getSchoolId());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PermissionInfo entity) {
        // Same binding as the SQLiteStatement overload; the two must stay identical in index and
        // null handling.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        Long moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindLong(2, moduleId);
        }
 
        String moduleUniqueKey = entity.getModuleUniqueKey();
        if (moduleUniqueKey != null) {
            stmt.bindString(3, moduleUniqueKey);
        }
 
        String moduleCode = entity.getModuleCode();
        if (moduleCode != null) {
            stmt.bindString(4, moduleCode);
        }
 
        String moduleName = entity.getModuleName();
        if (moduleName != null) {
            stmt.bindString(5, moduleName);
        }
        stmt.bindLong(6, entity.getSchoolId());
    }

    @Override
    public Long getKey(PermissionInfo entity) {
        // A null entity yields a null key, while hasKey below calls the getter directly and needs
        // a non-null entity.
        if(entity != null) {
            return entity.getModuleId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PermissionInfo entity) {
        // False for an entity not yet inserted whose moduleId is still null.
        return entity.getModuleId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True means fields can be set after construction, which the in-place readEntity and
        // updateKeyAfterInsert rely on.
        return true;
    }
    
    @Override
    public PermissionInfo readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, 0 for a plain query; nullable
        // columns are checked with isNull so NULL becomes null, not a number or string.
        PermissionInfo entity = new PermissionInfo( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // moduleId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // moduleUniqueKey
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // moduleCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // moduleName
            cursor.getLong(offset + 5) // schoolId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PermissionInfo entity, int offset) {
        // Overwrites every field of an existing object in place, reading the same six columns as
        // the constructor form.
        entity.setId(cursor.getLong(offset + 0));
        entity.setModuleId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setModuleUniqueKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModuleCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModuleName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSchoolId(cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PermissionInfo entity, long rowId) {
        // "id" is INTEGER PRIMARY KEY, so it is the SQLite rowid; an insert returning rowId 42
        // sets moduleId to 42.
        entity.setModuleId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads column offset + 1 because the key is moduleId in the second column, not the id
        // field in the first.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }
        
}
