package com.torsalio.storage.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.torsalio.storage.db.model.BaseContacts;
import com.torsalio.storage.db.model.BaseGroupChat;
import com.torsalio.storage.db.model.BaseSendMessage;
import com.torsalio.storage.db.model.BaseSendMessageComment;
import com.torsalio.storage.db.model.BaseSendMessagePraise;
import com.torsalio.storage.preferences.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a separate database for each user, named "db_cicada_" plus the user id read from
 * AppSharedPreferences. The constructor creates the contacts, group chat, sent message, praise and
 * comment tables. As in DAOHelperPublic, getInstance builds one shared instance, and the delete
 * and query methods catch and print any DbException. Because the user id is read only in the
 * constructor, the instance stays bound to the user present at the first getInstance call. The
 * three insert methods differ from DAOHelperPublic: they mark the transaction successful only
 * after the save returns, so a DbException rolls the change back instead of committing it.
 */
public class DAOHelperUser implements DAOConstants, DbUtils.DbUpgradeListener {
    
    /**
     * For example, a user id of "1024" gives the database name "db_cicada_1024".
     */
    private static final String DATABASE_NAME = "db_cicada_";
    private static final int DATABASE_VERSION = 1;
    
    public DbUtils mDBUtils; 
    /**
     * volatile so the unlocked first check in getInstance never sees a partly built object.
     */
    private volatile static DAOHelperUser instance = null;
    
    /**
     * Uses double-checked locking. Only the context from the first call reaches the constructor.
     */
    public static DAOHelperUser getInstance(Context context) {
        if (instance == null) {
            synchronized (DAOHelperUser.class) {
                if (instance == null) {
                    instance = new DAOHelperUser(context);
                }
            }
        }
        return instance;
    }
    
    public DAOHelperUser(Context context) {

        // 每个用户使用独立的数据库
        mDBUtils = DbUtils.create(context, DATABASE_NAME
                + AppSharedPreferences.getInstance().getUserId(),
                DATABASE_VERSION, this);
        // Lets the DbUtils save and delete calls run inside transactions.
        mDBUtils.configAllowTransaction(true);
        
        // 通讯录
        try {
            mDBUtils.createTableIfNotExist(BaseContacts.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        
        // 通讯录
        try {
            mDBUtils.createTableIfNotExist(BaseContacts.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        
        // 群聊
        try {
            // As with the other tables, a failure here is printed and the constructor moves on to
            // the next table.
            mDBUtils.createTableIfNotExist(BaseGroupChat.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        
        // 发送的消息
        try {
            mDBUtils.createTableIfNotExist(BaseSendMessage.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        
        // 发放消息的赞
        try {
            mDBUtils.createTableIfNotExist(BaseSendMessagePraise.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        
        // 发送消息的评论
        try {
            mDBUtils.createTableIfNotExist(BaseSendMessageComment.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
       
    }
    
    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
        try {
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
        // Passes the "INSERT" prefix to DAOHelper. Unlike most methods here, it lets a DbException
        // reach the caller.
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
            // Only the entity's runtime class is used; every row of that table is removed.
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
        // Returns null if the query throws.
        List<T> entities = null;
        try {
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
        // Returns this empty list if the query throws.
        List<T> entities = new ArrayList<T>();
        try {
            // Example: findKey "userNickName" with findValue "Li" selects rows whose nickname
            // starts with "Li".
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
        // A DbException from saveAll is only printed, and the transaction is rolled back.
        mDBUtils.getDatabase().beginTransaction();
        try {
            mDBUtils.saveAll(entities);
            mDBUtils.getDatabase().setTransactionSuccessful();
        } catch (DbException e) {
            e.printStackTrace();
        }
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
            // This line is reached only when save returns normally. Otherwise endTransaction
            // finishes the transaction without it being marked successful, which rolls it back.
            mDBUtils.getDatabase().setTransactionSuccessful();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // endTransaction sits outside the try, so it also runs after a caught DbException.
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
            mDBUtils.saveOrUpdate(entity);
            // Commits only after saveOrUpdate succeeds; a DbException leaves the transaction
            // unmarked, and endTransaction then rolls it back.
            mDBUtils.getDatabase().setTransactionSuccessful();
        } catch (DbException e) {
            e.printStackTrace();
        }
        mDBUtils.getDatabase().endTransaction();
    }

}
