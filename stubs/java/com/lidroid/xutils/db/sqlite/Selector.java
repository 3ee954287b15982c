// Stand-in for xUtils 2 (com.lidroid.xutils, not served): which rows of an entity's table to read.
package com.lidroid.xutils.db.sqlite;

/**
 * Only a type and a WHERE clause; xUtils' Selector also offers orderBy, limit and offset.
 */
public class Selector {
    final Class<?> entityType;
    WhereBuilder where;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(WhereBuilder where) {
        this.where = where;
        return this;
    }

    public Selector where(String column, String op, Object value) {
        return where(WhereBuilder.b(column, op, value));
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String whereSql() {
        return where == null ? null : where.sql.toString();
    }

    public String[] whereArgs() {
        return where == null ? null : where.args.toArray(new String[0]);
    }
}
