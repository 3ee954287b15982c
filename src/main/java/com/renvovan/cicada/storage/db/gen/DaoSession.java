/*
 * Builds one unit of work over the database that holds a DAO for each of eleven entities. The
 * constructor copies each entity's config from the master's map and gives the copy its own
 * identity scope. It builds each DAO from its copy and then registers the DAO under its entity
 * class, which lets the generic AbstractDaoSession methods dispatch by object type. Entities
 * loaded in this session are cached per config until clear() runs. Getters hand out the same DAO
 * instances for the life of the session.
 */
package com.renvovan.cicada.storage.db.gen;

import com.renvovan.cicada.business.appliance.home.domain.ApplianceInfo;
import com.renvovan.cicada.business.appliance.home.domain.PermissionInfo;
import com.renvovan.cicada.business.msg.domain.ChatUserInfo;
import com.renvovan.cicada.business.pickupassistant.domain.AttendanceCardInfo;
import com.renvovan.cicada.storage.db.model.BaseChildInfo;
import com.renvovan.cicada.storage.db.model.BaseClassInfo;
import com.renvovan.cicada.storage.db.model.BaseContextInfo;
import com.renvovan.cicada.storage.db.model.BaseContextSchoolInfo;
import com.renvovan.cicada.storage.db.model.BaseContextUserInfo;
import com.renvovan.cicada.storage.db.model.BaseRoleInfo;
import com.renvovan.cicada.storage.db.model.BaseSchoolInfo;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding the DAOs of all entities.
 *
 * @see AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each config is this session's private clone and holds the identity scope of the DAO beside
     * it; the DAO is built from that config.
     */
    private final DaoConfig permissionInfoDaoConfig;
    private final PermissionInfoDao permissionInfoDao;

    private final DaoConfig applianceInfoDaoConfig;
    private final ApplianceInfoDao applianceInfoDao;

    private final DaoConfig chatUserInfoDaoConfig;
    private final ChatUserInfoDao chatUserInfoDao;

    private final DaoConfig attendanceCardInfoDaoConfig;
    private final AttendanceCardInfoDao attendanceCardInfoDao;

    private final DaoConfig baseClassInfoDaoConfig;
    private final BaseClassInfoDao baseClassInfoDao;

    private final DaoConfig baseSchoolInfoDaoConfig;
    private final BaseSchoolInfoDao baseSchoolInfoDao;

    private final DaoConfig baseChildInfoDaoConfig;
    private final BaseChildInfoDao baseChildInfoDao;

    private final DaoConfig baseContextSchoolInfoDaoConfig;
    private final BaseContextSchoolInfoDao baseContextSchoolInfoDao;

    private final DaoConfig baseContextUserInfoDaoConfig;
    private final BaseContextUserInfoDao baseContextUserInfoDao;

    private final DaoConfig baseRoleInfoDaoConfig;
    private final BaseRoleInfoDao baseRoleInfoDao;

    private final DaoConfig baseContextInfoDaoConfig;
    private final BaseContextInfoDao baseContextInfoDao;

    /**
     * daoConfigMap must hold an entry for each of the eleven DAO classes. For a missing one, get
     * returns null and the call to clone() throws NullPointerException. The same type is applied to
     * every config before any DAO is built.
     */
    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // AbstractDaoSession keeps the database; each DAO reaches it and the other DAOs through
        // the session passed as this.
        super(db);

        // Cloning keeps initIdentityScope and clearIdentityScope local to this session; e.g. with
        // IdentityScopeType.Session, loading key 3 twice here yields one object, while another
        // session gets its own.
        permissionInfoDaoConfig = daoConfigMap.get(PermissionInfoDao.class).clone();
        // With IdentityScopeType.None no cache is set up, and each load builds a fresh entity
        // object.
        permissionInfoDaoConfig.initIdentityScope(type);

        applianceInfoDaoConfig = daoConfigMap.get(ApplianceInfoDao.class).clone();
        applianceInfoDaoConfig.initIdentityScope(type);

        chatUserInfoDaoConfig = daoConfigMap.get(ChatUserInfoDao.class).clone();
        chatUserInfoDaoConfig.initIdentityScope(type);

        attendanceCardInfoDaoConfig = daoConfigMap.get(AttendanceCardInfoDao.class).clone();
        attendanceCardInfoDaoConfig.initIdentityScope(type);

        baseClassInfoDaoConfig = daoConfigMap.get(BaseClassInfoDao.class).clone();
        baseClassInfoDaoConfig.initIdentityScope(type);

        baseSchoolInfoDaoConfig = daoConfigMap.get(BaseSchoolInfoDao.class).clone();
        baseSchoolInfoDaoConfig.initIdentityScope(type);

        baseChildInfoDaoConfig = daoConfigMap.get(BaseChildInfoDao.class).clone();
        baseChildInfoDaoConfig.initIdentityScope(type);

        baseContextSchoolInfoDaoConfig = daoConfigMap.get(BaseContextSchoolInfoDao.class).clone();
        baseContextSchoolInfoDaoConfig.initIdentityScope(type);

        baseContextUserInfoDaoConfig = daoConfigMap.get(BaseContextUserInfoDao.class).clone();
        baseContextUserInfoDaoConfig.initIdentityScope(type);

        baseRoleInfoDaoConfig = daoConfigMap.get(BaseRoleInfoDao.class).clone();
        baseRoleInfoDaoConfig.initIdentityScope(type);

        baseContextInfoDaoConfig = daoConfigMap.get(BaseContextInfoDao.class).clone();
        baseContextInfoDaoConfig.initIdentityScope(type);

        // A DAO takes its identity scope from the config when constructed, which is why every
        // initIdentityScope call comes first.
        permissionInfoDao = new PermissionInfoDao(permissionInfoDaoConfig, this);
        applianceInfoDao = new ApplianceInfoDao(applianceInfoDaoConfig, this);
        chatUserInfoDao = new ChatUserInfoDao(chatUserInfoDaoConfig, this);
        attendanceCardInfoDao = new AttendanceCardInfoDao(attendanceCardInfoDaoConfig, this);
        baseClassInfoDao = new BaseClassInfoDao(baseClassInfoDaoConfig, this);
        baseSchoolInfoDao = new BaseSchoolInfoDao(baseSchoolInfoDaoConfig, this);
        baseChildInfoDao = new BaseChildInfoDao(baseChildInfoDaoConfig, this);
        baseContextSchoolInfoDao = new BaseContextSchoolInfoDao(baseContextSchoolInfoDaoConfig, this);
        baseContextUserInfoDao = new BaseContextUserInfoDao(baseContextUserInfoDaoConfig, this);
        baseRoleInfoDao = new BaseRoleInfoDao(baseRoleInfoDaoConfig, this);
        baseContextInfoDao = new BaseContextInfoDao(baseContextInfoDaoConfig, this);

        // Maps each entity class to its DAO. The class must be the entity that DAO is typed on;
        // for example, PermissionInfo goes with PermissionInfoDao, which extends
        // AbstractDao<PermissionInfo, Long>.
        registerDao(PermissionInfo.class, permissionInfoDao);
        // Session methods that take a bare entity, such as insert(Object), find the DAO by the
        // entity's runtime class, so an unregistered class makes them throw.
        registerDao(ApplianceInfo.class, applianceInfoDao);
        registerDao(ChatUserInfo.class, chatUserInfoDao);
        registerDao(AttendanceCardInfo.class, attendanceCardInfoDao);
        registerDao(BaseClassInfo.class, baseClassInfoDao);
        registerDao(BaseSchoolInfo.class, baseSchoolInfoDao);
        registerDao(BaseChildInfo.class, baseChildInfoDao);
        registerDao(BaseContextSchoolInfo.class, baseContextSchoolInfoDao);
        registerDao(BaseContextUserInfo.class, baseContextUserInfoDao);
        registerDao(BaseRoleInfo.class, baseRoleInfoDao);
        registerDao(BaseContextInfo.class, baseContextInfoDao);
    }
    
    /**
     * Calls clearIdentityScope() on every config this session holds. A DAO added to the session is left out unless
     * its config is listed here as well.
     */
    public void clear() {
        // Only cached entity objects are dropped; rows in the database stay, and the next load
        // reads them into new objects.
        permissionInfoDaoConfig.clearIdentityScope();
        applianceInfoDaoConfig.clearIdentityScope();
        chatUserInfoDaoConfig.clearIdentityScope();
        attendanceCardInfoDaoConfig.clearIdentityScope();
        baseClassInfoDaoConfig.clearIdentityScope();
        baseSchoolInfoDaoConfig.clearIdentityScope();
        baseChildInfoDaoConfig.clearIdentityScope();
        baseContextSchoolInfoDaoConfig.clearIdentityScope();
        baseContextUserInfoDaoConfig.clearIdentityScope();
        baseRoleInfoDaoConfig.clearIdentityScope();
        baseContextInfoDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the instance built in the constructor on every call; DAOs from different sessions
     * keep separate caches.
     */
    public PermissionInfoDao getPermissionInfoDao() {
        return permissionInfoDao;
    }

    public ApplianceInfoDao getApplianceInfoDao() {
        return applianceInfoDao;
    }

    public ChatUserInfoDao getChatUserInfoDao() {
        return chatUserInfoDao;
    }

    public AttendanceCardInfoDao getAttendanceCardInfoDao() {
        return attendanceCardInfoDao;
    }

    public BaseClassInfoDao getBaseClassInfoDao() {
        return baseClassInfoDao;
    }

    public BaseSchoolInfoDao getBaseSchoolInfoDao() {
        return baseSchoolInfoDao;
    }

    public BaseChildInfoDao getBaseChildInfoDao() {
        return baseChildInfoDao;
    }

    public BaseContextSchoolInfoDao getBaseContextSchoolInfoDao() {
        return baseContextSchoolInfoDao;
    }

    public BaseContextUserInfoDao getBaseContextUserInfoDao() {
        return baseContextUserInfoDao;
    }

    public BaseRoleInfoDao getBaseRoleInfoDao() {
        return baseRoleInfoDao;
    }

    public BaseContextInfoDao getBaseContextInfoDao() {
        return baseContextInfoDao;
    }

}
