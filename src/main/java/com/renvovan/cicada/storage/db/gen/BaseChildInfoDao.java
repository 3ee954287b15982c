/*
 * Maps BaseChildInfo objects to rows of BASE_CHILD_INFO and back. bindValues writes the fourteen
 * fields as statement parameters, and readEntity reads them from a cursor; both use the column
 * positions fixed by the Properties ordinals and the createTable list. The key childId is a
 * nullable Long: a null key lets SQLite assign one on insert, and updateKeyAfterInsert copies it
 * back. Entities attached through this DAO receive the DaoSession kept from the two-argument
 * constructor. Two cached per-thread queries return the children whose CCID or CRCID matches a
 * given value, filling two to-many lists.
 */
package com.renvovan.cicada.storage.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renvovan.cicada.storage.db.model.BaseChildInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "BASE_CHILD_INFO".
 */
public class BaseChildInfoDao extends AbstractDao<BaseChildInfo, Long> {

    public static final String TABLENAME = "BASE_CHILD_INFO";

    /**
     * Properties of entity BaseChildInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key property mapped to CHILD_ID; as a boxed Long it may be null before the first insert.
         */
        public final static Property ChildId = new Property(0, Long.class, "childId", true, "CHILD_ID");
        /**
         * Ccid and Crcid are separate link columns, so one child row can appear in both
         * relationship lists below, in one of them, or in neither.
         */
        public final static Property Ccid = new Property(1, Long.class, "ccid", false, "CCID");
        public final static Property Crcid = new Property(2, Long.class, "crcid", false, "CRCID");
        public final static Property ChildName = new Property(3, String.class, "childName", false, "CHILD_NAME");
        public final static Property ChildIcon = new Property(4, String.class, "childIcon", false, "CHILD_ICON");
        /**
         * childAge is an Integer stored in an INTEGER column; it is bound as a long and read back
         * with getInt.
         */
        public final static Property ChildAge = new Property(5, Integer.class, "childAge", false, "CHILD_AGE");
        public final static Property ChildSex = new Property(6, String.class, "childSex", false, "CHILD_SEX");
        public final static Property QrCode = new Property(7, String.class, "qrCode", false, "QR_CODE");
        public final static Property ChildBirth = new Property(8, Long.class, "childBirth", false, "CHILD_BIRTH");
        /**
         * weight and height are Floats stored in REAL columns, widened to double when bound and
         * narrowed back with getFloat when read.
         */
        public final static Property Weight = new Property(9, Float.class, "weight", false, "WEIGHT");
        public final static Property Height = new Property(10, Float.class, "height", false, "HEIGHT");
        public final static Property ChildNamePinyin = new Property(11, String.class, "childNamePinyin", false, "CHILD_NAME_PINYIN");
        public final static Property Relation = new Property(12, String.class, "relation", false, "RELATION");
        public final static Property Address = new Property(13, String.class, "address", false, "ADDRESS");
    }

    /**
     * Session handed to each attached entity; it stays null when the one-argument constructor is
     * used.
     */
    private DaoSession daoSession;


    public BaseChildInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public BaseChildInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CHILD_ID is declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid and fills it
        // itself when a row is inserted with NULL there. Every other column is nullable, matching
        // the boxed types in Properties.
        db.execSQL("CREATE TABLE " + constraint + "\"BASE_CHILD_INFO\" (" + //
                "\"CHILD_ID\" INTEGER PRIMARY KEY UNIQUE ," + // 0: childId
                "\"CCID\" INTEGER," + // 1: ccid
                "\"CRCID\" INTEGER," + // 2: crcid
                "\"CHILD_NAME\" TEXT," + // 3: childName
                "\"CHILD_ICON\" TEXT," + // 4: childIcon
                "\"CHILD_AGE\" INTEGER," + // 5: childAge
                "\"CHILD_SEX\" TEXT," + // 6: childSex
                "\"QR_CODE\" TEXT," + // 7: qrCode
                "\"CHILD_BIRTH\" INTEGER," + // 8: childBirth
                "\"WEIGHT\" REAL," + // 9: weight
                "\"HEIGHT\" REAL," + // 10: height
                "\"CHILD_NAME_PINYIN\" TEXT," + // 11: childNamePinyin
                "\"RELATION\" TEXT," + // 12: relation
                "\"ADDRESS\" TEXT);"); // 13: address
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASE_CHILD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BaseChildInfo entity) {
        // Resets all parameters to NULL, so a null field skipped below is written as NULL instead
        // of a value left from an earlier bind.
        stmt.clearBindings();

        // A null childId is left unbound, so the insert passes NULL for the key and SQLite picks
        // the next rowid.
        Long childId = entity.getChildId();
        if (childId != null) {
            stmt.bindLong(1, childId);
        }

        Long ccid = entity.getCcid();
        if (ccid != null) {
            stmt.bindLong(2, ccid);
        }

        Long crcid = entity.getCrcid();
        if (crcid != null) {
            stmt.bindLong(3, crcid);
        }

        String childName = entity.getChildName();
        if (childName != null) {
            stmt.bindString(4, childName);
        }

        String childIcon = entity.getChildIcon();
        if (childIcon != null) {
            stmt.bindString(5, childIcon);
        }

        Integer childAge = entity.getChildAge();
        if (childAge != null) {
            // The Integer is widened to long for binding; for example an age of 6 binds as 6L.
            stmt.bindLong(6, childAge);
        }

        String childSex = entity.getChildSex();
        if (childSex != null) {
            stmt.bindString(7, childSex);
        }

        String qrCode = entity.getQrCode();
        if (qrCode != null) {
            stmt.bindString(8, qrCode);
        }

        Long childBirth = entity.getChildBirth();
        if (childBirth != null) {
            stmt.bindLong(9, childBirth);
        }

        Float weight = entity.getWeight();
        if (weight != null) {
            // Float widened to double: 12.3f binds as 12.300000190734863, and getFloat on read
            // narrows it back to 12.3f.
            stmt.bindDouble(10, weight);
        }

        Float height = entity.getHeight();
        if (height != null) {
            stmt.bindDouble(11, height);
        }

        String childNamePinyin = entity.getChildNamePinyin();
        if (childNamePinyin != null) {
            stmt.bindString(12, childNamePinyin);
        }

        String relation = entity.getRelation();
        if (relation != null) {
            stmt.bindString(13, relation);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(14, address);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BaseChildInfo entity) {
        // Same bindings as the SQLiteStatement overload, for the library's statement wrapper; both
        // must change together if a column is added or reordered.
        stmt.clearBindings();

        Long childId = entity.getChildId();
        if (childId != null) {
            stmt.bindLong(1, childId);
        }

        Long ccid = entity.getCcid();
        if (ccid != null) {
            stmt.bindLong(2, ccid);
        }

        Long crcid = entity.getCrcid();
        if (crcid != null) {
            stmt.bindLong(3, crcid);
        }

        String childName = entity.getChildName();
        if (childName != null) {
            stmt.bindString(4, childName);
        }

        String childIcon = entity.getChildIcon();
        if (childIcon != null) {
            stmt.bindString(5, childIcon);
        }

        Integer childAge = entity.getChildAge();
        if (childAge != null) {
            stmt.bindLong(6, childAge);
        }

        String childSex = entity.getChildSex();
        if (childSex != null) {
            stmt.bindString(7, childSex);
        }

        String qrCode = entity.getQrCode();
        if (qrCode != null) {
            stmt.bindString(8, qrCode);
        }

        Long childBirth = entity.getChildBirth();
        if (childBirth != null) {
            stmt.bindLong(9, childBirth);
        }

        Float weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(10, weight);
        }

        Float height = entity.getHeight();
        if (height != null) {
            stmt.bindDouble(11, height);
        }

        String childNamePinyin = entity.getChildNamePinyin();
        if (childNamePinyin != null) {
            stmt.bindString(12, childNamePinyin);
        }

        String relation = entity.getRelation();
        if (relation != null) {
            stmt.bindString(13, relation);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(14, address);
        }
    }

    @Override
    protected final void attachEntity(BaseChildInfo entity) {
        // The base class registers the entity first, and then the entity is given this DAO's
        // session; a null daoSession is passed along as it is.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read with a null check because CHILD_ID is not declared NOT NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public BaseChildInfo readEntity(Cursor cursor, int offset) {
        // Each field is read at offset plus its ordinal, so with offset 0 childId is column 0 and
        // address is column 13. A non-zero offset reads the same layout from later in a wider row,
        // and every column maps SQL NULL to Java null.
        BaseChildInfo entity = new BaseChildInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // childId
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // ccid
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // crcid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // childName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // childIcon
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // childAge
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // childSex
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // qrCode
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // childBirth
                cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // weight
                cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // height
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // childNamePinyin
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // relation
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // address
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, BaseChildInfo entity, int offset) {
        // Overwrites each field of an existing entity in place, using the same positions as the
        // constructor path above.
        entity.setChildId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCcid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCrcid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setChildName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChildIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChildAge(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setChildSex(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setQrCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChildBirth(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setWeight(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setHeight(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setChildNamePinyin(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRelation(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAddress(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(BaseChildInfo entity, long rowId) {
        // The insert's row id is the CHILD_ID value, so copying it here keeps the entity's key in
        // line with the stored row.
        entity.setChildId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(BaseChildInfo entity) {
        if (entity != null) {
            return entity.getChildId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BaseChildInfo entity) {
        // True once the entity has a key, set by the caller or by a previous insert; null means no
        // row has been tied to it yet.
        return entity.getChildId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "childInfoList" to-many relationship of BaseContextInfo. */
    public List<BaseChildInfo> _queryBaseContextInfo_ChildInfoList(Long ccid) {
        // The template query is built once under the DAO's lock and reused by later calls.
        synchronized (this) {
            if (baseContextInfo_ChildInfoListQuery == null) {
                QueryBuilder<BaseChildInfo> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, replaced on every call.
                queryBuilder.where(Properties.Ccid.eq((Object) null));
                baseContextInfo_ChildInfoListQuery = queryBuilder.build();
            }
        }
        // Each thread works on its own copy of the template, so setParameter here does not
        // interfere with other threads. A null ccid gives CCID = NULL, which matches no row, so
        // the list is empty.
        Query<BaseChildInfo> query = baseContextInfo_ChildInfoListQuery.forCurrentThread();
        query.setParameter(0, ccid);
        return query.list();
    }

    /** Internal query to resolve the "relativeChildInfoList" to-many relationship of BaseContextInfo. */
    public List<BaseChildInfo> _queryBaseContextInfo_RelativeChildInfoList(Long crcid) {
        // Same pattern as the ccid lookup, with its own cached template, matched on CRCID instead.
        synchronized (this) {
            if (baseContextInfo_RelativeChildInfoListQuery == null) {
                QueryBuilder<BaseChildInfo> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Crcid.eq((Object) null));
                baseContextInfo_RelativeChildInfoListQuery = queryBuilder.build();
            }
        }
        Query<BaseChildInfo> query = baseContextInfo_RelativeChildInfoListQuery.forCurrentThread();
        query.setParameter(0, crcid);
        return query.list();
    }

    /**
     * Both templates stay null until their lookup first runs; each is built inside the
     * synchronized block of its method.
     */
    private Query<BaseChildInfo> baseContextInfo_ChildInfoListQuery;
    private Query<BaseChildInfo> baseContextInfo_RelativeChildInfoListQuery;

}
