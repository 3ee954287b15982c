/*
 * Maps BaseContextUserInfo objects to rows of table BASE_CONTEXT_USER_INFO for greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, the two bindValues overloads copy an
 * entity's fields into a statement's parameters, and the readEntity overloads and readKey read
 * them back from a cursor. Column position 0 to 15 is the contract they all share: the CREATE
 * TABLE order, the bind index (position + 1), the cursor offset and the Properties ordinal must
 * agree. userId is the key, kept in "_id"; it may be null before insert, and then SQLite assigns a
 * row id that updateKeyAfterInsert writes back.
 */
package com.renvovan.cicada.storage.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renvovan.cicada.storage.db.model.BaseContextUserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "BASE_CONTEXT_USER_INFO".
 */
public class BaseContextUserInfoDao extends AbstractDao<BaseContextUserInfo, Long> {

    /**
     * Must match the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "BASE_CONTEXT_USER_INFO";

    public BaseContextUserInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public BaseContextUserInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "BASE_CONTEXT_USER_INFO" (...), so running it on an existing table does nothing; with
        // false it fails with an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // userId is stored in "_id", the column BASE_CONTEXT_INFO.CUIID is joined on.
        db.execSQL("CREATE TABLE " + constraint + "\"BASE_CONTEXT_USER_INFO\" (" + //
                "\"CUSTOMER_TYPE\" INTEGER NOT NULL ," + // 0: customerType
                "\"IS_HEADER\" INTEGER NOT NULL ," + // 1: isHeader
                "\"USER_TYPE\" INTEGER NOT NULL ," + // 2: userType
                "\"SUBJECT_ID\" INTEGER NOT NULL ," + // 3: subjectId
                "\"USER_ICON\" TEXT," + // 4: userIcon
                "\"_id\" INTEGER PRIMARY KEY ," + // 5: userId
                "\"USER_NAME\" TEXT," + // 6: userName
                "\"USER_NICK_NAME\" TEXT," + // 7: userNickName
                "\"RELATION\" TEXT," + // 8: relation
                "\"USER_NAME_PINYIN\" TEXT," + // 9: userNamePinyin
                "\"TEACH\" TEXT," + // 10: teach
                "\"CLASS_ID\" INTEGER NOT NULL ," + // 11: classId
                "\"IS_BIND_CARD\" INTEGER NOT NULL ," + // 12: isBindCard
                "\"USER_SEX\" TEXT," + // 13: userSex
                "\"PHONE_NUM\" TEXT," + // 14: phoneNum
                "\"SECTIONS\" TEXT);"); // 15: sections
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that isn't there fails with an SQL error instead
        // of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASE_CONTEXT_USER_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Parameter index is column position + 1 because SQLite parameters start at 1. clearBindings
     * comes first because a reused statement keeps earlier bindings, and a null field here is
     * simply not bound; without the clear it would silently take the previous entity's value
     * instead of NULL. The int fields are always bound, matching their NOT NULL columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BaseContextUserInfo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCustomerType());
        stmt.bindLong(2, entity.getIsHeader());
        stmt.bindLong(3, entity.getUserType());
        stmt.bindLong(4, entity.getSubjectId());

        String userIcon = entity.getUserIcon();
        if (userIcon != null) {
            stmt.bindString(5, userIcon);
        }

        // A null userId leaves parameter 6 NULL, and since "_id" is INTEGER PRIMARY KEY, SQLite
        // then picks the row id on insert.
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(6, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(7, userName);
        }

        String userNickName = entity.getUserNickName();
        if (userNickName != null) {
            stmt.bindString(8, userNickName);
        }

        String relation = entity.getRelation();
        if (relation != null) {
            stmt.bindString(9, relation);
        }

        String userNamePinyin = entity.getUserNamePinyin();
        if (userNamePinyin != null) {
            stmt.bindString(10, userNamePinyin);
        }

        String teach = entity.getTeach();
        if (teach != null) {
            stmt.bindString(11, teach);
        }
        // classId and isBindCard are primitives, so they are bound unconditionally, like the first
        // four columns.
        stmt.bindLong(12, entity.getClassId());
        stmt.bindLong(13, entity.getIsBindCard());

        String userSex = entity.getUserSex();
        if (userSex != null) {
            stmt.bindString(14, userSex);
        }

        String phoneNum = entity.getPhoneNum();
        if (phoneNum != null) {
            stmt.bindString(15, phoneNum);
        }

        String sections = entity.getSections();
        if (sections != null) {
            stmt.bindString(16, sections);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload, for greenDAO's DatabaseStatement wrapper; both
     * must stay identical so either statement type writes the same values to the same indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BaseContextUserInfo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCustomerType());
        stmt.bindLong(2, entity.getIsHeader());
        stmt.bindLong(3, entity.getUserType());
        stmt.bindLong(4, entity.getSubjectId());

        String userIcon = entity.getUserIcon();
        if (userIcon != null) {
            stmt.bindString(5, userIcon);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(6, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(7, userName);
        }

        String userNickName = entity.getUserNickName();
        if (userNickName != null) {
            stmt.bindString(8, userNickName);
        }

        String relation = entity.getRelation();
        if (relation != null) {
            stmt.bindString(9, relation);
        }

        String userNamePinyin = entity.getUserNamePinyin();
        if (userNamePinyin != null) {
            stmt.bindString(10, userNamePinyin);
        }

        String teach = entity.getTeach();
        if (teach != null) {
            stmt.bindString(11, teach);
        }
        stmt.bindLong(12, entity.getClassId());
        stmt.bindLong(13, entity.getIsBindCard());

        String userSex = entity.getUserSex();
        if (userSex != null) {
            stmt.bindString(14, userSex);
        }

        String phoneNum = entity.getPhoneNum();
        if (phoneNum != null) {
            stmt.bindString(15, phoneNum);
        }

        String sections = entity.getSections();
        if (sections != null) {
            stmt.bindString(16, sections);
        }
    }

    /**
     * Null both for a null entity and for one whose userId hasn't been set or assigned yet.
     */
    @Override
    public Long getKey(BaseContextUserInfo entity) {
        if (entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity, since it calls getUserId on it directly.
     */
    @Override
    public boolean hasKey(BaseContextUserInfo entity) {
        return entity.getUserId() != null;
    }

    /**
     * Returning true lets AbstractDao change an existing entity object, as readEntity(Cursor,
     * entity, offset) and updateKeyAfterInsert below do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Offsets 0 to 15 follow the createTable column order, which is the constructor's argument
     * order.
     */
    @Override
    public BaseContextUserInfo readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor, so a query that puts other
        // columns first still reads the right ones; with offset 16, userId is read from column 21.
        // Nullable columns go through isNull so SQL NULL becomes Java null, while the NOT NULL int
        // columns are read directly.
        BaseContextUserInfo entity = new BaseContextUserInfo( //
                cursor.getInt(offset + 0), // customerType
                cursor.getInt(offset + 1), // isHeader
                cursor.getInt(offset + 2), // userType
                cursor.getInt(offset + 3), // subjectId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userIcon
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // userId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userName
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userNickName
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // relation
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // userNamePinyin
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // teach
                cursor.getInt(offset + 11), // classId
                cursor.getInt(offset + 12), // isBindCard
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // userSex
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // phoneNum
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // sections
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing object from the row, using the same offsets as the
     * constructor form above, so the two overloads must change together.
     */
    @Override
    public void readEntity(Cursor cursor, BaseContextUserInfo entity, int offset) {
        entity.setCustomerType(cursor.getInt(offset + 0));
        entity.setIsHeader(cursor.getInt(offset + 1));
        entity.setUserType(cursor.getInt(offset + 2));
        entity.setSubjectId(cursor.getInt(offset + 3));
        entity.setUserIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUserName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserNickName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRelation(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserNamePinyin(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTeach(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setClassId(cursor.getInt(offset + 11));
        entity.setIsBindCard(cursor.getInt(offset + 12));
        entity.setUserSex(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPhoneNum(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSections(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Position 5 is "_id" in createTable and the ordinal of Properties.UserId; with offset 0
        // the key comes from column 5.
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }

    @Override
    protected final Long updateKeyAfterInsert(BaseContextUserInfo entity, long rowId) {
        // rowId is the row id SQLite returned for the insert; because "_id" is INTEGER PRIMARY KEY
        // it equals the stored "_id", so the entity ends up holding its real key even when userId
        // was null when inserted.
        entity.setUserId(rowId);
        return rowId;
    }

    /**
     * Properties of entity BaseContextUserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position used by bindValues and readEntity, the third
         * is the Java field name, and the last is the SQL column name QueryBuilder writes into
         * queries.
         */
        public static final Property CustomerType = new Property(0, int.class, "customerType", false, "CUSTOMER_TYPE");
        public static final Property IsHeader = new Property(1, int.class, "isHeader", false, "IS_HEADER");
        public static final Property UserType = new Property(2, int.class, "userType", false, "USER_TYPE");
        public static final Property SubjectId = new Property(3, int.class, "subjectId", false, "SUBJECT_ID");
        public static final Property UserIcon = new Property(4, String.class, "userIcon", false, "USER_ICON");
        /**
         * The only property whose primary-key flag is true; its column is "_id", not USER_ID, so
         * queries on userId use "_id".
         */
        public static final Property UserId = new Property(5, Long.class, "userId", true, "_id");
        public static final Property UserName = new Property(6, String.class, "userName", false, "USER_NAME");
        public static final Property UserNickName = new Property(7, String.class, "userNickName", false, "USER_NICK_NAME");
        public static final Property Relation = new Property(8, String.class, "relation", false, "RELATION");
        public static final Property UserNamePinyin = new Property(9, String.class, "userNamePinyin", false, "USER_NAME_PINYIN");
        public static final Property Teach = new Property(10, String.class, "teach", false, "TEACH");
        public static final Property ClassId = new Property(11, int.class, "classId", false, "CLASS_ID");
        public static final Property IsBindCard = new Property(12, int.class, "isBindCard", false, "IS_BIND_CARD");
        public static final Property UserSex = new Property(13, String.class, "userSex", false, "USER_SEX");
        public static final Property PhoneNum = new Property(14, String.class, "phoneNum", false, "PHONE_NUM");
        public static final Property Sections = new Property(15, String.class, "sections", false, "SECTIONS");
    }

}
