/*
 * Maps BaseContextSchoolInfo entities to rows of BASE_CONTEXT_SCHOOL_INFO through greenDAO's
 * AbstractDao, binding entity fields to statement slots 1 to 5 on write and reading them back by
 * column offset on load. Beyond plain loads it offers a deep load: getSelectDeep builds one SELECT
 * that left-joins the school and role tables, and loadCurrentDeep slices each joined row by column
 * counts to fill the entity plus its BaseSchoolInfo and BaseRoleInfo. The deep-load methods reach
 * the other DAOs through the DaoSession kept by the two-argument constructor, so they need that
 * constructor. A lazily built, cached query serves lookups by ccsid.
 */
package com.renvovan.cicada.storage.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renvovan.cicada.storage.db.model.BaseContextSchoolInfo;
import com.renvovan.cicada.storage.db.model.BaseRoleInfo;
import com.renvovan.cicada.storage.db.model.BaseSchoolInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "BASE_CONTEXT_SCHOOL_INFO".
 */
public class BaseContextSchoolInfoDao extends AbstractDao<BaseContextSchoolInfo, Long> {

    public static final String TABLENAME = "BASE_CONTEXT_SCHOOL_INFO";
    /**
     * Built once on the first call to _queryBaseContextInfo_SchoolDetailList and reused after
     * that; creation is guarded by this object's monitor.
     */
    private Query<BaseContextSchoolInfo> baseContextInfoSchoolDetailListQuery;
    /**
     * Stays null when the one-argument constructor is used, yet getSelectDeep and loadCurrentDeep
     * dereference it.
     */
    private DaoSession daoSession;
    /**
     * Cached text of the deep SELECT, built on the first call to getSelectDeep.
     */
    private String selectDeep;

    public BaseContextSchoolInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public BaseContextSchoolInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the bind slots 1 to 5 in bindValues and the offsets 0 to 4
        // in readEntity. ROLE_TYPE is NOT NULL because roleType is a primitive int.
        db.execSQL("CREATE TABLE " + constraint + "\"BASE_CONTEXT_SCHOOL_INFO\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CCSID\" INTEGER," + // 1: ccsid
                "\"SID\" INTEGER," + // 2: sid
                "\"ROLE_TYPE\" INTEGER NOT NULL ," + // 3: roleType
                "\"RID\" INTEGER);"); // 4: rid
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASE_CONTEXT_SCHOOL_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Internal query to resolve the "schoolDetailList" to-many relationship of BaseContextInfo.
     */
    public List<BaseContextSchoolInfo> _queryBaseContextInfo_SchoolDetailList(Long ccsid) {
        // Only building the shared query is synchronized. Each caller then takes its own
        // per-thread copy through forCurrentThread, so the setParameter call below does not race
        // with other threads.
        synchronized (this) {
            if (baseContextInfoSchoolDetailListQuery == null) {
                QueryBuilder<BaseContextSchoolInfo> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, which is replaced by the real ccsid
                // on every call.
                queryBuilder.where(Properties.Ccsid.eq((Object) null));
                baseContextInfoSchoolDetailListQuery = queryBuilder.build();
            }
        }
        Query<BaseContextSchoolInfo> query = baseContextInfoSchoolDetailListQuery.forCurrentThread();
        query.setParameter(0, ccsid);
        return query.list();
    }

