// Stand-in for xUtils 2's DbUtils (com.lidroid.xutils, not served): an entity store on Android's
// SQLite. Each class is a table (@Table name, else the class name), each plain field a column
// (@Column name, else the field name); a field "id" is the row id.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.annotation.Unique;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps entity objects to SQLite tables by reflection; unlike xUtils, it keeps no shared instance
 * per database name, so each create call opens its own database object.
 */
public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private final SQLiteDatabase database;
    private boolean allowTransaction;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        DbUtils db = new DbUtils(context.openOrCreateDatabase(dbName, 0, null));
        int old = db.database.getVersion();
        if (old != dbVersion) {
            // With no listener, an older version is only renumbered and its tables are kept;
            // xUtils drops every table in that case.
            if (old != 0 && listener != null) listener.onUpgrade(db, old, dbVersion);
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void close() {
        database.close();
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    static String tableName(Class<?> type) {
        Table t = type.getAnnotation(Table.class);
        return t != null && t.name().length() > 0 ? t.name() : type.getName().replace('.', '_');
    }

    static List<Field> columns(Class<?> type) {
        List<Field> out = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isAnnotationPresent(Transient.class)
                        || sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    static String columnName(Field f) {
        Column c = f.getAnnotation(Column.class);
        return c != null && c.column().length() > 0 ? c.column() : f.getName();
    }

    static boolean isId(Field f) {
        return f.getName().equals("id") || f.getName().equals("_id");
    }

    /**
     * Fields of any other type, such as byte arrays, get null here and are left out by columns(),
     * so they are never stored; xUtils stores byte arrays as BLOB.
     */
    static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == boolean.class
                || t == Boolean.class || t == short.class || t == Short.class || t == java.util.Date.class) return "INTEGER";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        return null;
    }

    public void createTableIfNotExist(Class<?> type) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + tableName(type) + "\" (");
        boolean first = true;
        boolean hasId = false;
        for (Field f : columns(type)) {
            if (!first) sql.append(", ");
            first = false;
            sql.append('"').append(columnName(f)).append("\" ");
            if (isId(f)) {
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
                hasId = true;
            } else {
                sql.append(sqlType(f.getType()));
                if (f.isAnnotationPresent(Unique.class)) sql.append(" UNIQUE");
            }
        }
        if (!hasId) sql.append(first ? "" : ", ").append("\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
        execNonQuery(sql.append(")").toString());
    }

    public void dropTable(Class<?> type) throws DbException {
        execNonQuery("DROP TABLE IF EXISTS \"" + tableName(type) + "\"");
    }

    private ContentValues values(Object entity, boolean withId) throws IllegalAccessException {
        ContentValues cv = new ContentValues();
        for (Field f : columns(entity.getClass())) {
            Object v = f.get(entity);
            if (isId(f) && (!withId || v == null || ((Number) v).longValue() == 0)) continue;
            String name = columnName(f);
            if (v == null) cv.putNull(name);
            else if (v instanceof Boolean) cv.put(name, ((Boolean) v) ? 1 : 0);
            else if (v instanceof java.util.Date) cv.put(name, ((java.util.Date) v).getTime());
            else if (v instanceof Double || v instanceof Float) cv.put(name, ((Number) v).doubleValue());
            else if (v instanceof Number) cv.put(name, ((Number) v).longValue());
            else cv.put(name, String.valueOf(v));
        }
        return cv;
    }

    private Field idField(Class<?> type) {
        for (Field f : columns(type)) if (isId(f)) return f;
        return null;
    }

    private void store(Object entity, boolean replace) throws DbException {
        try {
            createTableIfNotExist(entity.getClass());
            long rowId = replace
                    ? database.replaceOrThrow(tableName(entity.getClass()), null, values(entity, true))
                    : database.insertOrThrow(tableName(entity.getClass()), null, values(entity, false));
            Field id = idField(entity.getClass());
            if (id != null) {
                if (id.getType() == int.class || id.getType() == Integer.class) id.set(entity, (int) rowId);
                else id.set(entity, rowId);
            }
        } catch (Exception e) {
            throw e instanceof DbException ? (DbException) e : new DbException(e);
        }
    }

    public void save(Object entity) throws DbException {
        store(entity, false);
    }

    public void saveOrUpdate(Object entity) throws DbException {
        store(entity, true);
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null) return;
        if (allowTransaction) database.beginTransaction();
        try {
            for (Object e : entities) store(e, false);
            if (allowTransaction) database.setTransactionSuccessful();
        } finally {
            if (allowTransaction) database.endTransaction();
        }
    }

    private boolean exists(Class<?> type) {
        Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{tableName(type)});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public void delete(Class<?> type, WhereBuilder where) throws DbException {
        if (!exists(type)) return;
        Selector s = Selector.from(type).where(where);
        database.delete(tableName(type), s.whereSql(), s.whereArgs());
    }

    public void delete(Object entity) throws DbException {
        Field id = idField(entity.getClass());
        try {
            if (id != null && exists(entity.getClass())) {
                database.delete(tableName(entity.getClass()), "\"" + columnName(id) + "\" = ?",
                        new String[]{String.valueOf(id.get(entity))});
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> type) throws DbException {
        if (exists(type)) database.delete(tableName(type), null, null);
    }

    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null) return;
        for (Object e : entities) delete(e);
    }

    public <T> List<T> findAll(Class<T> type) throws DbException {
        return findAll(Selector.from(type));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<T> type = (Class<T>) selector.getEntityType();
        List<T> out = new ArrayList<T>();
        // A missing table gives an empty list here, where xUtils returns null.
        if (!exists(type)) return out;
        Cursor c = database.query(tableName(type), null, selector.whereSql(), selector.whereArgs(), null, null, null);
        try {
            List<Field> fields = columns(type);
            while (c.moveToNext()) {
                T item = type.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(columnName(f));
                    if (i < 0 || c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(item, c.getString(i));
                    else if (t == int.class || t == Integer.class) f.set(item, c.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(item, c.getLong(i));
                    else if (t == short.class || t == Short.class) f.set(item, c.getShort(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(item, c.getInt(i) != 0);
                    else if (t == double.class || t == Double.class) f.set(item, c.getDouble(i));
                    else if (t == float.class || t == Float.class) f.set(item, c.getFloat(i));
                    else if (t == java.util.Date.class) f.set(item, new java.util.Date(c.getLong(i)));
                }
                out.add(item);
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            c.close();
        }
        return out;
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> all = findAll(selector);
        return all.isEmpty() ? null : all.get(0);
    }
}
