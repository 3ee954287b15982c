// Stand-in for xUtils 2 (com.lidroid.xutils, not served): a WHERE clause with bound values.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins conditions with AND only; xUtils' WhereBuilder also offers or and expr.
 */
public class WhereBuilder {
    final StringBuilder sql = new StringBuilder();
    final List<String> args = new ArrayList<String>();

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        if (sql.length() > 0) sql.append(" AND ");
        sql.append('"').append(column).append("\" ").append(op).append(" ?");
        args.add(value == null ? null : String.valueOf(value));
        return this;
    }
}
