/*
 * Maps contact data between domain objects (ContextInfo, ChildInfo, ClassInfo and the like) and
 * greenDAO entity tables, and offers single-table lookups, upserts and deletes for classes,
 * schools, users, children, chat users and attendance cards. getInstance hands out one shared
 * helper, and each call refreshes the static DAO fields from sessions of DBManager's current
 * database, so it must run before any other method. insertContactsInfo wipes the context, child,
 * school, role, class and context-school tables and rebuilds them from one ContextInfo inside an
 * asynchronous transaction. getContextInfo reads that single context row back and rebuilds the
 * domain tree. A class reached through both a school and a child is merged by the ClassId upserts,
 * so one row carries both its school link (cscid) and its child link (cicid).
 */
package com.renvovan.cicada.storage.db;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.contact.domain.ContextSchoolInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.domain.RoleInfo;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.business.msg.domain.ChatUserInfo;
import com.renvovan.cicada.business.pickupassistant.domain.AttendanceCardInfo;
import com.renvovan.cicada.storage.db.gen.AttendanceCardInfoDao;
import com.renvovan.cicada.storage.db.gen.BaseChildInfoDao;
import com.renvovan.cicada.storage.db.gen.BaseClassInfoDao;
import com.renvovan.cicada.storage.db.gen.BaseContextInfoDao;
import com.renvovan.cicada.storage.db.gen.BaseContextSchoolInfoDao;
import com.renvovan.cicada.storage.db.gen.BaseContextUserInfoDao;
import com.renvovan.cicada.storage.db.gen.BaseRoleInfoDao;
import com.renvovan.cicada.storage.db.gen.BaseSchoolInfoDao;
import com.renvovan.cicada.storage.db.gen.ChatUserInfoDao;
import com.renvovan.cicada.storage.db.gen.DaoSession;
import com.renvovan.cicada.storage.db.model.BaseChildInfo;
import com.renvovan.cicada.storage.db.model.BaseClassInfo;
import com.renvovan.cicada.storage.db.model.BaseContextInfo;
import com.renvovan.cicada.storage.db.model.BaseContextSchoolInfo;
import com.renvovan.cicada.storage.db.model.BaseContextUserInfo;
import com.renvovan.cicada.storage.db.model.BaseRoleInfo;
import com.renvovan.cicada.storage.db.model.BaseSchoolInfo;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.PinyinUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DBContactsHelper {


    /**
     * Shared helper created lazily in getInstance; volatile so that the double-checked creation
     * publishes a fully built object to other threads.
     */
    private static volatile DBContactsHelper instance = null;
    /**
     * Static DAO fields shared by every helper instance; they stay null until the first
     * getInstance call, and all query methods read them.
     */
    private static BaseClassInfoDao classInfoDao;
    private static BaseRoleInfoDao roleInfoDao;
    private static BaseContextSchoolInfoDao contactSchoolInfoDao;
    private static BaseSchoolInfoDao schoolInfoDao;
    private static BaseContextUserInfoDao contactUserInfoDao;
    private static BaseChildInfoDao childInfoDao;
    private static BaseContextInfoDao contactInfoDao;
    private static ChatUserInfoDao chatUserInfoDao;
    private static AttendanceCardInfoDao cardInfoDao;

    /**
     * Public, so a helper can be built without getInstance, but its methods still rely on the
     * static DAOs that only getInstance assigns.
     */
    public DBContactsHelper() {
    }

    /**
     * Returns the shared helper after reassigning every DAO field. DBManager.getDaoSession builds
     * a new session on each call, so each DAO here may come from a different session. After
     * DBManager.closeDb, the next call points the DAOs at the newly opened database.
     */
    public static DBContactsHelper getInstance(Context context) {
        // 不加锁提高速度
        if (instance == null) {
            synchronized (DBContactsHelper.class) {
                // 加锁，防止instance被实例化两次
                if (instance == null) {
                    instance = new DBContactsHelper();
                }
            }
        }
        // 始终获取一个新的DAO对象
        classInfoDao = DBManager.getInstance(context).getDaoSession().getBaseClassInfoDao();
        roleInfoDao = DBManager.getInstance(context).getDaoSession().getBaseRoleInfoDao();
        contactSchoolInfoDao = DBManager.getInstance(context).getDaoSession().getBaseContextSchoolInfoDao();
        schoolInfoDao = DBManager.getInstance(context).getDaoSession().getBaseSchoolInfoDao();
        contactUserInfoDao = DBManager.getInstance(context).getDaoSession().getBaseContextUserInfoDao();
        childInfoDao = DBManager.getInstance(context).getDaoSession().getBaseChildInfoDao();
        contactInfoDao = DBManager.getInstance(context).getDaoSession().getBaseContextInfoDao();
        chatUserInfoDao = DBManager.getInstance(context).getDaoSession().getChatUserInfoDao();
        cardInfoDao = DBManager.getInstance(context).getDaoSession().getAttendanceCardInfoDao();

        return instance;
    }

    /**
     * Upsert keyed by ClassId, used when storing a child's classes. For a class already stored,
     * only cicid changes, so a school link (cscid) written earlier by updateSchoolClassInfo
     * survives; a new class is inserted as passed. Example: class 42 is stored with cscid 7, then
     * child 100 in class 42 arrives with cicid 100, and the row ends with cscid 7 and cicid 100.
     */
    private void updateChildClassInfo(BaseClassInfo baseClassInfo) {
        // unique() returns null when no row matches; greenDAO throws instead when more than one
        // row matches.
        BaseClassInfo classInfo = classInfoDao.queryBuilder().where(BaseClassInfoDao.Properties.ClassId
                .eq(baseClassInfo.getClassId())).unique();

        if (classInfo != null) {
            classInfo.setCicid(baseClassInfo.getCicid());
        } else {
            classInfo = baseClassInfo;
        }

        classInfoDao.insertOrReplace(classInfo);
    }

    /**
     * Upsert keyed by ClassId. A class not yet stored is inserted with the cscid the caller set.
     * For a stored class, every field other than cscid keeps its stored value.
     */
    private void updateSchoolClassInfo(BaseClassInfo baseClassInfo) {
        BaseClassInfo classInfo = classInfoDao.queryBuilder().where(BaseClassInfoDao.Properties.ClassId
                .eq(baseClassInfo.getClassId())).unique();

        if (classInfo != null) {
            classInfo.setCscid(baseClassInfo.getCscid());
        } else {
            classInfo = baseClassInfo;
        }
        classInfoDao.insertOrReplace(classInfo);
    }

    /**
     * Null when no class has this id.
     */
    public BaseClassInfo findClassInfoByClassId(long classId) {
        return classInfoDao.queryBuilder().where(BaseClassInfoDao.Properties.ClassId.eq(classId)).unique();
    }

    /**
     * Never returns null: an empty or null query result is replaced by a new empty list.
     */
    public List<BaseClassInfo> getBaseClassInfoListBySchoolId(long schoolId) {
        List<BaseClassInfo> baseClassInfoList = classInfoDao.queryBuilder().where(BaseClassInfoDao
                .Properties.SchoolId.eq(schoolId))
                .list();

        if (CollectionUtils.isEmpty(baseClassInfoList)) {
            baseClassInfoList = new ArrayList<>();
        }

        return baseClassInfoList;
    }

    /**
     * Wraps each stored class in a ClassInfo and yields an empty list, not null, when the school
     * has no classes; after the replacement, the isNotEmpty check only skips the loop for that
     * empty list.
     */
    public List<ClassInfo> getClassInfoListBySchoolId(long schoolId) {
        List<BaseClassInfo> baseClassInfoList = classInfoDao.queryBuilder().where(BaseClassInfoDao
                .Properties.SchoolId.eq(schoolId))
                .list();
        if (CollectionUtils.isEmpty(baseClassInfoList)) {
            baseClassInfoList = new ArrayList<>();
        }

        List<ClassInfo> classInfoList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(baseClassInfoList)) {
            Iterator<BaseClassInfo> baseClassInfoIterator = baseClassInfoList.iterator();

            while (baseClassInfoIterator.hasNext()) {

                classInfoList.add(new ClassInfo(baseClassInfoIterator.next()));
            }
        }

        return classInfoList;
    }

    /**
     * Edits a stored class in place and reports whether it existed. classTypeName is written into
     * customName. update() only rewrites an existing row, so an unknown classId returns false
     * without inserting anything.
     */
    public boolean updateClassInfo(long classId, String classTypeName, String className, String
            gradeName, long gradeId) {
        BaseClassInfo baseClassInfo = findClassInfoByClassId(classId);
        if (baseClassInfo != null) {
            baseClassInfo.setClassName(className);
            baseClassInfo.setCustomName(classTypeName);
            baseClassInfo.setGradeId(gradeId);
            baseClassInfo.setGradeName(gradeName);

            classInfoDao.update(baseClassInfo);

            return true;
        }

        return false;
    }

    /**
     * Deletes the class row found by classId; returns false when no row matches.
     */
    public boolean deleteClassByClassId(long classId) {
        BaseClassInfo baseClassInfo = findClassInfoByClassId(classId);
        if (baseClassInfo != null) {

            classInfoDao.delete(baseClassInfo);

            return true;
        }

        return false;
    }

    /**
     * Builds a fresh entity under the given school from the ClassInfo fields set here and upserts
     * it. cscid and cicid are not set on this entity, and insertOrReplace writes the whole row.
     * Returns false only for a null classInfo.
     */
    public boolean addClassInfo(long schoolId, ClassInfo classInfo) {
        if (classInfo != null) {
            BaseClassInfo baseClassInfo = new BaseClassInfo();
            baseClassInfo.setSchoolId(schoolId);
            baseClassInfo.setClassId(classInfo.getClassId());
            baseClassInfo.setClassName(classInfo.getClassName());
            baseClassInfo.setCustomName(classInfo.getCustomName());
            baseClassInfo.setGradeId(classInfo.getGradeId());
            baseClassInfo.setGradeName(classInfo.getGradeName());

            classInfoDao.insertOrReplace(baseClassInfo);

            return true;
        }


        return false;
    }

    /**
     * Loads every context-school row; returns an empty list, not null, when there are none.
     */
    public List<BaseContextSchoolInfo> getContextSchoolList() {
        List<BaseContextSchoolInfo> baseContextSchoolInfos = contactSchoolInfoDao.loadAll();
        if (CollectionUtils.isEmpty(baseContextSchoolInfos)) {
            baseContextSchoolInfos = new ArrayList<>();
        }

        return baseContextSchoolInfos;
    }

    /**
     * Null when no school has this id.
     */
    public BaseSchoolInfo getSchoolInfoBySchoolIdId(long schoolId) {
        return schoolInfoDao.queryBuilder().where(BaseSchoolInfoDao.Properties.SchoolId.eq
                (schoolId)).unique();
    }

    /**
     * Returns the schools whose SchoolId appears in the given list, using an SQL IN condition.
     */
    public List<BaseSchoolInfo> getSchoolListByIds(List<Long> schoolIdList) {
        return schoolInfoDao.queryBuilder().where(BaseSchoolInfoDao.Properties.SchoolId.in
                (schoolIdList)).list();
    }

    /**
     * All stored schools, or an empty list when there are none.
     */
    public List<BaseSchoolInfo> getSchoolList() {
        List<BaseSchoolInfo> baseSchoolInfoList = schoolInfoDao.loadAll();
        if (CollectionUtils.isEmpty(baseSchoolInfoList)) {
            baseSchoolInfoList = new ArrayList<>();
        }
        return baseSchoolInfoList;
    }

    /**
     * Query errors are swallowed, so null means not found or failed, including the case where
     * unique() finds more than one row.
     */
    public BaseContextUserInfo getUserInfoByUserId(String userId) {
        BaseContextUserInfo baseContextUserInfo = null;
        try {
            baseContextUserInfo = contactUserInfoDao.queryBuilder()
                    .where(BaseContextUserInfoDao.Properties.UserId
                            .eq(userId)).unique();
        } catch (Exception e) {
        }
        return baseContextUserInfo;
    }

    /**
     * Lists every stored contact except the logged-in user, whose id comes from AppPreferences.
     * Returns null, not an empty list, when no other contact is stored or the query throws.
     */
    public List<ContextUserInfo> getContextUserInfoList() {
        List<ContextUserInfo> contextUserInfoList = null;
        try {
            List<BaseContextUserInfo> baseContextUserInfoList = contactUserInfoDao.queryBuilder()
                    .where(BaseContextUserInfoDao.Properties.UserId.notEq(AppPreferences.getInstance().getUserId()))
                    .list();

            if (CollectionUtils.isNotEmpty(baseContextUserInfoList)) {
                contextUserInfoList = new ArrayList<>();
                Iterator<BaseContextUserInfo> userInfoIterator = baseContextUserInfoList.iterator();
                while (userInfoIterator.hasNext()) {
                    BaseContextUserInfo baseContextUserInfo = userInfoIterator.next();

                    contextUserInfoList.add(new ContextUserInfo(baseContextUserInfo));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contextUserInfoList;
    }

    /**
     * Looks up the logged-in user's own contact row; returns null when it is absent or the query
     * fails.
     */
    public ContextUserInfo getMyUserInfo() {
        BaseContextUserInfo baseContextUserInfo = null;
        try {
            baseContextUserInfo = contactUserInfoDao.queryBuilder()
                    .where(BaseContextUserInfoDao.Properties.UserId.eq(AppPreferences.getInstance().getUserId
                            ()))
                    .unique();
        } catch (Exception e) {
        }
        return baseContextUserInfo != null ? new ContextUserInfo(baseContextUserInfo) : null;
    }

    /**
     * Converts the stored child with this id to a ChildInfo, or returns null when none exists.
     */
    public ChildInfo getChildInfoByChildId(long childId) {
        BaseChildInfo baseChildInfo = childInfoDao.queryBuilder().where(BaseChildInfoDao.Properties
                .ChildId
                .eq(childId)).unique();
        return baseChildInfo != null ? new ChildInfo(baseChildInfo) : null;
    }

    /**
     * Upserts a child by ChildId. A new entity is always built from childInfo, and then the
     * ownership columns are chosen: an existing row keeps its ccid and crcid, while a child not
     * yet stored gets the logged-in user's id in both.
     */
    public void updateChildInfo(ChildInfo childInfo) {
        BaseChildInfo baseChildInfo = childInfoDao.queryBuilder().where(BaseChildInfoDao.Properties
                .ChildId
                .eq(childInfo
                        .getChildId())).unique();

        BaseChildInfo updateChildInfo = new BaseChildInfo(childInfo);

        if (baseChildInfo != null) {
            updateChildInfo.setCcid(baseChildInfo.getCcid());
            updateChildInfo.setCrcid(baseChildInfo.getCrcid());
            updateChildInfo.setChildIcon(childInfo.getChildIcon());

        } else {
            // Example: with user id 5 in preferences, a child not yet stored gets ccid 5 and crcid
            // 5; ccid is the column insertContactsInfo sets for own children, and crcid is the one
            // it sets for relatives.
            updateChildInfo.setCcid(AppPreferences.getInstance().getUserId());
            updateChildInfo.setCrcid(AppPreferences.getInstance().getUserId());
        }

        childInfoDao.insertOrReplace(updateChildInfo);
    }

    /**
     * Finds a chat user by ZlUserId; errors are swallowed and reported as null.
     */
    public ChatUserInfo getChatUserInfoWithUserId(String cicadaUserId) {
        ChatUserInfo chatUserInfo = null;
        try {
            chatUserInfo = chatUserInfoDao.queryBuilder()
                    .where(ChatUserInfoDao.Properties.ZlUserId.eq(cicadaUserId)).unique();
        } catch (Exception e) {
        }
        return chatUserInfo;
    }

    /**
     * Adds the chat user, or overwrites the row with the same key.
     */
    public void insertOrReplaceChatUserInfo(ChatUserInfo chatUserInfo) {
        chatUserInfoDao.insertOrReplace(chatUserInfo);
    }

    /**
     * Rewrites the icon, sex and nickname of the contact whose UserId equals cuiid; does nothing
     * when no contact matches.
     */
    public void updateUserInfo(Long cuiid, String iconUrl, String sex, String nickName) {
        BaseContextUserInfo baseContextUserInfo = contactUserInfoDao.queryBuilder()
                .where(BaseContextUserInfoDao.Properties.UserId
                        .eq(cuiid)).unique();
        if (baseContextUserInfo != null) {
            baseContextUserInfo.setUserIcon(iconUrl);
            baseContextUserInfo.setUserSex(sex);
            baseContextUserInfo.setUserNickName(nickName);

            contactUserInfoDao.insertOrReplace(baseContextUserInfo);
        }
    }

    /**
     * Rebuilds the whole contact tree from the stored context row, or returns null when the table
     * is empty. The query has no condition, so it depends on insertContactsInfo leaving at most
     * one row. It is synchronized on the helper, as are the two insert methods, but those only
     * enqueue work that runs later on the async session.
     */
    public synchronized ContextInfo getContextInfo() {
        BaseContextInfo baseContextInfo = contactInfoDao.queryBuilder().unique();

        ContextInfo contextInfo = null;
        if (baseContextInfo != null) {
            contextInfo = new ContextInfo(baseContextInfo);

            // 获取联系人用户信息
            BaseContextUserInfo baseContextUserInfo = baseContextInfo.getUserInfo();
            contextInfo.setUserInfo(new ContextUserInfo(baseContextUserInfo));

            // 获取学校列表信息
            List<BaseContextSchoolInfo> contextSchoolInfoList = baseContextInfo.getSchoolDetailList();
            if (CollectionUtils.isNotEmpty(contextSchoolInfoList)) {
                List<ContextSchoolInfo> contextSchoolInfos = new ArrayList<>();
                Iterator<BaseContextSchoolInfo> contextSchoolInfoIterator = contextSchoolInfoList.iterator();
                while (contextSchoolInfoIterator.hasNext()) {
                    BaseContextSchoolInfo baseContextSchoolInfo = contextSchoolInfoIterator.next();

                    ContextSchoolInfo contextSchoolInfo = new ContextSchoolInfo();
                    // Each school entry is copied into fresh domain objects: its role, role type,
                    // school and classes. The class list is always set, and is empty when the
                    // entry has none.
                    contextSchoolInfo.setRoleInfo(new RoleInfo(baseContextSchoolInfo.getRoleInfo()));
                    contextSchoolInfo.setRoleType(baseContextSchoolInfo.getRoleType());
                    contextSchoolInfo.setSchoolInfo(new SchoolInfo(baseContextSchoolInfo.getSchoolInfo()));

                    List<ClassInfo> classInfoList = new ArrayList<>();
                    if (CollectionUtils.isNotEmpty(baseContextSchoolInfo.getClassInfoList())) {
                        Iterator<BaseClassInfo> classInfoIterator = baseContextSchoolInfo.getClassInfoList().iterator();

                        while (classInfoIterator.hasNext()) {

                            classInfoList.add(new ClassInfo(classInfoIterator.next()));
                        }
                    }

                    contextSchoolInfo.setClassInfoList(classInfoList);

                    contextSchoolInfos.add(contextSchoolInfo);
                }

                contextInfo.setSchoolDetailList(contextSchoolInfos);
            }

            // 获取儿童信息
            List<BaseChildInfo> baseChildInfoList = baseContextInfo.getChildInfoList();
            if (CollectionUtils.isNotEmpty(baseChildInfoList)) {
                List<ChildInfo> childInfoList = new ArrayList<>();
                Iterator<BaseChildInfo> childInfoIterator = baseChildInfoList.iterator();
                while (childInfoIterator.hasNext()) {
                    BaseChildInfo baseChildInfo = childInfoIterator.next();

                    ChildInfo childInfo = new ChildInfo(baseChildInfo);
                    List<ClassInfo> classInfoList = new ArrayList<>();
                    if (CollectionUtils.isNotEmpty(baseChildInfo.getClassInfoList())) {
                        Iterator<BaseClassInfo> classInfoIterator = baseChildInfo.getClassInfoList
                                ().iterator();
                        while (classInfoIterator.hasNext()) {

                            classInfoList.add(new ClassInfo(classInfoIterator.next()));
                        }
                    }
                    childInfo.setChildClassInfos(classInfoList);
                    // Cards need no conversion, because the same AttendanceCardInfo type is stored
                    // by cardInfoDao and held by ChildInfo.
                    childInfo.setCardInfos(baseChildInfo.getCardInfos());

                    childInfoList.add(childInfo);
                }

                contextInfo.setChildInfoList(childInfoList);
            }

            // Relative children go through the same conversion as own children, but land in the
            // relative list.
            List<BaseChildInfo> baseRelativeChildInfoList = baseContextInfo
                    .getRelativeChildInfoList();
            if (CollectionUtils.isNotEmpty(baseRelativeChildInfoList)) {
                List<ChildInfo> relativeChildInfoList = new ArrayList<>();
                Iterator<BaseChildInfo> relativeChildInfoIterator =
                        baseRelativeChildInfoList.iterator();
                while (relativeChildInfoIterator.hasNext()) {
                    BaseChildInfo baseChildInfo = relativeChildInfoIterator.next();

                    ChildInfo childInfo = new ChildInfo(baseChildInfo);
                    List<ClassInfo> classInfoList = new ArrayList<>();
                    if (CollectionUtils.isNotEmpty(baseChildInfo.getClassInfoList())) {
                        Iterator<BaseClassInfo> classInfoIterator = baseChildInfo.getClassInfoList
                                ().iterator();
                        while (classInfoIterator.hasNext()) {

                            classInfoList.add(new ClassInfo(classInfoIterator.next()));
                        }
                    }
                    childInfo.setChildClassInfos(classInfoList);
                    childInfo.setCardInfos(baseChildInfo.getCardInfos());

                    relativeChildInfoList.add(childInfo);
                }
                contextInfo.setRelativeChildInfoList(relativeChildInfoList);
            }

            // familyChildren is stored as a JSON string by insertContactsInfo. JSON.parse returns
            // fastjson's generic structures, so the list elements come back as JSON objects or
            // plain values rather than their original class.
            String familyChildrenStr = baseContextInfo.getFamilyChildren();
            if (!TextUtils.isEmpty(familyChildrenStr)) {
                contextInfo
                        .setFamilyChildren((List) JSON.parse(familyChildrenStr));
            }
        }

        return contextInfo;
    }

    /**
     * Replaces the whole contact user table with the given list while keeping the logged-in user's
     * own row. The work is queued on a greenDAO async session, so this returns before anything is
     * written, and the list must not change afterwards. Errors inside are printed and dropped.
     */
    public synchronized void insertContextUserInfo(Context context, List<ContextUserInfo> contextUserInfoList) {
        DaoSession mSession = DBManager.getInstance(context).getDaoSession();
        mSession.startAsyncSession().runInTx(new Runnable() {

            @Override
            public void run() {
                BaseContextUserInfo user = null;
                try {

                    // 暂存当前用户信息，清空后重新写入
                    user = contactUserInfoDao.queryBuilder()
                            .where(BaseContextUserInfoDao.Properties.UserId.eq(AppPreferences
                                    .getInstance().getUserId())).unique();

                    // The logged-in user's row is read before this delete so that it can be
                    // written back afterwards.
                    contactUserInfoDao.deleteAll();

                    if (CollectionUtils.isNotEmpty(contextUserInfoList)) {
                        Iterator<ContextUserInfo> userInfoIterator = contextUserInfoList.iterator();
                        while (userInfoIterator.hasNext()) {

                            BaseContextUserInfo contextUserInfo = new BaseContextUserInfo
                                    (userInfoIterator.next());
                            // Each name's pinyin form is computed at write time and stored in the
                            // row.
                            contextUserInfo.setUserNamePinyin(PinyinUtils.toPinyin(context,
                                    contextUserInfo.getUserName()));

                            contactUserInfoDao.insertOrReplace(contextUserInfo);
                        }
                    }

                    // Written after the list, so the saved row is the last write for the logged-in
                    // user.
                    contactUserInfoDao.insertOrReplace(user);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces the stored contact tree with contextInfo in one asynchronous transaction. It clears
     * six tables, then writes the user, each school with its role, context-school link and
     * classes, the own children, the relative children with their classes and cards, and finally
     * the context row. Returns before the work runs, and failures are printed, not thrown. Contact
     * users and attendance cards are not cleared, so their rows are only added or replaced.
     */
    public synchronized void insertContactsInfo(Context context, final ContextInfo
            contextInfo) {
        DBManager.getInstance(context).getDaoSession()
                .startAsyncSession().runInTx(new Runnable() {

            @Override
            public void run() {
                // Stays 0 unless a school entry qualifies below; only the value 8 triggers the
                // cache update at the end.
                int userRoleType = 0;
                // 删除当前用户下关联信息内容
                contactInfoDao.deleteAll();
                childInfoDao.deleteAll();
                schoolInfoDao.deleteAll();
                roleInfoDao.deleteAll();
                // The class table is empty after this, so the ClassId upserts below merge only
                // classes repeated within this same contextInfo.
                classInfoDao.deleteAll();
                contactSchoolInfoDao.deleteAll();
                try {
                    // 存取联系人关联信息
                    BaseContextInfo baseContextInfo = new BaseContextInfo(contextInfo
                            .getCustomerType(), contextInfo.getRoleType());
                    // cuiid comes from the user's id, and the context row's own id is later set to
                    // the same value, which is the key that the school and child rows point to.
                    baseContextInfo.setCuiid(contextInfo.getUserInfo().getUserId());

                    // 存取用户信息
                    BaseContextUserInfo baseContextUserInfo = new BaseContextUserInfo
                            (contextInfo.getUserInfo());

                    baseContextInfo.setUserInfo(baseContextUserInfo);
                    contactUserInfoDao.insertOrReplace(baseContextUserInfo);
                    // The context id is assigned before the loops, because ccsid, ccid and crcid
                    // below all copy it.
                    baseContextInfo.setId(baseContextUserInfo.getUserId());

                    // 查询用户学校相关的信息
                    if (CollectionUtils.isNotEmpty(contextInfo.getSchoolDetailList())) {
                        Iterator<ContextSchoolInfo> contextSchoolInfoIterator = contextInfo
                                .getSchoolDetailList().iterator();
                        while (contextSchoolInfoIterator.hasNext()) {
                            ContextSchoolInfo contextSchoolInfo = contextSchoolInfoIterator.next();

                            // Picks up role type 8 from a school entry only when the overall role
                            // type is neither 2 nor 3. Example: overall type 1 with one school of
                            // type 8 sets userRoleType to 8, while overall type 2 leaves it at 0
                            // whatever the schools hold.
                            if (!(2 == contextInfo.getRoleType() || 3 == contextInfo.getRoleType()) && 8
                                    == contextSchoolInfo.getRoleType()) {
                                userRoleType = contextSchoolInfo.getRoleType();
                            }

                            BaseRoleInfo baseRoleInfo = new BaseRoleInfo(contextSchoolInfo
                                    .getRoleInfo());
                            // The role and context-school rows are inserted before their ids are
                            // read: greenDAO writes the row key back into the entity on insert, so
                            // getId() below returns the stored key.
                            roleInfoDao.insertOrReplace(baseRoleInfo);

                            BaseSchoolInfo baseSchoolInfo = new BaseSchoolInfo
                                    (contextSchoolInfo.getSchoolInfo());
                            // The school row carries this entry's role type.
                            baseSchoolInfo.setRoleType(contextSchoolInfo.getRoleType());
                            schoolInfoDao.insertOrReplace(baseSchoolInfo);

                            BaseContextSchoolInfo baseContextSchoolInfo = new
                                    BaseContextSchoolInfo();
                            baseContextSchoolInfo.setRoleType(contextSchoolInfo.getRoleType());
                            baseContextSchoolInfo.setCcsid(baseContextInfo.getId());
                            baseContextSchoolInfo.setRid(baseRoleInfo.getId());
                            baseContextSchoolInfo.setRoleInfo(baseRoleInfo);
                            baseContextSchoolInfo.setSid(baseSchoolInfo.getSchoolId());
                            baseContextSchoolInfo.setSchoolInfo(baseSchoolInfo);
                            contactSchoolInfoDao.insertOrReplace(baseContextSchoolInfo);

                            // 插入班级信息
                            if (CollectionUtils.isNotEmpty(contextSchoolInfo.getClassInfoList())) {
                                Iterator<ClassInfo> classInfoIterator = contextSchoolInfo.getClassInfoList()
                                        .iterator();
                                while (classInfoIterator.hasNext()) {
                                    ClassInfo classInfo = classInfoIterator.next();

                                    BaseClassInfo baseClassInfo = new BaseClassInfo(classInfo);
                                    // Links the class to this school entry through the key read
                                    // after its insert above. If the same ClassId was already
                                    // written in this run, updateSchoolClassInfo keeps that row's
                                    // other fields.
                                    baseClassInfo.setCscid(baseContextSchoolInfo.getId());
                                    updateSchoolClassInfo(baseClassInfo);
                                }
                            }
                        }
                    }

                    // 存储家庭孩子信息
                    if (CollectionUtils.isNotEmpty(contextInfo.getFamilyChildren())) {
                        // The family children are serialized into a single JSON string column,
                        // which getContextInfo parses back.
                        baseContextInfo
                                .setFamilyChildren(JSON.toJSONString(contextInfo.getFamilyChildren()));
                    }

                    // 存储孩子信息
                    if (CollectionUtils.isNotEmpty(contextInfo.getChildInfoList())) {
                        Iterator<ChildInfo> childInfoIterator = contextInfo.getChildInfoList()
                                .iterator();
                        List<BaseChildInfo> childInfoList = new ArrayList<>();
                        while (childInfoIterator.hasNext()) {

                            ChildInfo childInfo = childInfoIterator.next();
                            BaseChildInfo baseChildInfo = new BaseChildInfo(childInfo);
                            // Own children link to the context through ccid; relatives use crcid
                            // below.
                            baseChildInfo.setCcid(baseContextInfo.getId());

                            childInfoList.add(baseChildInfo);

                            // 存取孩子所在班级信息
                            if (CollectionUtils.isNotEmpty(childInfo.getChildClassInfos())) {
                                Iterator<ClassInfo> classInfoIterator = childInfo.getChildClassInfos()
                                        .iterator();
                                while (classInfoIterator.hasNext()) {
                                    ClassInfo classInfo = classInfoIterator.next();

                                    BaseClassInfo baseClassInfo = new BaseClassInfo(classInfo);
                                    baseClassInfo.setCicid(childInfo.getChildId());
                                    // Runs after the school loop, so a class already written with
                                    // a cscid keeps it and only gains the child's id as cicid.
                                    updateChildClassInfo(baseClassInfo);
                                }
                            }

                            // 存取孩子所关联的考勤卡信息
                            if (CollectionUtils.isNotEmpty(childInfo.getCardInfos())) {
                                Iterator<AttendanceCardInfo> cardInfoIterator = childInfo
                                        .getCardInfos().iterator();
                                while (cardInfoIterator.hasNext()) {
                                    AttendanceCardInfo cardInfo = cardInfoIterator.next();
                                    // Each card points to its child through cacid. Cards are
                                    // written one by one, outside the batched child insert.
                                    cardInfo.setCacid(childInfo.getChildId());
                                    cardInfoDao.insertOrReplace(cardInfo);
                                }
                            }

                        }

                        // All own children are written in one batch after the loop, after their
                        // classes and cards have already been written.
                        childInfoDao.insertOrReplaceInTx(childInfoList);
                    }

                    if (CollectionUtils.isNotEmpty(contextInfo.getRelativeChildInfoList
                            ())) {
                        Iterator<ChildInfo> relativeChildInfoIterator =
                                contextInfo
                                        .getRelativeChildInfoList().iterator();
                        List<BaseChildInfo> relativeChildInfoList = new ArrayList<>();
                        while (relativeChildInfoIterator.hasNext()) {

                            ChildInfo childInfo = relativeChildInfoIterator.next();
                            BaseChildInfo baseChildInfo = new BaseChildInfo(childInfo);
                            // Relatives are linked through crcid instead of ccid; the relative
                            // batch runs after the own-children batch.
                            baseChildInfo.setCrcid(baseContextInfo.getId());

                            relativeChildInfoList.add(baseChildInfo);

                            if (CollectionUtils.isNotEmpty(childInfo.getChildClassInfos())) {
                                Iterator<ClassInfo> classInfoIterator = childInfo.getChildClassInfos().iterator();
                                while (classInfoIterator.hasNext()) {
                                    ClassInfo classInfo = classInfoIterator.next();

                                    BaseClassInfo baseClassInfo = new BaseClassInfo(classInfo);
                                    baseClassInfo.setCicid(childInfo.getChildId());
                                    updateChildClassInfo(baseClassInfo);
                                }
                            }

                            // 存取孩子所关联的考勤卡信息
                            if (CollectionUtils.isNotEmpty(childInfo.getCardInfos())) {
                                Iterator<AttendanceCardInfo> cardInfoIterator = childInfo
                                        .getCardInfos().iterator();
                                while (cardInfoIterator.hasNext()) {
                                    AttendanceCardInfo cardInfo = cardInfoIterator.next();
                                    cardInfo.setCacid(baseChildInfo.getChildId());
                                    cardInfoDao.insertOrReplace(cardInfo);
                                }
                            }

                        }

                        childInfoDao.insertOrReplaceInTx(relativeChildInfoList);
                    }

                    // 角色类型为8时，同步更新缓存中的角色类型
                    if (8 == userRoleType) {
                        // Reached only when a qualifying school set 8. The context row takes role
                        // type 8, and the cached login response under the user_info key is read,
                        // changed and written back, so both agree.
                        baseContextInfo.setRoleType(userRoleType);
                        LoginResponse response = (LoginResponse) CacheUtils.get(context, "user_info");
                        response.getLiteUserContext().setRoleType(userRoleType);
                        CacheUtils.put(context, "user_info", response);
                    }

                    // The context row is written last, after every row it refers to, and carries
                    // the role type that may have been raised just above.
                    contactInfoDao.insertOrReplace(baseContextInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Links the card to its owner by copying userId into cacid, then adds or replaces it.
     */
    public void updateOrInsertAttendanceCard(AttendanceCardInfo cardInfo) {
        cardInfo.setCacid(cardInfo.getUserId());
        cardInfoDao.insertOrReplace(cardInfo);
    }

    /**
     * Sets cacid from userId on every card first, then writes the whole list in one transaction.
     */
    public void updateOrInsertAttendanceCardList(List<AttendanceCardInfo> cardInfoList) {
        Iterator<AttendanceCardInfo> cardInfoIterator = cardInfoList.iterator();
        while (cardInfoIterator.hasNext()) {
            AttendanceCardInfo cardInfo = cardInfoIterator.next();

            cardInfo.setCacid(cardInfo.getUserId());
        }

        cardInfoDao.insertOrReplaceInTx(cardInfoList);
    }

    /**
     * Deletes the single card with this number; returns false when none matches.
     */
    public boolean deleteAttendanceCardByCardNum(String cardNumber) {
        AttendanceCardInfo cardInfo = cardInfoDao.queryBuilder()
                .where(AttendanceCardInfoDao.Properties.CardNumber.eq(cardNumber)).unique();
        if (cardInfo != null) {
            cardInfoDao.delete(cardInfo);
            return true;
        }

        return false;
    }

    /**
     * Converts every context-school row together with its role, school and classes. Unlike
     * getContextSchoolList, it returns null, not an empty list, when there are none or the query
     * fails.
     */
    public List<ContextSchoolInfo> getContactSchoolList() {
        List<ContextSchoolInfo> contextSchoolInfos = null;
        try {
            List<BaseContextSchoolInfo> baseContextSchoolInfos = contactSchoolInfoDao.queryBuilder().list();
            if (CollectionUtils.isNotEmpty(baseContextSchoolInfos)) {
                contextSchoolInfos = new ArrayList<>();

                Iterator<BaseContextSchoolInfo> contextSchoolInfoIterator = baseContextSchoolInfos
                        .iterator();
                while (contextSchoolInfoIterator.hasNext()) {
                    BaseContextSchoolInfo baseContextSchoolInfo = contextSchoolInfoIterator.next();

                    ContextSchoolInfo contextSchoolInfo = new ContextSchoolInfo();
                    contextSchoolInfo.setRoleInfo(new RoleInfo(baseContextSchoolInfo.getRoleInfo()));
                    contextSchoolInfo.setRoleType(baseContextSchoolInfo.getRoleType());
                    contextSchoolInfo.setSchoolInfo(new SchoolInfo(baseContextSchoolInfo
                            .getSchoolInfo()));
                    List<ClassInfo> classInfoList = new ArrayList<>();
                    if (CollectionUtils.isNotEmpty(baseContextSchoolInfo.getClassInfoList())) {
                        Iterator<BaseClassInfo> classInfoIterator = baseContextSchoolInfo.getClassInfoList().iterator();
                        while (classInfoIterator.hasNext()) {
                            BaseClassInfo baseClassInfo = classInfoIterator.next();
                            classInfoList.add(new ClassInfo(baseClassInfo));
                        }
                    }

                    contextSchoolInfo.setClassInfoList(classInfoList);

                    contextSchoolInfos.add(contextSchoolInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contextSchoolInfos;
    }
}
