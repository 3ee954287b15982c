/*
 * Maps ChatUserInfo entities to CHAT_USER_INFO, keyed by a text user_id that the caller supplies,
 * because nothing assigns it automatically. Writes bind that key to slot 1 and the four optional
 * text fields to slots 2 to 5, and loads read them back from the same positions at a given offset.
 * Because the key lives in the entity, the insert path returns the entity's own key instead of the
 * SQLite row id, and hasKey is not supported.
 */
package com.renvovan.cicada.storage.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renvovan.cicada.business.msg.domain.ChatUserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "CHAT_USER_INFO".
 */
public class ChatUserInfoDao extends AbstractDao<ChatUserInfo, String> {

    public static final String TABLENAME = "CHAT_USER_INFO";

    public ChatUserInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public ChatUserInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // user_id is TEXT PRIMARY KEY NOT NULL, so every row needs a distinct non-null string.
        // Unlike an INTEGER key, it does not alias the rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_USER_INFO\" (" + //
                "\"user_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: zlUserId
                "\"ZL_USER_NAME\" TEXT," + // 1: zlUserName
                "\"ZL_USER_NICK_NAME\" TEXT," + // 2: zlUserNickName
                "\"ZL_USER_ICON\" TEXT," + // 3: zlUserIcon
                "\"CLASS_ID\" TEXT);"); // 4: classId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatUserInfo entity) {
        stmt.clearBindings();
        // The key is bound without a null check. SQLiteStatement.bindString rejects null with
        // IllegalArgumentException, so an entity must have zlUserId set before it is written.
        stmt.bindString(1, entity.getZlUserId());

        // Optional fields are skipped when null and stored as NULL. The clearBindings call above
        // keeps a previous entity's value from lingering in a skipped slot.
        String zlUserName = entity.getZlUserName();
        if (zlUserName != null) {
            stmt.bindString(2, zlUserName);
        }

        String zlUserNickName = entity.getZlUserNickName();
        if (zlUserNickName != null) {
            stmt.bindString(3, zlUserNickName);
        }

        String zlUserIcon = entity.getZlUserIcon();
        if (zlUserIcon != null) {
            stmt.bindString(4, zlUserIcon);
        }

        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(5, classId);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatUserInfo entity) {
        stmt.clearBindings();
        // Same order as the SQLiteStatement overload: the key in slot 1, then four nullable
        // strings.
        stmt.bindString(1, entity.getZlUserId());

        String zlUserName = entity.getZlUserName();
        if (zlUserName != null) {
            stmt.bindString(2, zlUserName);
        }

        String zlUserNickName = entity.getZlUserNickName();
        if (zlUserNickName != null) {
            stmt.bindString(3, zlUserNickName);
        }

        String zlUserIcon = entity.getZlUserIcon();
        if (zlUserIcon != null) {
            stmt.bindString(4, zlUserIcon);
        }

        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(5, classId);
        }
    }

    /**
     * The key is the caller-set zlUserId string, returned as is.
     */
    @Override
    public String getKey(ChatUserInfo entity) {
        if (entity != null) {
            return entity.getZlUserId();
        } else {
            return null;
        }
    }

    /**
     * With a caller-supplied, non-null key, a set key says nothing about whether the row already
     * exists, so every call throws UnsupportedOperationException.
     */
    @Override
    public boolean hasKey(ChatUserInfo entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public ChatUserInfo readEntity(Cursor cursor, int offset) {
        // zlUserId is read without isNull because user_id is NOT NULL. The other four columns turn
        // NULL into null.
        ChatUserInfo entity = new ChatUserInfo( //
                cursor.getString(offset + 0), // zlUserId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // zlUserName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // zlUserNickName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // zlUserIcon
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // classId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatUserInfo entity, int offset) {
        // Refills all five fields of an existing instance from the same offsets.
        entity.setZlUserId(cursor.getString(offset + 0));
        entity.setZlUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setZlUserNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setZlUserIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClassId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key column is NOT NULL, so it is read directly as a string.
        return cursor.getString(offset + 0);
    }

    @Override
    protected final String updateKeyAfterInsert(ChatUserInfo entity, long rowId) {
        // rowId is ignored because the key is the text user_id rather than the rowid, so the
        // entity's own zlUserId is returned as its key.
        return entity.getZlUserId();
    }

    /**
     * Properties of entity ChatUserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary-key property (true flag) whose column is named user_id, unlike the upper-case
         * ZL_ names of the other properties. The ordinal 0 matches readEntity's offset + 0.
         */
        public final static Property ZlUserId = new Property(0, String.class, "zlUserId", true, "user_id");
        public final static Property ZlUserName = new Property(1, String.class, "zlUserName", false, "ZL_USER_NAME");
        public final static Property ZlUserNickName = new Property(2, String.class, "zlUserNickName", false, "ZL_USER_NICK_NAME");
        public final static Property ZlUserIcon = new Property(3, String.class, "zlUserIcon", false, "ZL_USER_ICON");
        public final static Property ClassId = new Property(4, String.class, "classId", false, "CLASS_ID");
    }

}
