/*
 * Holds one child's stored record for greenDAO: profile fields plus two lazily loaded lists, the
 * classes and the attendance cards linked to the child by childId. Records come from the full
 * constructor, a copy of the ChildInfo domain object, or an Android Parcel. After __setDaoSession
 * attaches a session, the list getters query and cache their results, and delete, update and
 * refresh go through the entity's own DAO. Without a session those three throw DaoException, as do
 * the list getters while nothing is cached. Each reset method drops a cached list so the next get
 * queries again.
 */
package com.renvovan.cicada.storage.db.model;

import android.os.Parcel;

import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.pickupassistant.domain.AttendanceCardInfo;
import com.renvovan.cicada.storage.db.gen.BaseChildInfoDao;
import com.renvovan.cicada.storage.db.gen.DaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class BaseChildInfo {

    /**
     * Key passed to both relation queries, so it must be set before the first getClassInfoList or
     * getCardInfos call.
     */
    private Long childId;

    private Long ccid;

    private Long crcid;

    private String childName;

    private String childIcon;

    private Integer childAge;

    private String childSex;

    private String qrCode;

    private Long childBirth;

    private Float weight;

    private Float height;

    private String childNamePinyin;

    private String relation;

    private String address;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient BaseChildInfoDao myDao;

    /**
     * Cached class query result; null means not yet loaded or reset, and a non-null list is
     * returned as is without querying again.
     */
    private List<BaseClassInfo> classInfoList;

    private List<AttendanceCardInfo> cardInfos;


    public BaseChildInfo() {
    }

    /**
     * Sets all fourteen fields in argument order; relation lists and the session stay unset.
     */
    public BaseChildInfo(Long childId, Long ccid, Long crcid, String childName, String childIcon, Integer childAge, String childSex, String qrCode, Long childBirth, Float weight, Float height, String childNamePinyin, String relation, String address) {
        this.childId = childId;
        this.ccid = ccid;
        this.crcid = crcid;
        this.childName = childName;
        this.childIcon = childIcon;
        this.childAge = childAge;
        this.childSex = childSex;
        this.qrCode = qrCode;
        this.childBirth = childBirth;
        this.weight = weight;
        this.height = height;
        this.childNamePinyin = childNamePinyin;
        this.relation = relation;
        this.address = address;
    }

    /**
     * Copies twelve profile fields from the domain object; ccid and crcid are not copied and stay
     * null, and a null childInfo throws NullPointerException on the first getter.
     */
    public BaseChildInfo(ChildInfo childInfo) {
        this.childId = childInfo.getChildId();
        this.childName = childInfo.getChildName();
        this.childIcon = childInfo.getChildIcon();
        this.childAge = childInfo.getChildAge();
        this.childSex = childInfo.getChildSex();
        this.qrCode = childInfo.getQrCode();
        this.childBirth = childInfo.getChildBirth();
        this.weight = childInfo.getWeight();
        this.height = childInfo.getHeight();
        this.childNamePinyin = childInfo.getChildNamePinyin();
        this.relation = childInfo.getRelation();
        this.address = childInfo.getAddress();
    }


    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null also clears myDao, after which delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getBaseChildInfoDao() : null;
    }

    public Long getChildId() {
        return childId;
    }

    public void setChildId(Long childId) {
        this.childId = childId;
    }

    public Long getCcid() {
        return ccid;
    }

    public void setCcid(Long ccid) {
        this.ccid = ccid;
    }

    public Long getCrcid() {
        return crcid;
    }

    public void setCrcid(Long crcid) {
        this.crcid = crcid;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getChildIcon() {
        return childIcon;
    }

    public void setChildIcon(String childIcon) {
        this.childIcon = childIcon;
    }

    public Integer getChildAge() {
        return childAge;
    }

    public void setChildAge(Integer childAge) {
        this.childAge = childAge;
    }

    public String getChildSex() {
        return childSex;
    }

    public void setChildSex(String childSex) {
        this.childSex = childSex;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public Long getChildBirth() {
        return childBirth;
    }

    public void setChildBirth(Long childBirth) {
        this.childBirth = childBirth;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public Float getHeight() {
        return height;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public String getChildNamePinyin() {
        return childNamePinyin;
    }

    public void setChildNamePinyin(String childNamePinyin) {
        this.childNamePinyin = childNamePinyin;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<BaseClassInfo> getClassInfoList() {
        // Only the first call, or the first after resetClassInfoList, queries; later calls return
        // the cached list.
        if (classInfoList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads can both run it; the re-check below
            // keeps whichever result is stored first.
            List<BaseClassInfo> classInfoListNew = daoSession.getBaseClassInfoDao()._queryBaseChildInfo_ClassInfoList(childId);
            synchronized (this) {
                // Re-checked under the lock so a list stored by another thread meanwhile is not
                // replaced.
                if(classInfoList == null) {
                    classInfoList = classInfoListNew;
                }
            }
        }
        return classInfoList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetClassInfoList() {
        // Synchronized on the same monitor as the store in getClassInfoList, so a reset cannot
        // interleave with storing a fresh result.
        classInfoList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<AttendanceCardInfo> getCardInfos() {
        if (cardInfos == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Same lazy load as getClassInfoList, keyed by childId against the attendance card
            // DAO.
            List<AttendanceCardInfo> cardInfosNew = daoSession.getAttendanceCardInfoDao()._queryBaseChildInfo_CardInfos(childId);
            synchronized (this) {
                if(cardInfos == null) {
                    cardInfos = cardInfosNew;
                }
            }
        }
        return cardInfos;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCardInfos() {
        cardInfos = null;
    }

    /**
     * Reads fields in a fixed order that must match the order they were written; reading out of
     * order shifts every later value.
     */
    protected BaseChildInfo(Parcel in) {
        // readValue keeps a type marker, so a boxed value written as null comes back null, which
        // readLong could not represent.
        this.childId = (Long) in.readValue(Long.class.getClassLoader());
        this.ccid = (Long) in.readValue(Long.class.getClassLoader());
        this.crcid = (Long) in.readValue(Long.class.getClassLoader());
        this.childName = in.readString();
        this.childIcon = in.readString();
        this.childAge = (Integer) in.readValue(Integer.class.getClassLoader());
        this.childSex = in.readString();
        this.qrCode = in.readString();
        this.childBirth = (Long) in.readValue(Long.class.getClassLoader());
        this.weight = (Float) in.readValue(Float.class.getClassLoader());
        this.height = (Float) in.readValue(Float.class.getClassLoader());
        this.childNamePinyin = in.readString();
        this.relation = in.readString();
        // Relation lists and the DAO session are not read, so a parceled copy is detached until
        // __setDaoSession is called.
        this.address = in.readString();
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is non-null only after __setDaoSession received a non-null session.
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
        // refresh reloads this entity's fields from the database through its DAO.
        myDao.refresh(this);
    }
}
