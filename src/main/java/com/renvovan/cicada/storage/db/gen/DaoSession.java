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

import org.greenrobot.greendao.c.d;
import org.greenrobot.greendao.c_2;
import org.greenrobot.greendao.d.a_2;

/**
 * Session holding the DAOs of all entities.
 *
 * @see c_2
 */
public class DaoSession extends c_2 {

    /**
     * Every config and DAO field is final and set once in the constructor, so each getter returns
     * the same DAO for the life of the session.
     */
    private final a_2 permissionInfoDaoConfig;
    private final PermissionInfoDao permissionInfoDao;

    private final a_2 applianceInfoDaoConfig;
    private final ApplianceInfoDao applianceInfoDao;

    private final a_2 chatUserInfoDaoConfig;
    private final ChatUserInfoDao chatUserInfoDao;

    private final a_2 attendanceCardInfoDaoConfig;
    private final AttendanceCardInfoDao attendanceCardInfoDao;

    private final a_2 baseClassInfoDaoConfig;
    private final BaseClassInfoDao baseClassInfoDao;

    private final a_2 baseSchoolInfoDaoConfig;
    private final BaseSchoolInfoDao baseSchoolInfoDao;

    private final a_2 baseChildInfoDaoConfig;
    private final BaseChildInfoDao baseChildInfoDao;

    private final a_2 baseContextSchoolInfoDaoConfig;
    private final BaseContextSchoolInfoDao baseContextSchoolInfoDao;

    private final a_2 baseContextUserInfoDaoConfig;
    private final BaseContextUserInfoDao baseContextUserInfoDao;

    private final a_2 baseRoleInfoDaoConfig;
    private final BaseRoleInfoDao baseRoleInfoDao;

    private final a_2 baseContextInfoDaoConfig;
    private final BaseContextInfoDao baseContextInfoDao;

    /**
     * daoConfigMap must hold an entry for each of the eleven DAO classes. For a missing one, get
     * returns null and the call to a() throws NullPointerException. The same type is applied to
     * every config before any DAO is built.
     */
    public DaoSession(org.greenrobot.greendao.b.a_2 db, d type, Map<Class<? extends org.greenrobot.greendao.a_2<?, ?>>, a_2>
            daoConfigMap) {
        super(db);

        // Each config is taken from the map and has type applied before the DAO that uses it
        // exists. A new entity needs its own pair of lines here, plus a field, a constructor call,
        // a registration and a clear() entry.
        permissionInfoDaoConfig = daoConfigMap.get(PermissionInfoDao.class).a();
        permissionInfoDaoConfig.a(type);

        applianceInfoDaoConfig = daoConfigMap.get(ApplianceInfoDao.class).a();
        applianceInfoDaoConfig.a(type);

        chatUserInfoDaoConfig = daoConfigMap.get(ChatUserInfoDao.class).a();
        chatUserInfoDaoConfig.a(type);

        attendanceCardInfoDaoConfig = daoConfigMap.get(AttendanceCardInfoDao.class).a();
        attendanceCardInfoDaoConfig.a(type);

        baseClassInfoDaoConfig = daoConfigMap.get(BaseClassInfoDao.class).a();
        baseClassInfoDaoConfig.a(type);

        baseSchoolInfoDaoConfig = daoConfigMap.get(BaseSchoolInfoDao.class).a();
        baseSchoolInfoDaoConfig.a(type);

        baseChildInfoDaoConfig = daoConfigMap.get(BaseChildInfoDao.class).a();
        baseChildInfoDaoConfig.a(type);

        baseContextSchoolInfoDaoConfig = daoConfigMap.get(BaseContextSchoolInfoDao.class).a();
        baseContextSchoolInfoDaoConfig.a(type);

        baseContextUserInfoDaoConfig = daoConfigMap.get(BaseContextUserInfoDao.class).a();
        baseContextUserInfoDaoConfig.a(type);

        baseRoleInfoDaoConfig = daoConfigMap.get(BaseRoleInfoDao.class).a();
        baseRoleInfoDaoConfig.a(type);

        baseContextInfoDaoConfig = daoConfigMap.get(BaseContextInfoDao.class).a();
        baseContextInfoDaoConfig.a(type);

        // DAOs are built only after all configs are ready. Each one takes its own config and this
        // session as arguments.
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
        // a_2<PermissionInfo, Long>.
        registerDao(PermissionInfo.class, permissionInfoDao);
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
     * Calls c() on every config this session holds. A DAO added to the session is left out unless
     * its config is listed here as well.
     */
    public void clear() {
        permissionInfoDaoConfig.c();
        applianceInfoDaoConfig.c();
        chatUserInfoDaoConfig.c();
        attendanceCardInfoDaoConfig.c();
        baseClassInfoDaoConfig.c();
        baseSchoolInfoDaoConfig.c();
        baseChildInfoDaoConfig.c();
        baseContextSchoolInfoDaoConfig.c();
        baseContextUserInfoDaoConfig.c();
        baseRoleInfoDaoConfig.c();
        baseContextInfoDaoConfig.c();
    }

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
