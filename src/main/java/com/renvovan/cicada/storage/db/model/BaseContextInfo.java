package com.renvovan.cicada.storage.db.model;

import com.renvovan.cicada.storage.db.gen.BaseContextInfoDao;
import com.renvovan.cicada.storage.db.gen.DaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Context entity with one to-one link, a BaseContextUserInfo resolved through cuiid. It also has
 * three to-many lists, all queried by this entity's id.
 */
public class BaseContextInfo {

    private Long id;

    private int customerType;

    private int roleType;

    private String familyChildren;

    private BaseContextUserInfo userInfo;

    private Long cuiid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BaseContextInfoDao myDao;

    private transient Long userInfo__resolvedKey;


    public BaseContextInfo(Long id, int customerType, int roleType, String familyChildren, Long cuiid) {
        this.id = id;
        this.customerType = customerType;
        this.roleType = roleType;
        this.familyChildren = familyChildren;
        this.cuiid = cuiid;
    }

    /**
     * Leaves id and cuiid null. Until both are set, getUserInfo loads with a null key and the list
     * getters query with a null id.
     */
    public BaseContextInfo(int customerType, int roleType) {
        this.customerType = customerType;
        this.roleType = roleType;
    }

    public BaseContextInfo() {
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBaseContextInfoDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCustomerType() {
        return customerType;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public String getFamilyChildren() {
        return familyChildren;
    }

    public void setFamilyChildren(String familyChildren) {
        this.familyChildren = familyChildren;
    }

    /** To-one relationship, resolved on first access. */
    public BaseContextUserInfo getUserInfo() {
        Long __key = this.cuiid;
        // The cached user is reused only while the key it was loaded for equals the current cuiid.
        // Changing cuiid through setCuiid makes the next call reload. A null cuiid leaves the
        // resolved key null, so it loads again on every call.
        if (userInfo__resolvedKey == null || !userInfo__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock. The object and the key it came from are then stored
            // together under the lock.
            BaseContextUserInfo userInfoNew = daoSession.getBaseContextUserInfoDao().load(__key);
            synchronized (this) {
                userInfo = userInfoNew;
            	userInfo__resolvedKey = __key;
            }
        }
        return userInfo;
    }

    /**
     * Also sets cuiid and marks it resolved, so the next getUserInfo returns this object without a
     * load. A null userInfo clears cuiid.
     */
    public void setUserInfo(BaseContextUserInfo userInfo) {
        synchronized (this) {
            this.userInfo = userInfo;
            // The link key is the user's userId. A user whose userId is still null leaves cuiid
            // null.
            cuiid = userInfo == null ? null : userInfo.getUserId();
            userInfo__resolvedKey = cuiid;
        }
    }

    public Long getCuiid() {
        return cuiid;
    }

    public void setCuiid(Long cuiid) {
        this.cuiid = cuiid;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<BaseChildInfo> getChildInfoList() {
        // Lazy, double-checked load. The query runs outside the lock, and only the first list
        // stored is kept.
        if (childInfoList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // childInfoList and relativeChildInfoList both use this entity's id but through
            // different queries. An unsaved entity passes a null id.
            List<BaseChildInfo> childInfoListNew = daoSession.getBaseChildInfoDao()._queryBaseContextInfo_ChildInfoList(id);
            synchronized (this) {
                if(childInfoList == null) {
                    childInfoList = childInfoListNew;
                }
            }
        }
        return childInfoList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetChildInfoList() {
        childInfoList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<BaseChildInfo> getRelativeChildInfoList() {
        if (relativeChildInfoList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<BaseChildInfo> relativeChildInfoListNew = daoSession.getBaseChildInfoDao()._queryBaseContextInfo_RelativeChildInfoList(id);
            synchronized (this) {
                if(relativeChildInfoList == null) {
                    relativeChildInfoList = relativeChildInfoListNew;
                }
            }
        }
        return relativeChildInfoList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetRelativeChildInfoList() {
        relativeChildInfoList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<BaseContextSchoolInfo> getSchoolDetailList() {
        if (schoolDetailList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<BaseContextSchoolInfo> schoolDetailListNew = daoSession.getBaseContextSchoolInfoDao()._queryBaseContextInfo_SchoolDetailList(id);
            synchronized (this) {
                if(schoolDetailList == null) {
                    schoolDetailList = schoolDetailListNew;
                }
            }
        }
        return schoolDetailList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSchoolDetailList() {
        schoolDetailList = null;
    }

    /**
     * Relation caches where null means "not loaded yet". The getters test for null, so an empty
     * list counts as loaded.
     */
    private List<BaseChildInfo> childInfoList;

    private List<BaseChildInfo> relativeChildInfoList;

    private List<BaseContextSchoolInfo> schoolDetailList;


    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Without a session this throws instead of touching the database.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
