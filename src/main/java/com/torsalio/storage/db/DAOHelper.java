/*
 * Opens the SQLite file db_cicada.db at version 1 through xUtils DbUtils, with transactions
 * allowed, and creates the province, city and district tables if they are missing. It also offers
 * a lazily built shared instance, table dropping, closing, and batched runs of raw SQL. onUpgrade
 * is registered as this database's upgrade listener and adds one text column to base_province.
 * Each batch method runs its statements inside one database transaction. That transaction commits
 * only when every matching statement ran.
 */
package com.torsalio.storage.db;

import android.content.Context;
import android.text.TextUtils;

import com.renvovan.cicada.MyApplication;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.torsalio.storage.db.model.BaseCity;
import com.torsalio.storage.db.model.BaseDistrict;
import com.torsalio.storage.db.model.BaseProvince;

import java.util.List;

/**
 * 数据库Helper类<br>
 * <li>支持单例</li>
 */
public class DAOHelper implements DAOConstants,DbUtils.DbUpgradeListener {
	
    // 依赖的工具包 
    public DbUtils mDBUtils;
    
    /**
     * Assigned only under the class lock in getInstance. volatile makes a thread that reads it
     * outside the lock see a fully built helper.
     */
    private volatile static DAOHelper instance = null;
    
    /**
     * 构造函数
     * 
     * @param context
     */
    public DAOHelper(Context context) {
        // Passing this makes onUpgrade the listener DbUtils calls when this database's version
        // changes.
        mDBUtils = DbUtils.create(context, "db_cicada.db", 1, this);
        mDBUtils.configAllowTransaction(true);
        // Each table has its own try, so a failure on one is printed and the later tables are
        // still created.
        try {
			mDBUtils.createTableIfNotExist(BaseProvince.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
        try {
			mDBUtils.createTableIfNotExist(BaseCity.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
        try {
			mDBUtils.createTableIfNotExist(BaseDistrict.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
    }

    /**
     * 
     * <b>Summary: </b> 单例方法
     * @param context
     * @return
     */
    public static DAOHelper getInstance(Context context) {
        // The first check avoids locking once the helper exists. The second check, under the lock,
        // stops two racing threads from both constructing it. Only the context of the very first
        // call is used; contexts passed later are ignored.
        if (instance == null) {
            synchronized (DAOHelper.class) {
                if (instance == null) {
                	instance = new DAOHelper(context);
                }
            }
        }
        return instance;
    }
    
    /*
     * (non-Javadoc)
     * @see com.lidroid.xutils.DbUtils.DbUpgradeListener#onUpgrade(com.lidroid.xutils.DbUtils, int, int)
     */
    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
        // The same ALTER runs whatever oldVersion and newVersion are. If the column already
        // exists, the DbException is printed and the upgrade carries on.
        try {
            String s = "TEXT";
            db.execNonQuery("alter table base_province add column TEST_COLUMN_PROVINCENAME " + s + ";");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 
     * <b>Summary: </b> 删除表
     * @param clazz
     */
    public void dropTable(Class<?> clazz) {
        try {
            // Failures are printed rather than thrown, so the caller cannot tell whether the table
            // was dropped.
            mDBUtils.dropTable(clazz);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Runs, in one transaction on dbUtils, the entries of sqls that start with prefix; null and
     * empty entries are skipped. A DbException ends the transaction unsuccessful and reaches the
     * caller.
     */
    static void execNonQueryStartingWith(DbUtils dbUtils, List<String> sqls, String prefix) throws DbException {
        dbUtils.getDatabase().beginTransaction(); //开启事务
        try {
            for (String sql : sqls) {
                // startsWith is case-sensitive: with prefix "INSERT", the entry "insert into t
                // values(1)" is skipped without error.
                if (!TextUtils.isEmpty(sql) && sql.startsWith(prefix)) {
                    dbUtils.execNonQuery(sql);
                }
            }
            // Reached only after every matching statement ran. endTransaction in finally then
            // commits; on any throw it rolls back instead.
            dbUtils.getDatabase().setTransactionSuccessful(); //设置事务处理成功
        } finally {
            dbUtils.getDatabase().endTransaction(); //处理完成
        }
    }

    /**
     * 
     * <b>Summary: </b> 运行SQL INSERT 
     * @param sqls
     * @throws DbException
     */
    public void execNonQueryWithInsert(List<String> sqls) throws DbException {
    	// The transaction is opened on the getInstance helper's database, while statements run
    	// through this object's mDBUtils. This call may also construct that shared helper with the
    	// application context if none exists yet.
    	getInstance(MyApplication.getInstance()).mDBUtils.getDatabase().beginTransaction();
    	try {
    	// Only non-empty entries starting with "INSERT", case-sensitive, are run. A null list
    	// throws inside the try, so the transaction is still ended, without a commit.
    	for(String sql : sqls) {
    		if (!TextUtils.isEmpty(sql) && sql.startsWith("INSERT")) {
    	        mDBUtils.execNonQuery(sql);
    	    }	
    	}
    	getInstance(MyApplication.getInstance()).mDBUtils.getDatabase().setTransactionSuccessful();
    	} finally {
    	getInstance(MyApplication.getInstance()).mDBUtils.getDatabase().endTransaction();
    	}
    }
    /**
     * 
     * <b>Summary: </b> 运行SQL DELETE 
     * @param sqls
     * @throws DbException
     */
    public void execNonQueryWithDelete(List<String> sqls) throws DbException {
    	// Same pattern as the INSERT batch, but only entries starting with "DELETE" are run.
    	getInstance(MyApplication.getInstance()).mDBUtils.getDatabase().beginTransaction();
    	try {
    	for(String sql : sqls) {
    		if (!TextUtils.isEmpty(sql) && sql.startsWith("DELETE")) {
    	        mDBUtils.execNonQuery(sql);
    		}
    	}
    	getInstance(MyApplication.getInstance()).mDBUtils.getDatabase().setTransactionSuccessful();
    	} finally {
    	getInstance(MyApplication.getInstance()).mDBUtils.getDatabase().endTransaction();
    	}
    }
    /**
     * 
     * <b>Summary: </b>
     * close(关闭数据库)
     */
    public void close() {
        // Closes this helper's DbUtils. Any shared instance still holds this object, so later
        // calls through it use the closed handle.
        mDBUtils.close();
    }

}
