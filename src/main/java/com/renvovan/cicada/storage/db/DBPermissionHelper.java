/*
 * Reads and replaces the locally stored permission and app-module tables through two greenDAO
 * DAOs, and answers permission questions from those rows and from the cached login response.
 * getInstance must run first, because it loads the shared static DAO fields that every query
 * method uses. insertPermissionAndAppInfoList wipes and refills both tables from a list of
 * per-school entries. The query methods then filter the rows by school, module code, the
 * frequently flag and module type, sorting apps by ascending sortNum. The school-list methods turn
 * matching permission rows into school ids and resolve them through DBContactsHelper.
 */
package com.renvovan.cicada.storage.db;

import android.content.Context;

import com.renvovan.cicada.business.appliance.home.domain.ApplianceInfo;
import com.renvovan.cicada.business.appliance.home.domain.PermissionAndAppInfo;
import com.renvovan.cicada.business.appliance.home.domain.PermissionInfo;
import com.renvovan.cicada.storage.db.gen.ApplianceInfoDao;
import com.renvovan.cicada.storage.db.gen.PermissionInfoDao;
import com.renvovan.cicada.storage.db.model.BaseSchoolInfo;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DBPermissionHelper {

    /**
     * Created on the first getInstance call and returned unchanged on every later call.
     */
    private static volatile DBPermissionHelper instance = null;
    /**
     * Shared by all instance methods and null until getInstance has run once.
     */
    private static ApplianceInfoDao applianceInfoDao;
    private static PermissionInfoDao permissionInfoDao;

    public static DBPermissionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBPermissionHelper();
        }
        // Runs even when the instance already exists, so both DAO fields follow whatever session
        // DBManager returns for this context.
        applianceInfoDao = DBManager.getInstance(context).getDaoSession().getApplianceInfoDao();
        permissionInfoDao = DBManager.getInstance(context).getDaoSession().getPermissionInfoDao();
        return instance;
    }

    /**
     * 获取有「数据分析」权限的学校列表
     */
    public List<BaseSchoolInfo> getAnalysisPermissionSchoolList(Context context) {
        List<BaseSchoolInfo> baseSchoolInfoList = new ArrayList<>();
        // Takes every "analysis" permission row across all schools, so a school with several such
        // rows adds its id to schoolIdList more than once.
        List<PermissionInfo> permissionInfoList = permissionInfoDao.queryBuilder().where(PermissionInfoDao.Properties.ModuleCode.eq("analysis"))
                .list();
        // With no matching rows the lookup is skipped and the empty list from above is returned,
        // never null.
        if (CollectionUtils.isNotEmpty(permissionInfoList)) {
            List<Long> schoolIdList = new ArrayList<>();
            for (PermissionInfo permissionInfo : permissionInfoList) {
                schoolIdList.add(permissionInfo.getSchoolId());
            }
            // The order and contents of the returned schools depend on getSchoolListByIds.
            baseSchoolInfoList = DBContactsHelper.getInstance(context).getSchoolListByIds(schoolIdList);
        }
        return baseSchoolInfoList;
    }

    /**
     * 获取当前学校的应用信息列表
     */
    public List<ApplianceInfo> getApplianceInfoListBySchoolId(long schoolId) {
        // Excludes the "analysis" module and does not filter on frequently, so frequent and other
        // apps both appear, ordered by sortNum.
        List<ApplianceInfo> list = applianceInfoDao.queryBuilder().where(ApplianceInfoDao.Properties.SchoolId.eq(schoolId),
                ApplianceInfoDao.Properties.ModuleCode.notEq("analysis")).orderAsc(ApplianceInfoDao.Properties.SortNum).list();
        // A null or empty query result becomes a fresh list, so callers never receive null.
        if (CollectionUtils.isEmpty(list)) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Narrows getApplianceInfoListBySchoolId to non-frequent apps of one type; for example,
     * schoolId 7 with moduleType 2 returns school 7's non-analysis type-2 apps whose frequently is
     * 0, in sortNum order.
     */
    public List<ApplianceInfo> getApplianceInfoListBySchoolIdWithType(long schoolId, int moduleType) {
        List<ApplianceInfo> list = applianceInfoDao.queryBuilder().where(ApplianceInfoDao.Properties.SchoolId.eq(schoolId),
                ApplianceInfoDao.Properties.ModuleCode.notEq("analysis"),
                ApplianceInfoDao.Properties.Frequently.eq(0),
                ApplianceInfoDao.Properties.ModuleType.eq(moduleType)).orderAsc(ApplianceInfoDao.Properties.SortNum).list();
        if (CollectionUtils.isEmpty(list)) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 获取有「家校管理」权限的学校列表
     */
    public List<BaseSchoolInfo> getChildPermissionSchoolList(Context context) {
        List<BaseSchoolInfo> baseSchoolInfoList = new ArrayList<>();
        // Same flow as getAnalysisPermissionSchoolList, keyed on the "childManage" module code.
        List<PermissionInfo> permissionInfoList = permissionInfoDao.queryBuilder().where(PermissionInfoDao.Properties.ModuleCode.eq("childManage"))
                .list();
        if (CollectionUtils.isNotEmpty(permissionInfoList)) {
            List<Long> schoolIdList = new ArrayList<>();
            for (PermissionInfo permissionInfo : permissionInfoList) {
                schoolIdList.add(permissionInfo.getSchoolId());
            }
            baseSchoolInfoList = DBContactsHelper.getInstance(context).getSchoolListByIds(schoolIdList);
        }
        return baseSchoolInfoList;
    }


    /**
     * 取校园应用 根据schoolId取当前学校置为常用的应用列表
     */
    public List<ApplianceInfo> getFrequentlyApplianceInfoListBySchoolId(long schoolId) {
        List<ApplianceInfo> list = applianceInfoDao.queryBuilder().where(ApplianceInfoDao.Properties.SchoolId.eq(schoolId),
                ApplianceInfoDao.Properties.ModuleCode.notEq("analysis"),
                ApplianceInfoDao.Properties.Frequently.eq(1)).orderAsc(ApplianceInfoDao.Properties.SortNum).list();
        if (CollectionUtils.isEmpty(list)) {
            list = new ArrayList<>();
        }
        // Caps the result at three in sortNum order: with frequent apps of sortNum 1 to 5, only 1,
        // 2 and 3 come back, as a subList view of the query list.
        if (list.size() <= 3) {
            return list;
        } else {
            return list.subList(0, 3);
        }
    }

    /**
     * 根据schoolId取当前学校对应的权限列表
     */
    public List<PermissionInfo> getPermissionListBySchoolId(String schoolId) {
        // Takes schoolId as a String, unlike the long used by the other school queries, and passes
        // it straight into the SchoolId condition.
        List<PermissionInfo> list = permissionInfoDao.queryBuilder().where(PermissionInfoDao.Properties.SchoolId.eq(schoolId)).list();
        if (CollectionUtils.isEmpty(list)) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 获取有「教师管理」权限的学校列表
     */
    public List<BaseSchoolInfo> getTeacherPermissionSchoolList(Context context) {
        List<BaseSchoolInfo> baseSchoolInfoList = new ArrayList<>();
        // Same flow again, keyed on "teacherManage".
        List<PermissionInfo> permissionInfoList = permissionInfoDao.queryBuilder().where(PermissionInfoDao.Properties.ModuleCode.eq("teacherManage"))
                .list();
        if (CollectionUtils.isNotEmpty(permissionInfoList)) {
            List<Long> schoolIdList = new ArrayList<>();
            for (PermissionInfo permissionInfo : permissionInfoList) {
                schoolIdList.add(permissionInfo.getSchoolId());
            }
            baseSchoolInfoList = DBContactsHelper.getInstance(context).getSchoolListByIds(schoolIdList);
        }
        return baseSchoolInfoList;
    }

    /**
     * 取校园应用 根据schoolId取当前学校未置为常用的应用列表
     */
    public List<ApplianceInfo> getUnfrequentlyApplianceInfoListBySchoolId(long schoolId) {
        // Returns the rest of the school's non-analysis apps, those with frequently 0, without the
        // three-item cap.
        List<ApplianceInfo> list = applianceInfoDao.queryBuilder().where(ApplianceInfoDao.Properties.SchoolId.eq(schoolId),
                ApplianceInfoDao.Properties.ModuleCode.notEq("analysis"),
                ApplianceInfoDao.Properties.Frequently.eq(0)).orderAsc(ApplianceInfoDao.Properties.SortNum).list();
        if (CollectionUtils.isEmpty(list)) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 判断当前学校是否有「家校管理」权限
     */
    public boolean hasChildPermissionForSchool(long schoolId) {
        List<PermissionInfo> permissionInfoList = permissionInfoDao.queryBuilder().where(PermissionInfoDao.Properties.SchoolId.eq(schoolId),
                PermissionInfoDao.Properties.ModuleCode.eq("childManage"))
                .list();
        return CollectionUtils.isNotEmpty(permissionInfoList);
    }

    /**
     * 是否有常用应用
     */
    public boolean hasFrequentlyApp(long schoolId) {
        // The three-item cap cannot empty a non-empty list, so this is true exactly when the
        // school has any frequent non-analysis app.
        List<ApplianceInfo> applianceInfoList = getFrequentlyApplianceInfoListBySchoolId(schoolId);
        return CollectionUtils.isNotEmpty(applianceInfoList);
    }

    /**
     * 是否存在当前的权限
     */
    public boolean hasPermission(String moduleCode) {
        // Matches the code in any school; the two-argument overload limits the check to one
        // school.
        List<PermissionInfo> permissionInfoList = permissionInfoDao.queryBuilder().where(PermissionInfoDao.Properties.ModuleCode.eq(moduleCode)).list();
        return CollectionUtils.isNotEmpty(permissionInfoList);
    }

    /**
     * 是否有某校某个权限
     */
    public boolean hasPermission(String moduleCode, long schoolId) {
        List<PermissionInfo> permissionInfoList = permissionInfoDao.queryBuilder().where(PermissionInfoDao.Properties.SchoolId.eq(schoolId),
                PermissionInfoDao.Properties.ModuleCode.eq(moduleCode))
                .list();
        return CollectionUtils.isNotEmpty(permissionInfoList);
    }

    public boolean hasSendLeaveRequestPermission() {
        // Reads the login response cached under "user_info" through the StartupConfig context;
        // with no cached user there is no permission.
        LoginResponse userInfo = (LoginResponse) CacheUtils.getObject(StartupConfig.getContext(), "user_info");
        if (userInfo == null) {
            return false;
        }
        // Grants the permission only when the user context exists and its customerType is 1, the
        // same test msgFragmentShowPublish names isParent.
        return userInfo.getLiteUserContext() != null && 1 == userInfo.getLiteUserContext().getCustomerType();
    }

    public boolean hasSendMasterLetterPermission() {
        LoginResponse userInfo = (LoginResponse) CacheUtils.getObject(StartupConfig.getContext(), "user_info");
        if (userInfo == null) {
            return false;
        }
        // Same customerType 1 test as hasSendLeaveRequestPermission.
        return userInfo.getLiteUserContext() != null && 1 == userInfo.getLiteUserContext().getCustomerType();
    }

    public boolean hasSendWarnRequestPermission() {
        LoginResponse userInfo = (LoginResponse) CacheUtils.getObject(StartupConfig.getContext(), "user_info");
        if (userInfo == null) {
            return false;
        }
        // Same customerType 1 test as hasSendLeaveRequestPermission.
        return userInfo.getLiteUserContext() != null && 1 == userInfo.getLiteUserContext().getCustomerType();
    }

    public boolean hasTeacherPermissionForSchool(long schoolId) {
        List<PermissionInfo> permissionInfoList = permissionInfoDao.queryBuilder().where(PermissionInfoDao.Properties.SchoolId.eq(schoolId),
                PermissionInfoDao.Properties.ModuleCode.eq("teacherManage"))
                .list();
        return CollectionUtils.isNotEmpty(permissionInfoList);
    }

    public synchronized void insertPermissionAndAppInfoList(Context context, final List<PermissionAndAppInfo> permissionAndAppInfoList) {
        // The work is queued on greenDAO's async session and runs as one transaction, so this
        // method returns before the rows change. synchronized covers only the queuing.
        DBManager.getInstance(context).getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Deletes all app rows for every school first, so a null or empty input leaves the
                // table empty.
                applianceInfoDao.deleteAll();
                if (CollectionUtils.isNotEmpty(permissionAndAppInfoList)) {
                    for (PermissionAndAppInfo permissionAndAppInfo : permissionAndAppInfoList) {
                        if (CollectionUtils.isNotEmpty(permissionAndAppInfo.getMyApps())) {
                            for (ApplianceInfo applianceInfo : permissionAndAppInfo.getMyApps()) {
                                // Sets the entry's school id before the unique key is built,
                                // because the key is built from it.
                                applianceInfo.setSchoolId(permissionAndAppInfo.getSchoolId());
                                // Builds the key from the decimal school id followed by the app
                                // id: school 12 with app 345 gives "12345". Because
                                // MODULE_UNIQUE_KEY is UNIQUE, insertOrReplace replaces an earlier
                                // row with the same key.
                                applianceInfo.setModuleUniqueKey("" + applianceInfo.getSchoolId() + applianceInfo.getId());
                                applianceInfoDao.insertOrReplace(applianceInfo);
                            }
                        }
                    }
                }

                // Clears and rebuilds the permission rows in the same transaction as the app rows.
                permissionInfoDao.deleteAll();
                if (CollectionUtils.isNotEmpty(permissionAndAppInfoList)) {
                    for (PermissionAndAppInfo permissionAndAppInfo : permissionAndAppInfoList) {
                        if (CollectionUtils.isNotEmpty(permissionAndAppInfo.getModules())) {
                            for (PermissionInfo permissionInfo : permissionAndAppInfo.getModules()) {
                                permissionInfo.setSchoolId(permissionAndAppInfo.getSchoolId());
                                permissionInfoDao.insertOrReplace(permissionInfo);
                            }
                        }
                    }
                }
            }
        });
    }

    public boolean msgFragmentShowPublish() {
        LoginResponse userInfo = (LoginResponse) CacheUtils.getObject(StartupConfig.getContext(), "user_info");
        // customerType 1 alone is enough to show publishing, without any permission lookup.
        boolean isParent = userInfo != null && userInfo.getLiteUserContext() != null
                && 1 == userInfo.getLiteUserContext().getCustomerType();
        if (isParent) {
            return true;
        }

        // Otherwise, any permission row in any school with one of these three module codes is
        // enough.
        List<PermissionInfo> permissionInfos = permissionInfoDao.queryBuilder().where(PermissionInfoDao.Properties.ModuleCode.in("rHomework", "rMessageNotice", "rSchoolNotice")).list();
        return CollectionUtils.isNotEmpty(permissionInfos);
    }
}
