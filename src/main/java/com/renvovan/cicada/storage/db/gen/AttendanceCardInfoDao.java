/*
 * Maps AttendanceCardInfo objects to rows of the BASE_ATTENDANCE_CARD table and back for a
 * greenDAO session. Writes go through bindValues, which fills statement parameters in column
 * order. Reads go through readEntity, which pulls the same columns from a cursor by position. Both
 * depend on the order set by the Properties ordinals and the createTable column list. The row key
 * is schoolId, stored in _id, and a cached, per-thread query returns the cards whose CAC_ID
 * matches a given value to fill a to-many list.
 */
package com.renvovan.cicada.storage.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renvovan.cicada.business.pickupassistant.domain.AttendanceCardInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "BASE_ATTENDANCE_CARD".
 */
public class AttendanceCardInfoDao extends AbstractDao<AttendanceCardInfo, Long> {

    public static final String TABLENAME = "BASE_ATTENDANCE_CARD";

    /**
     * Properties of entity AttendanceCardInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key maps schoolId to _id; as a primitive long it is never null, so the table holds
         * at most one row per schoolId value.
         */
        public final static Property SchoolId = new Property(0, long.class, "schoolId", true, "_id");
        public final static Property SchoolName = new Property(1, String.class, "schoolName", false, "SCHOOL_NAME");
        public final static Property SchoolAddress = new Property(2, String.class, "schoolAddress", false, "SCHOOL_ADDRESS");
        /**
         * cardNumber is declared UNIQUE in createTable, so saving two rows with the same non-null
         * card number fails with a constraint error, while several NULL card numbers are allowed.
         */
        public final static Property CardNumber = new Property(3, String.class, "cardNumber", false, "CARD_NUMBER");
        public final static Property UserId = new Property(4, long.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(5, String.class, "userName", false, "USER_NAME");
        /**
         * A boxed Long, unlike the other numeric properties, so a card can be stored without a
         * CAC_ID; the relationship query below matches on this column.
         */
        public final static Property Cacid = new Property(6, Long.class, "cacid", false, "CAC_ID");
    }


    public AttendanceCardInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public AttendanceCardInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BASE_ATTENDANCE_CARD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: schoolId
                "\"SCHOOL_NAME\" TEXT," + // 1: schoolName
                "\"SCHOOL_ADDRESS\" TEXT," + // 2: schoolAddress
                "\"CARD_NUMBER\" TEXT UNIQUE ," + // 3: cardNumber
                "\"USER_ID\" INTEGER NOT NULL ," + // 4: userId
                "\"USER_NAME\" TEXT," + // 5: userName
                "\"CAC_ID\" INTEGER);"); // 6: cacid
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASE_ATTENDANCE_CARD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AttendanceCardInfo entity) {
        // Resets every parameter to NULL first, so a null field skipped below is written as NULL
        // rather than keeping a value bound for an earlier entity.
        stmt.clearBindings();
        // Parameter indexes are one-based and equal the Properties ordinal plus one, so schoolId
        // (ordinal 0) goes to parameter 1 and cacid (ordinal 6) to parameter 7.
        stmt.bindLong(1, entity.getSchoolId());

        String schoolName = entity.getSchoolName();
        if (schoolName != null) {
            stmt.bindString(2, schoolName);
        }

        String schoolAddress = entity.getSchoolAddress();
        if (schoolAddress != null) {
            stmt.bindString(3, schoolAddress);
        }

        String cardNumber = entity.getCardNumber();
        if (cardNumber != null) {
            stmt.bindString(4, cardNumber);
        }
        stmt.bindLong(5, entity.getUserId());

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(6, userName);
        }

        Long cacid = entity.getCacid();
        if (cacid != null) {
            stmt.bindLong(7, cacid);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AttendanceCardInfo entity) {
        // Same bindings as the SQLiteStatement overload above, for the library's statement
        // wrapper; the two must change together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSchoolId());

        String schoolName = entity.getSchoolName();
        if (schoolName != null) {
            stmt.bindString(2, schoolName);
        }

        String schoolAddress = entity.getSchoolAddress();
        if (schoolAddress != null) {
            stmt.bindString(3, schoolAddress);
        }

        String cardNumber = entity.getCardNumber();
        if (cardNumber != null) {
            stmt.bindString(4, cardNumber);
        }
        stmt.bindLong(5, entity.getUserId());

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(6, userName);
        }

        Long cacid = entity.getCacid();
        if (cacid != null) {
            stmt.bindLong(7, cacid.longValue());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check, because _id is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public AttendanceCardInfo readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so with offset 3 schoolId comes from
        // column 3 and cacid from column 9, letting the same code read this layout from later in a
        // wider row.
        AttendanceCardInfo entity = new AttendanceCardInfo( //
                cursor.getLong(offset + 0), // schoolId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // schoolName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // schoolAddress
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cardNumber
                cursor.getLong(offset + 4), // userId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userName
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // cacid
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, AttendanceCardInfo entity, int offset) {
        // Refills an existing instance in place, using the same column positions as the
        // constructor path above.
        entity.setSchoolId(cursor.getLong(offset + 0));
        entity.setSchoolName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSchoolAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCardNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserId(cursor.getLong(offset + 4));
        entity.setUserName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCacid(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(AttendanceCardInfo entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, SQLite uses it as the rowid, so the row id from
        // the insert is the schoolId and is written back into the entity.
        entity.setSchoolId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(AttendanceCardInfo entity) {
        if (entity != null) {
            return entity.getSchoolId();
        } else {
            return null;
        }
    }

    /** @see org.greenrobot.greendao.AbstractDao#hasKey */
    @Override
    public boolean hasKey(AttendanceCardInfo entity) {
        // Every call throws, since schoolId is a primitive long and has no null state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "cardInfos" to-many relationship of BaseChildInfo. */
    public List<AttendanceCardInfo> _queryBaseChildInfo_CardInfos(Long cacid) {
        // Builds the query once under the DAO's lock; later calls reuse it.
        synchronized (this) {
            if (baseChildInfo_CardInfosQuery == null) {
                QueryBuilder<AttendanceCardInfo> queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter 0, replaced by setParameter on
                // every call.
                queryBuilder.where(Properties.Cacid.eq((Object) null));
                baseChildInfo_CardInfosQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own copy, so setting the parameter does
        // not race with other threads. A null cacid gives CAC_ID = NULL, which matches no row, so
        // the list comes back empty.
        Query<AttendanceCardInfo> query = baseChildInfo_CardInfosQuery.forCurrentThread();
        query.setParameter(0, cacid);
        return query.list();
    }

    private Query<AttendanceCardInfo> baseChildInfo_CardInfosQuery;

}
