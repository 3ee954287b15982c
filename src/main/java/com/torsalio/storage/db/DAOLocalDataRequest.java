/*
 * Generic reads and writes on the tables that DAOHelper sets up, picking the table from the
 * runtime class of the entity object passed in. It keeps its own lazily built instance, separate
 * from DAOHelper's. getInstance here therefore returns this subclass, typed as DAOHelper. The
 * single-record and list operations print a DbException and return normally. execNonQuery instead
 * lets the exception reach the caller after ending its transaction.
 */
package com.torsalio.storage.db;

import android.content.Context;
import android.text.TextUtils;

import com.renvovan.cicada.MyApplication;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库数据读写<br>
 * <li>支持单例</li>
 */
public class DAOLocalDataRequest<T> extends DAOHelper implements DAOConstants {
    
    /**
     * Raw type, so one shared instance serves every element type T.
     */
    private volatile static DAOLocalDataRequest instance = null;
    
    /**
     * Hides DAOHelper.getInstance. Called through this class, it yields the subclass instance,
     * while DAOHelper.getInstance still returns the base helper.
     */
    public static DAOHelper getInstance(Context context) {
    	return DAOLocalDataRequest.getInstance_2(context);
    }
    
    
    /**
     * 构造函数
     * 
     * @param context
     */
    public DAOLocalDataRequest(Context context) {
        super(context);
    }

    /**
     * 
     * <b>Summary: </b> 单例方法
     * @param context
     * @return
     */
    public static DAOLocalDataRequest getInstance_2(Context context) {
        // Double-checked like the base class. The context from the first call builds the instance,
        // and later contexts are ignored.
        if (instance == null) {
            synchronized (DAOLocalDataRequest.class) {
                if (instance == null) {
                    instance = new DAOLocalDataRequest(context);
                }
            }
        }
        return instance;
    }
    
    /**
     * 
     * <b>Summary: </b>清空数据
     */
    public void clearLocalData(){
    }

    /**
     * 
     * <b>Summary: </b> 插入数据-单条
     * @param data
     */
    public void insertData(T data) {
        try {
            // A DbException is printed and swallowed, so the caller gets no sign that the row was
            // not saved.
            mDBUtils.save(data);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 
     * <b>Summary: </b> 插入数据-多条
     * @param data
     */
    public void insertDataAll(List<T> data) {
        try {
            // The whole list goes to DbUtils in one call. A failure is printed, and the caller
            // cannot tell how many rows were stored.
            mDBUtils.saveAll(data);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 
     * <b>Summary: </b> 删除数据-单条
     * @param data
     */
    public void deleteData(T data) {
        try {
            mDBUtils.delete(data);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 
     * <b>Summary: </b> 批量删除
     * @param data
     */
    public void deleteAll(List<T> data) {
        try {
            mDBUtils.deleteAll(data);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 
     * <b>Summary: </b> 删除该类型表中的所有数据
     */
    public void deleteDataAll(T data) {
        try {
            // Only the runtime class of data is used, so any instance of an entity type empties
            // that type's whole table. A null data throws NullPointerException before the try's
            // catch applies.
            mDBUtils.deleteAll(data.getClass());
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 
     * <b>Summary: </b> 查询所有的
     */
    public List<T> findAll(T data) {
    	// Stays null if the query throws, so on failure callers receive null rather than a list.
    	List<T> dataList = null;
    	try {
    		dataList = mDBUtils.findAll(Selector.from(data.getClass()));
    	} catch (DbException e) {
    		e.printStackTrace();
    	}
    	return dataList;
    }
    /**
     * 
     * <b>Summary: </b> 根据Key-Value查询DB数据
     * @param data
     * @param findKey
     * @param findValue
     * @return
     */
    public List<T> findByKeyValue(T data,String findKey,String findValue) {
    	// Starts as an empty list so a failed query returns that instead of null. A successful
    	// query replaces it with the list DbUtils returns.
    	List<T> dataList = new ArrayList<T>();
    	try {
    		// Prefix match: findKey "name" with findValue "Be" becomes name LIKE 'Be%'. Any % or _
    		// inside findValue still act as wildcards. SQLite LIKE ignores ASCII case, so "be"
    		// matches too.
    		dataList = mDBUtils.findAll(Selector.from(data.getClass()).where(WhereBuilder.b(findKey, "like", findValue+"%")));
    	} catch (DbException e) {
    		e.printStackTrace();
    	}
    	return dataList;
    }
    
    /**
     * 
     * <b>Summary: </b> 运行SQL INSERT
     * @param sqls
     * @throws DbException
     */
    public void execNonQuery(List<String> sqls) throws DbException {
    	// Unlike the catch-and-print methods above, a DbException here propagates after
    	// endTransaction in finally has rolled the batch back.
    	mDBUtils.getDatabase().beginTransaction();
    	try {
    	for(String sql : sqls) {
    		if (!TextUtils.isEmpty(sql) && sql.startsWith("INSERT")) {
    			// This is the base-class DAOHelper.getInstance, so statements go through
    			// DAOHelper's own instance, not this class's. Only non-empty entries beginning
    			// with "INSERT", case-sensitive, are run.
    			DAOHelper.getInstance(MyApplication.getInstance()).mDBUtils.execNonQuery(sql);
    		}	
    	}
    	mDBUtils.getDatabase().setTransactionSuccessful();
    	} finally {
    	mDBUtils.getDatabase().endTransaction();
    	}
    }
}
