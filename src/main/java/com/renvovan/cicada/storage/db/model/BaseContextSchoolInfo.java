package com.renvovan.cicada.storage.db.model;

import com.renvovan.cicada.storage.db.gen.BaseContextSchoolInfoDao;
import com.renvovan.cicada.storage.db.gen.DaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Joins a context to a BaseSchoolInfo through sid and a BaseRoleInfo through rid. Its class list
 * is queried by id.
 */
public class BaseContextSchoolInfo {

    private Long id;

    private Long ccsid;

    private Long sid;

    private int roleType;

    private Long rid;

    private BaseSchoolInfo schoolInfo;

    private BaseRoleInfo roleInfo;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BaseContextSchoolInfoDao myDao;

    private List<BaseClassInfo> classInfoList;

    private transient Long schoolInfo__resolvedKey;

    private transient Long roleInfo__resolvedKey;

    public BaseContextSchoolInfo() {
    }

    public BaseContextSchoolInfo(Long id, Long ccsid, Long sid, int roleType, Long rid) {
        this.id = id;
        this.ccsid = ccsid;
        this.sid = sid;
        this.roleType = roleType;
        this.rid = rid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBaseContextSchoolInfoDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCcsid() {
        return ccsid;
    }

    public void setCcsid(Long ccsid) {
        this.ccsid = ccsid;
    }

    public Long getSid() {
        return sid;
    }

    public void setSid(Long sid) {
        this.sid = sid;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public Long getRid() {
        return rid;
    }

    public void setRid(Long rid) {
        this.rid = rid;
    }

    /** To-one relationship, resolved on first access. */
    public BaseSchoolInfo getSchoolInfo() {
        Long __key = this.sid;
        // Reloads when sid no longer equals the key the cached school was loaded for. A null sid
        // loads on every call.
        if (schoolInfo__resolvedKey == null || !schoolInfo__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock. The result and its key are stored together under the
            // lock.
            BaseSchoolInfo schoolInfoNew = daoSession.getBaseSchoolInfoDao().load(__key);
            synchronized (this) {
                schoolInfo = schoolInfoNew;
            	schoolInfo__resolvedKey = __key;
            }
        }
        return schoolInfo;
    }

    public void setSchoolInfo(BaseSchoolInfo schoolInfo) {
        synchronized (this) {
            this.schoolInfo = schoolInfo;
            // sid takes the school's getId(). Linking a school whose id is still null sets sid to
            // null.
            sid = schoolInfo == null ? null : schoolInfo.getId();
            schoolInfo__resolvedKey = sid;
        }
    }

    /** To-one relationship, resolved on first access. */
    public BaseRoleInfo getRoleInfo() {
        Long __key = this.rid;
        // Same rule as getSchoolInfo, keyed by rid.
        if (roleInfo__resolvedKey == null || !roleInfo__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BaseRoleInfo roleInfoNew = daoSession.getBaseRoleInfoDao().load(__key);
            synchronized (this) {
                roleInfo = roleInfoNew;
            	roleInfo__resolvedKey = __key;
            }
        }
        return roleInfo;
    }

    public void setRoleInfo(BaseRoleInfo roleInfo) {
        synchronized (this) {
            this.roleInfo = roleInfo;
            // rid takes the role's getId(), so a role without an id clears rid.
            rid = roleInfo == null ? null : roleInfo.getId();
            roleInfo__resolvedKey = rid;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<BaseClassInfo> getClassInfoList() {
        // Lazy, double-checked load. The query runs outside the lock, and only the first list
        // stored is kept.
        if (classInfoList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<BaseClassInfo> classInfoListNew = daoSession.getBaseClassInfoDao()._queryBaseContextSchoolInfo_ClassInfoList(id);
            synchronized (this) {
                if(classInfoList == null) {
                    classInfoList = classInfoListNew;
                }
            }
        }
        return classInfoList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetClassInfoList() {
        // The next getClassInfoList call queries again. Lists already returned are not changed.
        classInfoList = null;
    }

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