    @Override
    protected final void attachEntity(BaseContextSchoolInfo entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity and passes the stored session on to
        // it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BaseContextSchoolInfo entity) {
        // Clearing first matters because null fields are skipped rather than bound. Without it, a
        // reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so the insert stores NULL and AUTOINCREMENT assigns a new
        // key, which updateKeyAfterInsert then writes back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long ccsid = entity.getCcsid();
        if (ccsid != null) {
            stmt.bindLong(2, ccsid);
        }

        Long sid = entity.getSid();
        if (sid != null) {
            stmt.bindLong(3, sid);
        }
        // roleType is always bound because it is a primitive. It fills the NOT NULL ROLE_TYPE
        // column.
        stmt.bindLong(4, entity.getRoleType());

        Long rid = entity.getRid();
        if (rid != null) {
            stmt.bindLong(5, rid);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BaseContextSchoolInfo entity) {
        // Same slots as the SQLiteStatement overload, for greenDAO's DatabaseStatement wrapper;
        // the two overloads must stay in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long ccsid = entity.getCcsid();
        if (ccsid != null) {
            stmt.bindLong(2, ccsid);
        }

        Long sid = entity.getSid();
        if (sid != null) {
            stmt.bindLong(3, sid);
        }
        stmt.bindLong(4, entity.getRoleType());

        Long rid = entity.getRid();
        if (rid != null) {
            stmt.bindLong(5, rid);
        }
    }

    /**
     * Returns null both for a null entity and for one that has not been inserted yet.
     */
    @Override
    public Long getKey(BaseContextSchoolInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The SELECT lists this table's columns, then the school columns, then the role
            // columns. loadCurrentDeep depends on exactly this order when it advances its offset.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getBaseSchoolInfoDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getBaseRoleInfoDao().getAllColumns());
            builder.append(" FROM BASE_CONTEXT_SCHOOL_INFO T");
            // SID is matched against the school table's auto-assigned "id" key, not its SCHOOL_ID.
            // The LEFT JOIN keeps rows whose SID is null or unmatched, and the school columns then
            // come back NULL.
            builder.append(" LEFT JOIN BASE_SCHOOL_INFO T0 ON T.\"SID\"=T0.\"id\"");
            // RID is matched against BASE_ROLE_INFO's ROLE_ID primary key, again as a LEFT JOIN so
            // that rows without a role are kept.
            builder.append(" LEFT JOIN BASE_ROLE_INFO T1 ON T.\"RID\"=T1.\"ROLE_ID\"");
            // The trailing space lets loadDeep and queryDeep append WHERE text directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    @Override
    public boolean hasKey(BaseContextSchoolInfo entity) {
        // Unlike getKey, this dereferences the entity and so throws on null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public List<BaseContextSchoolInfo> loadAllDeepFromCursor(Cursor cursor) {
        // Space for count entities is reserved up front, both in the list and in the identity
        // scope.
        int count = cursor.getCount();
        List<BaseContextSchoolInfo> list = new ArrayList<BaseContextSchoolInfo>(count);

        // An empty cursor skips locking entirely and returns the empty list.
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch rather than once per row,
            // which is why loadCurrentDeep is called with lock set to false below.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }

            boolean moveToNext;
            do {
                try {
                    list.add(loadCurrentDeep(cursor, false));
                    moveToNext = cursor.moveToNext();
                } catch (Throwable throwable) {
                    if (identityScope != null) {
                        identityScope.unlock();
                    }
                    throw(throwable);
                }

            } while (moveToNext);

            if (identityScope != null) {
                identityScope.unlock();
            }
        }
        return list;
    }

    protected BaseContextSchoolInfo loadCurrentDeep(Cursor cursor, boolean lock) {
        BaseContextSchoolInfo entity = loadCurrent(cursor, 0, lock);
        // Worked example: this table has 5 columns and BASE_SCHOOL_INFO has 5. The entity is
        // therefore read from columns 0 to 4, the school from columns 5 to 9, and the role from
        // column 10 on.
        int offset = getAllColumns().length;

        BaseSchoolInfo baseSchoolInfo = loadCurrentOther(daoSession.getBaseSchoolInfoDao(), cursor, offset);
        entity.setSchoolInfo(baseSchoolInfo);
        offset += daoSession.getBaseSchoolInfoDao().getAllColumns().length;

        BaseRoleInfo baseRoleInfo = loadCurrentOther(daoSession.getBaseRoleInfoDao(), cursor, offset);
        entity.setRoleInfo(baseRoleInfo);

        return entity;
    }

    public BaseContextSchoolInfo loadDeep(Long key) {
        // Deep loading by key works only with a single-column primary key, which assertSinglePk
        // enforces.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality placeholder on alias T's key column, which is bound to key.toString()
        // below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[]{key.toString()};
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because, unlike the batch path, no outer code holds the identity
            // scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads all available rows from the given cursor and closes the cursor.
     */
    protected List<BaseContextSchoolInfo> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * A raw-style query where you can pass any WHERE clause and arguments.
     */
    public List<BaseContextSchoolInfo> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the joined SELECT, so it must begin with a keyword such
        // as WHERE and refer to columns through the aliases T, T0 and T1. Only the selectionArg
        // values are bound as parameters.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

    @Override
    public BaseContextSchoolInfo readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull before getLong, so NULL becomes a null Long.
        // roleType is read directly because its column is NOT NULL.
        BaseContextSchoolInfo entity = new BaseContextSchoolInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // ccsid
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // sid
                cursor.getInt(offset + 3), // roleType
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // rid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BaseContextSchoolInfo entity, int offset) {
        // Overwrites every field of an existing instance from the same offsets, so a reused entity
        // keeps no stale values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCcsid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRoleType(cursor.getInt(offset + 3));
        entity.setRid(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(BaseContextSchoolInfo entity, long rowId) {
        // ID is an INTEGER PRIMARY KEY and so aliases the rowid. The rowId returned by the insert
        // is therefore the new ID, which is written back into the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Properties of entity BaseContextSchoolInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which must match the CREATE TABLE order and
         * the readEntity offsets. The boolean marks the primary key, and the last argument is the
         * SQL column name.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Ccsid = new Property(1, Long.class, "ccsid", false, "CCSID");
        public static final Property Sid = new Property(2, Long.class, "sid", false, "SID");
        public static final Property RoleType = new Property(3, int.class, "roleType", false, "ROLE_TYPE");
        public static final Property Rid = new Property(4, Long.class, "rid", false, "RID");
    }

}
