/*
 * Maps ApplianceInfo entities to rows of the BASE_MODULES table for greenDAO. It declares the
 * eleven column properties used in query conditions, creates and drops the table, binds entity
 * fields into insert statements and reads cursor rows back into entities. Each property's ordinal
 * fixes its place everywhere: bind index is ordinal + 1 and cursor column is offset + ordinal. The
 * entity's moduleId is the row key, which SQLite assigns on insert and updateKeyAfterInsert writes
 * back.
 */
package com.renvovan.cicada.storage.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renvovan.cicada.business.appliance.home.domain.ApplianceInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BASE_MODULES".
*/
public class ApplianceInfoDao extends AbstractDao<ApplianceInfo, Long> {

    public static final String TABLENAME = "BASE_MODULES";

    /**
     * Properties of entity ApplianceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The columns are crossed: the moduleId property is the primary key stored in the column
         * named "id", while the id property is stored in the column named "moduleId". Raw SQL must
         * use the column names, not the property names.
         */
        public final static Property ModuleId = new Property(0, Long.class, "moduleId", true, "id");
        public final static Property Id = new Property(1, Long.class, "id", false, "moduleId");
        public final static Property ModuleUniqueKey = new Property(2, String.class, "moduleUniqueKey", false, "MODULE_UNIQUE_KEY");
        public final static Property ModuleCode = new Property(3, String.class, "moduleCode", false, "MODULE_CODE");
        public final static Property ModuleName = new Property(4, String.class, "moduleName", false, "MODULE_NAME");
        /**
         * int and long properties map to NOT NULL columns, while Long and String ones may hold
         * NULL.
         */
        public final static Property SortNum = new Property(5, int.class, "sortNum", false, "SORT_NUM");
        public final static Property SchoolId = new Property(6, long.class, "schoolId", false, "SCHOOL_ID");
        public final static Property Frequently = new Property(7, int.class, "frequently", false, "FREQUENTLY");
        public final static Property LinkUrl = new Property(8, String.class, "linkUrl", false, "linkUrl");
        public final static Property IconUrl = new Property(9, String.class, "iconUrl", false, "iconUrl");
        public final static Property ModuleType = new Property(10, int.class, "moduleType", false, "MODULE_TYPE");
    }


    public ApplianceInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ApplianceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, IF NOT EXISTS makes the statement do nothing when BASE_MODULES
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "id" is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns increasing values when
        // moduleId is left unbound. MODULE_UNIQUE_KEY is UNIQUE, so an insert-or-replace with an
        // existing key replaces that row.
        db.execSQL("CREATE TABLE " + constraint + "\"BASE_MODULES\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 0: moduleId
                "\"moduleId\" INTEGER," + // 1: id
                "\"MODULE_UNIQUE_KEY\" TEXT UNIQUE ," + // 2: moduleUniqueKey
                "\"MODULE_CODE\" TEXT," + // 3: moduleCode
                "\"MODULE_NAME\" TEXT," + // 4: moduleName
                "\"SORT_NUM\" INTEGER NOT NULL ," + // 5: sortNum
                "\"SCHOOL_ID\" INTEGER NOT NULL ," + // 6: schoolId
                "\"FREQUENTLY\" INTEGER NOT NULL ," + // 7: frequently
                "\"linkUrl\" TEXT," + // 8: linkUrl
                "\"iconUrl\" TEXT," + // 9: iconUrl
                "\"MODULE_TYPE\" INTEGER NOT NULL );"); // 10: moduleType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, IF EXISTS stops the statement from failing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASE_MODULES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ApplianceInfo entity) {
        // Clearing first leaves each skipped nullable field bound as NULL, rather than keeping a
        // value from the entity bound before.
        stmt.clearBindings();
 
        Long moduleId = entity.getModuleId();
        if (moduleId != null) {
            // A null moduleId stays unbound, so SQLite generates the key on insert.
            stmt.bindLong(1, moduleId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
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
        // Binds the primitive fields unconditionally, matching their NOT NULL columns.
        stmt.bindLong(6, entity.getSortNum());
        stmt.bindLong(7, entity.getSchoolId());
        stmt.bindLong(8, entity.getFrequently());
 
        String linkUrl = entity.getLinkUrl();
        if (linkUrl != null) {
            stmt.bindString(9, linkUrl);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(10, iconUrl);
        }
        stmt.bindLong(11, entity.getModuleType());
    }

    /**
     * Binds exactly as the SQLiteStatement overload does, through greenDAO's statement wrapper, so
     * the two must change together when columns change.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ApplianceInfo entity) {
        stmt.clearBindings();
 
        Long moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindLong(1, moduleId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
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
        stmt.bindLong(6, entity.getSortNum());
        stmt.bindLong(7, entity.getSchoolId());
        stmt.bindLong(8, entity.getFrequently());
 
        String linkUrl = entity.getLinkUrl();
        if (linkUrl != null) {
            stmt.bindString(9, linkUrl);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(10, iconUrl);
        }
        stmt.bindLong(11, entity.getModuleType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the row at offset, so a NULL there yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ApplianceInfo readEntity(Cursor cursor, int offset) {
        // Passes constructor arguments in ordinal order 0 to 10 and reads NOT NULL columns without
        // null checks; a NULL in them would come back as 0.
        ApplianceInfo entity = new ApplianceInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // moduleId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // moduleUniqueKey
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // moduleCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // moduleName
            cursor.getInt(offset + 5), // sortNum
            cursor.getLong(offset + 6), // schoolId
            cursor.getInt(offset + 7), // frequently
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // linkUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // iconUrl
            cursor.getInt(offset + 10) // moduleType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ApplianceInfo entity, int offset) {
        // Fills an existing entity in place, using the same column mapping as the constructor
        // form.
        entity.setModuleId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setModuleUniqueKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModuleCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModuleName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSortNum(cursor.getInt(offset + 5));
        entity.setSchoolId(cursor.getLong(offset + 6));
        entity.setFrequently(cursor.getInt(offset + 7));
        entity.setLinkUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIconUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setModuleType(cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ApplianceInfo entity, long rowId) {
        // rowId is the SQLite row id, which equals the "id" column because that column is an
        // INTEGER PRIMARY KEY.
        entity.setModuleId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ApplianceInfo entity) {
        // Returns a null key for a null entity instead of throwing.
        if(entity != null) {
            return entity.getModuleId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ApplianceInfo entity) {
        // A null moduleId marks an entity that has not yet been inserted.
        return entity.getModuleId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write the new key and refreshed values back into existing
        // ApplianceInfo objects.
        return true;
    }
    
}
