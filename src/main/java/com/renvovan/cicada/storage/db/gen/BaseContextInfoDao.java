/*
 * Maps BaseContextInfo objects to the BASE_CONTEXT_INFO table for greenDAO and attaches the
 * session to each entity it tracks. Beyond the flat mappings, it offers "deep" loads: one SQL
 * statement LEFT JOINs BASE_CONTEXT_USER_INFO on CUIID. Each joined row then yields the entity
 * from the first block of columns and its userInfo from the following block. The deep SELECT
 * prefix is built once and cached, and loadDeep, loadAllDeepFromCursor and queryDeep all read it
 * through getSelectDeep.
 */
package com.renvovan.cicada.storage.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renvovan.cicada.storage.db.model.BaseContextInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "BASE_CONTEXT_INFO".
*/
public class BaseContextInfoDao extends AbstractDao<BaseContextInfo, Long> {

    public static final String TABLENAME = "BASE_CONTEXT_INFO";

    /**
     * Properties of entity BaseContextInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * ID is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the SQLite row id. An
         * insert with a null id gets a fresh row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * customerType and roleType are primitives on NOT NULL columns, so both are always bound
         * and read without null checks.
         */
        public final static Property CustomerType = new Property(1, int.class, "customerType", false, "CUSTOMER_TYPE");
        public final static Property RoleType = new Property(2, int.class, "roleType", false, "ROLE_TYPE");
        public final static Property FamilyChildren = new Property(3, String.class, "familyChildren", false, "FAMILY_CHILDREN");
        /**
         * CUIID is the join key that getSelectDeep matches against BASE_CONTEXT_USER_INFO."_id".
         */
        public final static Property Cuiid = new Property(4, Long.class, "cuiid", false, "CUIID");
    }

    /**
     * This is set only by the session constructor. attachEntity and the deep-load methods read it,
     * so they need a DAO built with a session.
     */
    private DaoSession daoSession;


    public BaseContextInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public BaseContextInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BASE_CONTEXT_INFO\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CUSTOMER_TYPE\" INTEGER NOT NULL ," + // 1: customerType
                "\"ROLE_TYPE\" INTEGER NOT NULL ," + // 2: roleType
                "\"FAMILY_CHILDREN\" TEXT," + // 3: familyChildren
                "\"CUIID\" INTEGER);"); // 4: cuiid
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASE_CONTEXT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BaseContextInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        stmt.bindLong(2, entity.getCustomerType());
        stmt.bindLong(3, entity.getRoleType());
 
        String familyChildren = entity.getFamilyChildren();
        if (familyChildren != null) {
            stmt.bindString(4, familyChildren);
        }
 
        Long cuiid = entity.getCuiid();
        if (cuiid != null) {
            stmt.bindLong(5, cuiid.longValue());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BaseContextInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCustomerType());
        stmt.bindLong(3, entity.getRoleType());
 
        String familyChildren = entity.getFamilyChildren();
        if (familyChildren != null) {
            stmt.bindString(4, familyChildren);
        }
 
        Long cuiid = entity.getCuiid();
        if (cuiid != null) {
            stmt.bindLong(5, cuiid);
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(BaseContextInfo entity) {
        // The superclass records the entity first; the entity then receives the session so it can
        // reach the other DAOs.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BaseContextInfo readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order starting at offset; loadCurrentDeep relies
        // on this when it reads from offset 0.
        BaseContextInfo entity = new BaseContextInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // customerType
            cursor.getInt(offset + 2), // roleType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // familyChildren
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // cuiid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BaseContextInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCustomerType(cursor.getInt(offset + 1));
        entity.setRoleType(cursor.getInt(offset + 2));
        entity.setFamilyChildren(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCuiid(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BaseContextInfo entity, long rowId) {
        // The SQLite row id returned by the insert becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BaseContextInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(BaseContextInfo entity) {
        return entity.getId() != null;
    }

    /**
     * This holds the cached SELECT ... FROM ... LEFT JOIN prefix; it stays null until the first
     * deep query.
     */
    private String selectDeep;
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Columns of T come before those of T0. loadCurrentDeep depends on that order: with
            // this table's 5 columns, the user-info columns start at cursor offset 5.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getBaseContextUserInfoDao().getAllColumns());
            builder.append(" FROM BASE_CONTEXT_INFO T");
            // The LEFT JOIN keeps rows whose CUIID is NULL or matches no user-info row; in those
            // rows, every T0 column is NULL.
            builder.append(" LEFT JOIN BASE_CONTEXT_USER_INFO T0 ON T.\"CUIID\"=T0.\"_id\"");
            // The trailing space lets callers append a clause such as "WHERE ..." directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected BaseContextInfo loadCurrentDeep(Cursor cursor, boolean lock) {
        BaseContextInfo entity = loadCurrent(cursor, 0, lock);
        // The offset equals the column count of this entity, so the joined entity is read from the
        // first column after this entity's block.
        int offset = getAllColumns().length;

        entity.setUserInfo(loadCurrentOther(daoSession.getBaseContextUserInfoDao(), cursor, offset));
        return entity;
    }     

    public BaseContextInfo loadDeep(Long key) {
        // This throws unless the entity has exactly one primary-key column, because the WHERE
        // clause binds a single argument.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // This appends a condition of the form T."ID"=? for the key column.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty result returns null. A result of more than one row throws, and the message
            // includes the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single read does not run under the identity-scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new BaseContextInfo objects. */
    public List<BaseContextInfo> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<BaseContextInfo> list = new ArrayList<BaseContextInfo>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and sized for count rows. Each
            // row is then loaded with lock=false, since the lock is already held.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // The unlock runs in finally, so an exception while reading a row cannot leave the
                // scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // A cursor with no rows yields an empty list.
        return list;
    }
    
    protected List<BaseContextInfo> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<BaseContextInfo> queryDeep(String where, String... selectionArgs) {
        // The where text follows the join directly, so it must begin with a keyword such as WHERE
        // and use the T and T0 aliases. Each selectionArgs value binds to a ? in that text.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArgs);
        return loadDeepAllAndCloseCursor(cursor);
    }
 

}
