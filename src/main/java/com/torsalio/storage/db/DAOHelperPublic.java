/*
 * Wraps an xUtils DbUtils handle for the shared database "db_cicada.db". It is used as a
 * singleton: getInstance builds it once, and the constructor opens version 1 with this object as
 * upgrade listener, then creates the province, city and district tables. Nearly every method
 * delegates to mDBUtils, catches DbException and only prints it, so callers see null, an empty
 * list or no effect instead of an error. The two raw-SQL batch methods are the exceptions: they
 * pass the DbException on to the caller. DBAreaHelper reaches this class both through those batch
 * methods and by reading mDBUtils directly.
 */
package com.torsalio.storage.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.torsalio.storage.db.model.BaseCity;
import com.torsalio.storage.db.model.BaseDistrict;
import com.torsalio.storage.db.model.BaseProvince;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类
 */
public class DAOHelperPublic implements DAOConstants, DbUtils.DbUpgradeListener {
    
    private static final String DATABASE_NAME = "db_cicada.db";
    /**
     * onUpgrade is called only when this number is raised above the version already stored in the
     * database file.
     */
    private static final int DATABASE_VERSION = 1;
        
    /**
     * Public because DBAreaHelper queries through it directly.
     */
    public DbUtils mDBUtils;
    /**
     * volatile so a thread that reads a non-null instance without holding the lock sees a fully
     * constructed object.
     */
    private volatile static DAOHelperPublic instance = null;
    
    /**
     * 获得DAOHelperPublic的单实例
     * 
     * @param context 上下文
     * @return DAOHelperPublic
     */
    public static DAOHelperPublic getInstance(Context context) {
        // The outer check skips locking once the instance exists. The inner check under the lock
        // stops two racing threads from each building one.
        if (instance == null) {
            synchronized (DAOHelperPublic.class) {
                if (instance == null) {
                    // Only the first caller's context is used; later calls ignore their argument.
                    instance = new DAOHelperPublic(context);
                }
            }
        }
        return instance;
    }
    
    /**
     * 数据库操作类构造方法
     * 
     * @param context 上下文
     */
    public DAOHelperPublic(Context context) {

        // Passing this registers onUpgrade as the callback for version changes.
        mDBUtils = DbUtils.create(context, DATABASE_NAME,
                DATABASE_VERSION, this);
        mDBUtils.configAllowTransaction(true);
        
        // 省市区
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
    
    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
        try {
            // Runs the same ALTER on every upgrade, whatever the old and new versions are.
            db.execNonQuery("alter table base_province add column "
                    + "TEST_COLUMN_PROVINCENAME" + " TEXT;");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 删除表
     * 
     * @param entityType 实例类型
     */
    public void dropTable(Class<?> entityType) {
        try {
            mDBUtils.dropTable(entityType);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    
    public void execNonQueryWithInsert(List<String> sqls) throws DbException{
        // Hands the statements and the "INSERT" prefix to DAOHelper. A DbException propagates to
        // the caller, which DBAreaHelper relies on.
        DAOHelper.execNonQueryStartingWith(mDBUtils, sqls, "INSERT");
    }
    
    public void execNonQueryWithDelete(List<String> sqls) throws DbException{
        DAOHelper.execNonQueryStartingWith(mDBUtils, sqls, "DELETE");
    }
    
    /**
     * 关闭数据库
     */
    public void close() {
        mDBUtils.close();
    }
    
    /**
     * 删除数据
     * 
     * @param entity 实体
     */
    public <T> void deleteData(T entity) {
        try {
            mDBUtils.delete(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 批量删除数据
     * 
     * @param entities 实体类集合
     */
    public <T> void deleteAll(List<T> entities) {
        try {
            mDBUtils.deleteAll(entities);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除表数据
     * 
     * @param entity 实体
     */
    public <T> void deleteDataAll(T entity) {
        try {
            // The entity is used only for its runtime class; every row of that class's table is
            // deleted.
            mDBUtils.deleteAll(entity.getClass());
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 查询所有数据
     * 
     * @param entity 实体
     * @return 查询的结果
     */
    public <T> List<T> findAll(T entity) {
        mDBUtils.getDatabase().beginTransaction();
        // Stays null if the query throws.
        List<T> entities = null;
        try {
            // The argument instance supplies only its class; its field values are not used as
            // filters.
            entities = mDBUtils.findAll(Selector.from(entity.getClass()));
        } catch (DbException e) {
            e.printStackTrace();
        }
        mDBUtils.getDatabase().setTransactionSuccessful();
        mDBUtils.getDatabase().endTransaction();
        return entities;
    }

    /**
     * 模糊查询
     * 
     * @param entity 实体
     * @param findKey 查询字段名
     * @param findValue 查询内容
     * @return 查询的结果
     */
    public <T> List<T> findByKeyValue(T entity, String findKey, String findValue) {
        // Starts as an empty list, so a failed query returns an empty list rather than null.
        List<T> entities = new ArrayList<T>();
        try {
            // A prefix match: for example, findValue "Bei" becomes the pattern "Bei%", which
            // matches values beginning with "Bei".
            entities = mDBUtils.findAll(Selector.from(entity.getClass()).where(WhereBuilder.b(findKey,
                    "like", findValue + "%")));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return entities;
    }

    /**
     * 批量插入数据
     * 
     * @param entities 实体类集合
     */
    public <T> void insertDataAll(List<T> entities) {
        mDBUtils.getDatabase().beginTransaction();
        try {
            mDBUtils.saveAll(entities);
        } catch (DbException e) {
            e.printStackTrace();
        }
        mDBUtils.getDatabase().setTransactionSuccessful();
        mDBUtils.getDatabase().endTransaction();
    }
    
    /**
     * 插入数据
     * 
     * @param entity 实体类
     */
    public <T> void insertData(T entity) {
        mDBUtils.getDatabase().beginTransaction();
        try {
            mDBUtils.save(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
        mDBUtils.getDatabase().setTransactionSuccessful();
        mDBUtils.getDatabase().endTransaction();
    }
    
    /**
     * 更新或插入数据
     * 
     * @param entity 实体类
     */
    public <T> void insertOrUpdate(T entity) {
        mDBUtils.getDatabase().beginTransaction();
        try {
            // saveOrUpdate inserts the row, or updates it if a row with the same id already
            // exists.
            mDBUtils.saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
        mDBUtils.getDatabase().setTransactionSuccessful();
        mDBUtils.getDatabase().endTransaction();
    }
}
