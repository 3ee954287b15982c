/*
 * Manages the province, city and district tables in the shared database. It does this through
 * DAOHelperPublic, which it always obtains with MyApplication's instance rather than a passed-in
 * context. Clearing and loading send raw SQL batches through the public helper's delete and insert
 * methods, and rethrow any DbException as a RuntimeException. The find methods read every row
 * through DAOHelperPublic's public mDBUtils and return null if the query fails. A typical reload
 * calls clearAllAreaData before insertAllAreaData, so the inserted rows do not collide with old
 * ones.
 */
package com.torsalio.storage.db;

import android.content.Context;

import com.renvovan.cicada.MyApplication;
import com.lidroid.xutils.exception.DbException;
import com.torsalio.storage.db.model.BaseCity;
import com.torsalio.storage.db.model.BaseDistrict;
import com.torsalio.storage.db.model.BaseProvince;
import com.torsalio.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区操作
 */
public class DBAreaHelper implements DAOConstants {

/**
 * Lazily created singleton. volatile makes the double-checked locking in getInstance see a fully
 * built object.
 */
private volatile static DBAreaHelper instance = null;
    
    /**
     * 获得DBAreaHelper的单实例
     * 
     * @param context 上下文
     * @return DBAreaHelper
     */
    public static DBAreaHelper getInstance(Context context) {
        
        if (instance == null) {
            synchronized (DBAreaHelper.class) {
                if (instance == null) {
                    // The constructor ignores the context and keeps no state, so every instance
                    // behaves the same.
                    instance = new DBAreaHelper(context);
                }
            }
        }
        return instance;
    }
    
    /**
     * 省市区操作类构造方法
     * 
     * @param context 上下文
     */
    public DBAreaHelper(Context context) {
    }

    /**
     * 清空省市区表
     */
    public void clearAllAreaData() {
        // District, city and province are deleted in this order within one transaction. A
        // DbException is rethrown unchecked.
        try {
            List<String> listClearTableDataString = new ArrayList<String>();
            listClearTableDataString.add("DELETE FROM " + TABLE_BASE_DISTRICT + ";");
            listClearTableDataString.add("DELETE FROM " + TABLE_BASE_CITY + ";");
            listClearTableDataString.add("DELETE FROM " + TABLE_BASE_PROVINCE + ";");
            // Goes through execNonQueryWithDelete, which tags the batch with the "DELETE" prefix.
            DAOHelperPublic.getInstance(MyApplication.getInstance()).execNonQueryWithDelete(listClearTableDataString);
        } catch (DbException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
    
    /**
     * 插入全部省市区数据
     */
    public void insertAllAreaData() {
        try {
            // Reads the bundled asset areaSQL.sql into a list of SQL statements, which become the
            // insert batch.
            List<String> listAddTableDataString = FileUtil.readAssetsFile2List(MyApplication.getInstance(),"areaSQL.sql");
            DAOHelperPublic.getInstance(MyApplication.getInstance()).execNonQueryWithInsert(listAddTableDataString);
        } catch (DbException e) {
            e.printStackTrace();
            // Turns a failed load into an unchecked exception, so callers are not required to
            // catch it.
            throw new RuntimeException(e);
        }
    }

    /**
     * 查询省份表
     * 
     * @return 查询的结果
     */
    public List<BaseProvince> findAllProvinces() {
        // Stays null on DbException, unlike DAOHelperPublic.findByKeyValue, which returns an empty
        // list.
        List<BaseProvince> entities = null;
        try {
            // Uses the findAll(Class) overload directly, with no explicit transaction around the
            // read.
            entities = DAOHelperPublic.getInstance(MyApplication.getInstance()).mDBUtils.findAll(BaseProvince.class);
           
        } catch (DbException e) {
            e.printStackTrace();
        }
        return entities;
    }
    
    /**
     * 查询市
     * 
     * @return 查询的结果
     */
    public List<BaseCity> findAllCity() {
        List<BaseCity> entities = null;
        try {
            // Returns every city row with no province filter; any filtering is left to the caller.
            entities = DAOHelperPublic.getInstance(MyApplication.getInstance()).mDBUtils.findAll(BaseCity.class);
           
        } catch (DbException e) {
            e.printStackTrace();
        }
        return entities;
    }
    
    /**
     * 查询区
     * 
     * @return 查询的结果
     */
    public List<BaseDistrict> findAllDistrict() {
        List<BaseDistrict> entities = null;
        try {
            // Returns every district row unfiltered, and null if the query fails.
            entities = DAOHelperPublic.getInstance(MyApplication.getInstance()).mDBUtils.findAll(BaseDistrict.class);
           
        } catch (DbException e) {
            e.printStackTrace();
        }
        return entities;
    }
}
