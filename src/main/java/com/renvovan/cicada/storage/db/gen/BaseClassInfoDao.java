/*
 * Maps BaseClassInfo objects to rows of the BASE_CLASS_INFO table for greenDAO, which calls these
 * overrides when it inserts, updates and loads rows. The Properties ordinals, the column list in
 * createTable, the 1-based bind indexes and the offset-based cursor reads all follow one column
 * order, so a change to one must be made in all four. The primary key is the "id" column, which is
 * filled from the SQLite row id after an insert. Two cached queries return the rows whose CIC_ID
 * or CSCID equals a given value, to fill the classInfoList relation of two other entities.
 */
package com.renvovan.cicada.storage.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renvovan.cicada.storage.db.model.BaseClassInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "BASE_CLASS_INFO".
*/
public class BaseClassInfoDao extends AbstractDao<BaseClassInfo, Long> {

    public static final String TABLENAME = "BASE_CLASS_INFO";

    /**
     * Properties of entity BaseClassInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 matches column 0 in createTable and bind index 1 in bindValues. Unlike the
         * other columns, the key column name is lower-case "id", so raw SQL must quote it in that
         * form.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property SchoolId = new Property(1, Long.class, "schoolId", false, "SCHOOL_ID");
        public final static Property SchoolName = new Property(2, String.class, "schoolName", false, "SCHOOL_NAME");
        public final static Property ClassId = new Property(3, Long.class, "classId", false, "CLASS_ID");
        public final static Property Cscid = new Property(4, Long.class, "cscid", false, "CSCID");
        /**
         * The Java name is cicid, but the column is CIC_ID rather than CICID;
         * _queryBaseChildInfo_ClassInfoList filters on it.
         */
        public final static Property Cicid = new Property(5, Long.class, "cicid", false, "CIC_ID");
        public final static Property ClassName = new Property(6, String.class, "className", false, "CLASS_NAME");
        public final static Property CustomName = new Property(7, String.class, "customName", false, "CUSTOM_NAME");
        public final static Property ClassType = new Property(8, Integer.class, "classType", false, "CLASS_TYPE");
        public final static Property ClassCode = new Property(9, String.class, "classCode", false, "CLASS_CODE");
        public final static Property ClassIcon = new Property(10, String.class, "classIcon", false, "CLASS_ICON");
        public final static Property GradeId = new Property(11, Long.class, "gradeId", false, "GRADE_ID");
        public final static Property GradeName = new Property(12, String.class, "gradeName", false, "GRADE_NAME");
        public final static Property GroupId = new Property(13, String.class, "groupId", false, "GROUP_ID");
        /**
         * The primitive int maps to a NOT NULL column, so roleType is always bound and always
         * read, with no null check.
         */
        public final static Property RoleType = new Property(14, int.class, "roleType", false, "ROLE_TYPE");
    }

    /**
     * Each query is built once on first use under synchronized(this) and then reused for every
     * later call.
     */
    private Query<BaseClassInfo> baseChildInfo_ClassInfoListQuery;
    private Query<BaseClassInfo> baseContextSchoolInfo_ClassInfoListQuery;

    public BaseClassInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public BaseClassInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CLASS_ID is UNIQUE, so inserting a second row with the same non-null classId fails with
        // a constraint error. SQLite still lets several rows hold a NULL classId.
        db.execSQL("CREATE TABLE " + constraint + "\"BASE_CLASS_INFO\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SCHOOL_ID\" INTEGER," + // 1: schoolId
                "\"SCHOOL_NAME\" TEXT," + // 2: schoolName
                "\"CLASS_ID\" INTEGER UNIQUE ," + // 3: classId
                "\"CSCID\" INTEGER," + // 4: cscid
                "\"CIC_ID\" INTEGER," + // 5: cicid
                "\"CLASS_NAME\" TEXT," + // 6: className
                "\"CUSTOM_NAME\" TEXT," + // 7: customName
                "\"CLASS_TYPE\" INTEGER," + // 8: classType
                "\"CLASS_CODE\" TEXT," + // 9: classCode
                "\"CLASS_ICON\" TEXT," + // 10: classIcon
                "\"GRADE_ID\" INTEGER," + // 11: gradeId
                "\"GRADE_NAME\" TEXT," + // 12: gradeName
                "\"GROUP_ID\" TEXT," + // 13: groupId
                "\"ROLE_TYPE\" INTEGER NOT NULL );"); // 14: roleType
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASE_CLASS_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BaseClassInfo entity) {
        // A statement can be reused, so old bindings are cleared first; a null field is then left
        // unbound and is stored as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When id is null, parameter 1 stays NULL, so on insert SQLite assigns a new AUTOINCREMENT
        // row id.
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
 
        Long schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindLong(2, schoolId.longValue());
        }
 
        String schoolName = entity.getSchoolName();
        if (schoolName != null) {
            stmt.bindString(3, schoolName);
        }
 
        Long classId = entity.getClassId();
        if (classId != null) {
            stmt.bindLong(4, classId.longValue());
        }
 
        Long cscid = entity.getCscid();
        if (cscid != null) {
            stmt.bindLong(5, cscid.longValue());
        }
 
        Long cicid = entity.getCicid();
        if (cicid != null) {
            stmt.bindLong(6, cicid.longValue());
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(7, className);
        }
 
        String customName = entity.getCustomName();
        if (customName != null) {
            stmt.bindString(8, customName);
        }
 
        Integer classType = entity.getClassType();
        if (classType != null) {
            // The Integer is widened to long because the statement only binds 64-bit integers.
            stmt.bindLong(9, classType.intValue());
        }
 
        String classCode = entity.getClassCode();
        if (classCode != null) {
            stmt.bindString(10, classCode);
        }
 
        String classIcon = entity.getClassIcon();
        if (classIcon != null) {
            stmt.bindString(11, classIcon);
        }
 
        Long gradeId = entity.getGradeId();
        if (gradeId != null) {
            stmt.bindLong(12, gradeId.longValue());
        }
 
        String gradeName = entity.getGradeName();
        if (gradeName != null) {
            stmt.bindString(13, gradeName);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(14, groupId);
        }
        // The primitive roleType is bound unconditionally. For example, a default of 0 is stored
        // as 0, never as NULL.
        stmt.bindLong(15, entity.getRoleType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BaseClassInfo entity) {
        // This is the same binding for the Android SQLiteStatement type. The boxed values are
        // auto-unboxed only after the null checks, so no unboxing exception can occur here.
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
 
        Long classId = entity.getClassId();
        if (classId != null) {
            stmt.bindLong(4, classId);
        }
 
        Long cscid = entity.getCscid();
        if (cscid != null) {
            stmt.bindLong(5, cscid);
        }
 
        Long cicid = entity.getCicid();
        if (cicid != null) {
            stmt.bindLong(6, cicid);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(7, className);
        }
 
        String customName = entity.getCustomName();
        if (customName != null) {
            stmt.bindString(8, customName);
        }
 
        Integer classType = entity.getClassType();
        if (classType != null) {
            stmt.bindLong(9, classType);
        }
 
        String classCode = entity.getClassCode();
        if (classCode != null) {
            stmt.bindString(10, classCode);
        }
 
        String classIcon = entity.getClassIcon();
        if (classIcon != null) {
            stmt.bindString(11, classIcon);
        }
 
        Long gradeId = entity.getGradeId();
        if (gradeId != null) {
            stmt.bindLong(12, gradeId);
        }
 
        String gradeName = entity.getGradeName();
        if (gradeName != null) {
            stmt.bindString(13, gradeName);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(14, groupId);
        }
        stmt.bindLong(15, entity.getRoleType());
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates on existing rows of this entity.
        return true;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first entity column at the given offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BaseClassInfo readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order. The offset lets the entity's columns
        // begin after another entity's columns in a joined cursor. Every column except roleType
        // maps NULL to a Java null.
        BaseClassInfo entity = new BaseClassInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // schoolId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // schoolName
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // classId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // cscid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // cicid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // className
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // customName
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // classType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // classCode
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // classIcon
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // gradeId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // gradeName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // groupId
            cursor.getInt(offset + 14) // roleType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BaseClassInfo entity, int offset) {
        // This refreshes an existing object in place, with the same column order and NULL handling
        // as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSchoolId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSchoolName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClassId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCscid(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCicid(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setClassName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCustomName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setClassType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setClassCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setClassIcon(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGradeId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setGradeName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGroupId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRoleType(cursor.getInt(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BaseClassInfo entity, long rowId) {
        // After an insert, the new row id becomes the key. For example, the first insert into an
        // empty table gives rowId 1, so the entity's id becomes 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BaseClassInfo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(BaseClassInfo entity) {
        // Unlike getKey, this method dereferences the entity directly.
        return entity.getId() != null;
    }
    
    /** Internal query to resolve the "classInfoList" to-many relationship of BaseChildInfo. */
    public List<BaseClassInfo> _queryBaseChildInfo_ClassInfoList(Long cicid) {
        // Only the one-time build of the query is guarded by the lock; later calls read the cached
        // query after the lock is released.
        synchronized (this) {
            if (baseChildInfo_ClassInfoListQuery == null) {
                QueryBuilder<BaseClassInfo> queryBuilder = queryBuilder();
                // A null placeholder creates the single parameter slot, which setParameter(0, ...)
                // fills on each call.
                queryBuilder.where(Properties.Cicid.eq((Object) null));
                baseChildInfo_ClassInfoListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter here cannot
        // change a query that another thread is running.
        Query<BaseClassInfo> query = baseChildInfo_ClassInfoListQuery.forCurrentThread();
        query.setParameter(0, cicid);
        // This runs the filter CIC_ID equal to cicid and returns a new list of matching entities.
        return query.list();
    }

    /** Internal query to resolve the "classInfoList" to-many relationship of BaseContextSchoolInfo. */
    public List<BaseClassInfo> _queryBaseContextSchoolInfo_ClassInfoList(Long cscid) {
        synchronized (this) {
            if (baseContextSchoolInfo_ClassInfoListQuery == null) {
                QueryBuilder<BaseClassInfo> queryBuilder = queryBuilder();
                // The query mirrors the one above but filters on CSCID, for the relation owned by
                // BaseContextSchoolInfo.
                queryBuilder.where(Properties.Cscid.eq((Object) null));
                baseContextSchoolInfo_ClassInfoListQuery = queryBuilder.build();
            }
        }
        Query<BaseClassInfo> query = baseContextSchoolInfo_ClassInfoListQuery.forCurrentThread();
        query.setParameter(0, cscid);
        return query.list();
    }

}
