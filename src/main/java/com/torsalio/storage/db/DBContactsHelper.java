/*
 * Keeps the local contacts table, whose rows are keyed by user and class, and the group chat table
 * in step with server data, and answers lookups on both. Save paths first convert server models
 * into BaseContacts or BaseGroupChat rows, then wipe the whole table through deleteRepeatData and
 * insert the new batch, so each save replaces every row of that table. Reads go through
 * DAOHelperUser's findByKeyValue or through findEqual with an xUtils Selector, and map rows back
 * into server or screen models. Contact rows carry the member's full record in dataStr, which
 * findClassMembersByUserId and toContactsUser parse back as JSON.
 */
package com.torsalio.storage.db;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.MyApplication;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.torsalio.http.model.ClassInfo;
import com.torsalio.buisness.classinfo.domain.ClassInfoAndMembers;
import com.torsalio.http.model.ClassMember;
import com.torsalio.http.model.ClassMemberAll;
import com.torsalio.http.model.GroupChat;
import com.torsalio.http.model.UserBaseInfo;
import com.torsalio.http.model.UserInfo;
import com.torsalio.storage.db.model.BaseContacts;
import com.torsalio.storage.db.model.BaseContactsGroup;
import com.torsalio.storage.db.model.BaseContactsUser;
import com.torsalio.storage.db.model.BaseGroupChat;
import com.torsalio.storage.preferences.AppSharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DBContactsHelper implements DAOConstants{
    /**
     * The application instance set here is always replaced, because the only constructor assigns
     * its argument to this field.
     */
    private Context mContext = MyApplication.getInstance();
    private static volatile DBContactsHelper instance = null;


    /**
     * Double-checked locking on the volatile field builds one shared helper. Only the first
     * caller's context is kept; the context passed on later calls is ignored.
     */
    public static DBContactsHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DBContactsHelper.class) {
                if (instance == null) {
                    instance = new DBContactsHelper(context);
                }
            }
        }
        return instance;
    }

    public DBContactsHelper(Context mContext) {
        this.mContext = mContext;
    }

    public List<BaseContacts> getBaseContacts() {
        return DAOHelperUser.getInstance(mContext).findAll(new BaseContacts());
    }

    /**
     * Selectors for deleteRepeatData, used by the two bulk save paths.
     */
    private static final int TABLE_CONTACTS = 0;//联系人
    private static final int TABLE_GROUPCHAT = 1;//群组

    /**
     *
     * @Description:清空表中已有数据，失败时返回false
     */
    public boolean deleteRepeatData(int tableType) {
        // The flag turns false only when an exception reaches this method. An empty table, or a
        // tableType other than 0 or 1, returns true without deleting anything.
        boolean flag = true;
        try {
            switch (tableType) {
                case TABLE_CONTACTS:
                    // The size check runs a second query, so an empty table costs two reads and no
                    // delete.
                    if (getBaseContacts() != null && getBaseContacts().size() > 0) {
                        DAOHelperUser.getInstance(mContext).deleteDataAll(new BaseContacts());
                    }
                    break;
                case TABLE_GROUPCHAT:
                    if (getBaseGroupChat() != null && getBaseGroupChat().size() > 0) {
                        DAOHelperUser.getInstance(mContext).deleteDataAll(new BaseGroupChat());
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }


    public void setBaseGroupChatToDB(List<GroupChat> listGroupChat) {
        List<BaseGroupChat> listBaseGroupChat = new ArrayList<BaseGroupChat>();
        // All rows are built before anything is deleted. A null list or a null element therefore
        // throws here and leaves the stored group chats untouched.
        for (GroupChat groupChat : listGroupChat) {
            BaseGroupChat baseGroupChat = new BaseGroupChat();
            baseGroupChat.setClassCode(groupChat.getClassCode());
            baseGroupChat.setClassIcon(groupChat.getClassIcon());
            baseGroupChat.setClassId(groupChat.getClassId());
            baseGroupChat.setClassName(groupChat.getClassName());
            baseGroupChat.setGroupType(groupChat.getGroupType());
            baseGroupChat.setHasNew(groupChat.getHasNew());
            baseGroupChat.setHxId(groupChat.getHxId());
            baseGroupChat.setParentCount(groupChat.getParentCount());
            baseGroupChat.setTeacherCount(groupChat.getTeacherCount());
            baseGroupChat.setGroupIcon(groupChat.getGroupIcon());
            baseGroupChat.setGroupName(groupChat.getGroupName());

            listBaseGroupChat.add(baseGroupChat);
        }
        // Old rows are dropped only if the wipe succeeds; a failed wipe skips the insert so the
        // new batch doesn't pile onto the old one.
        if (deleteRepeatData(TABLE_GROUPCHAT)) {
            DAOHelperUser.getInstance(mContext).insertDataAll(listBaseGroupChat);
        }
    }

    /**
     *
     * @Description: 从数据查询群组列表
     */
    public List<BaseGroupChat> getBaseGroupChat() {
        return DAOHelperUser.getInstance(mContext).findAll(new BaseGroupChat());
    }


    /**
     *
     * @Description: 从数据查询群组列表
     */
    public List<GroupChat> getGroupChatList() {
        // Unlike getBaseGroupChat, this maps rows back into GroupChat. The parent and teacher
        // counts stored by setBaseGroupChatToDB are not copied back.
        List<BaseGroupChat> baseGroupChats = DAOHelperUser.getInstance(mContext).findAll(new BaseGroupChat());
        List<GroupChat> listGroupChat = null;
        if (baseGroupChats != null) {
            listGroupChat = new ArrayList<GroupChat>();
            GroupChat groupChat = null;
            for (int i = 0, el = baseGroupChats.size(); i < el; i++) {
                BaseGroupChat chatBean = baseGroupChats.get(i);
                groupChat = new GroupChat();
                groupChat.setClassCode(chatBean.getClassCode());
                groupChat.setClassIcon(chatBean.getClassIcon());
                groupChat.setClassId(chatBean.getClassId());
                groupChat.setClassName(chatBean.getClassName());
                groupChat.setGroupIcon(chatBean.getGroupIcon());
                groupChat.setGroupName(chatBean.getGroupName());
                groupChat.setGroupType(chatBean.getGroupType());
                groupChat.setHasNew(chatBean.getHasNew());
                groupChat.setHxId(chatBean.getHxId());
                listGroupChat.add(groupChat);
            }
        }
        // The cast holds because the list is either null or the ArrayList built above. A null
        // result from findAll passes through as null.
        return (ArrayList<GroupChat>) listGroupChat;
    }

    /**
     *
     * @Description:根据hx_id查询群组
     */
    public BaseGroupChat findBaseGroupChatByHxId(String hx_id) {
        // Several rows may share an hxId; only the first one returned is used.
        List<BaseGroupChat> baseGroupChats = DAOHelperUser.getInstance(mContext)
                .findByKeyValue(new BaseGroupChat(), "hxId", hx_id);
        BaseGroupChat baseGroupChat = null;
        if (baseGroupChats != null && baseGroupChats.size() > 0) {
            baseGroupChat = baseGroupChats.get(0);
        }
        return baseGroupChat;
    }


    /**
     * 根据环信Id删除群
     */
    public void deleteBaseGroupChatByHxId(String hx_id) {
        try {
            // This deletes through the xUtils DbUtils directly, so the where clause is built here.
            // A DbException is only logged, and the caller can't tell whether a row was removed.
            DAOHelperUser.getInstance(mContext).mDBUtils.delete(BaseGroupChat.class,
                            WhereBuilder.b("hxId", "=", hx_id));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //根据classId删除群
    public void deleteBaseGroupChatByClassId(String classId) {
        try {
            DAOHelperUser.getInstance(mContext).mDBUtils.delete(BaseGroupChat.class,
                    WhereBuilder.b("classId", "=", classId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //根据classId删除联系人
    public void deleteContactsByClassId(String classId) {

        try {
            // This removes only the rows of that class; the insertContactsData paths instead clear
            // the whole table.
            DAOHelperUser.getInstance(mContext).mDBUtils.delete(BaseContacts.class,
                    WhereBuilder.b("classId", "=", classId));
        } catch (DbException e) {
            e.printStackTrace();
        }

    }


    public BaseContacts findBaseContactByUserIdAndClassId(long userId,long classId) {
        // The key matches the contactsID that insertContactsData builds, for example user 42 in
        // class 7 gives "42_7".
        List<BaseContacts> baseContacts = DAOHelperUser.getInstance(mContext)
                .findByKeyValue(new BaseContacts(),
                        "contactsID",
                        userId + "_" + classId);
        BaseContacts baseContact = null;
        if (baseContacts != null && baseContacts.size() > 0) {
            baseContact = baseContacts.get(0);
        }
        return baseContact;
    }

    public BaseContacts findBaseContactByUserId(String userId) {
        // A user in several classes has several rows. The first row returned wins, so its
        // class-specific fields may come from any of them.
        List<BaseContacts> baseContacts = DAOHelperUser.getInstance(mContext)
                .findByKeyValue(new BaseContacts(),
                        "userId",
                        userId);
        BaseContacts baseContact = null;
        if (baseContacts != null && baseContacts.size() > 0) {
            baseContact = baseContacts.get(0);
        }
        return baseContact;
    }

    public void deleteContacts(BaseContacts baseContacts) {
        DAOHelperUser.getInstance(mContext).deleteData(baseContacts);
    }

    public ClassInfo findClassInfoByClassId(long classId) {
        // The id is stringified to match the lookup's string value. Only the first matching chat
        // is mapped, and it includes the parent and teacher counts.
        List<BaseGroupChat> baseGroupChats = DAOHelperUser.getInstance(mContext)
                .findByKeyValue(new BaseGroupChat(),
                        "classId",
                        String.valueOf(classId));
        ClassInfo classInfo = null;
        if (baseGroupChats != null && baseGroupChats.size() > 0) {
            BaseGroupChat chatBean = baseGroupChats.get(0);
            classInfo = new ClassInfo();
            classInfo.setClassCode(chatBean.getClassCode());
            classInfo.setClassIcon(chatBean.getClassIcon());
            classInfo.setClassId(chatBean.getClassId());
            classInfo.setClassName(chatBean.getClassName());
            classInfo.setHasNew(chatBean.getHasNew());
            classInfo.setHxId(chatBean.getHxId());
            classInfo.setParentCount(chatBean.getParentCount());
            classInfo.setTeacherCount(chatBean.getTeacherCount());
        }
        return classInfo;
    }

    public UserInfo findUserInfoByUserId(long userId) {
        // Only user-level fields are copied, so whichever of the user's class rows comes first
        // gives the same values for them.
        List<BaseContacts> baseContacts = DAOHelperUser.getInstance(mContext)
                .findByKeyValue(new BaseContacts(),
                        "userId",
                        String.valueOf(userId));
        UserInfo userInfo = null;
        if(baseContacts != null && baseContacts.size() > 0){
            BaseContacts chatBean = baseContacts.get(0);
            userInfo = new UserInfo();
            userInfo.setUserIcon(chatBean.getUserIcon());
            userInfo.setUserId(chatBean.getUserID());
            userInfo.setUserName(chatBean.getUserName());
            userInfo.setUserNickName(chatBean.getUserNickName());
            userInfo.setUserSex(chatBean.getUserSex());
            userInfo.setUserType(chatBean.getUserType());
        }
        return userInfo;
    }

    public UserInfo findUserInfoByUserIdAndClassId(long userId, long classId) {
        List<BaseContacts> baseContacts = DAOHelperUser.getInstance(mContext)
                .findByKeyValue(new BaseContacts(),
                        "contactsID",
                        userId + "_" + classId);
        UserInfo userInfo = null;
        if(baseContacts != null && baseContacts.size() > 0){
            BaseContacts chatBean = baseContacts.get(0);
            userInfo = new UserInfo();
            userInfo.setUserIcon(chatBean.getUserIcon());
            userInfo.setUserId(chatBean.getUserID());
            userInfo.setUserName(chatBean.getUserName());
            userInfo.setUserNickName(chatBean.getUserNickName());
            userInfo.setUserSex(chatBean.getUserSex());
            userInfo.setUserType(chatBean.getUserType());
        }
        return userInfo;
    }


    public List<ClassMember> findClassMembersByUserId(long userId) {
        List<BaseContacts> baseContacts = DAOHelperUser.getInstance(mContext)
                .findByKeyValue(new BaseContacts(),
                        "userId",
                        String.valueOf(userId));
        if(baseContacts != null && baseContacts.size() > 0){
            List<ClassMember> listClassMember = new ArrayList<>();
            for (BaseContacts contact : baseContacts) {
                // Each row's dataStr is parsed as a ClassMember JSON record. This yields one
                // member per class the user belongs to.
                listClassMember.add(JSON.parseObject(contact.getDataStr(), ClassMember.class));
            }
            // Collections.sort is stable, so the second sort keeps this userType order inside each
            // isHeader group. For example, (type 2, header 0), (type 1, header 0), (type 2, header
            // 1) becomes (1,0), (2,0), (2,1) here.
            Collections.sort(listClassMember, new Comparator<ClassMember>() {
                @Override
                public int compare(ClassMember lhs, ClassMember rhs) {
                    int s = lhs.getUserType() == rhs.getUserType() ? 0 :
                            lhs.getUserType() > rhs.getUserType() ? 1: -1;
                    return s;
                }
            });
            // Higher isHeader values go first, so the example ends as (2,1), (1,0), (2,0).
            Collections.sort(listClassMember, new Comparator<ClassMember>() {
                @Override
                public int compare(ClassMember lhs, ClassMember rhs) {
                    int s = lhs.getIsHeader() == rhs.getIsHeader() ? 0 :
                            lhs.getIsHeader() > rhs.getIsHeader() ? -1: 1;
                    return s;
                }
            });
            return listClassMember;
        }
        // With no stored rows for the user the result is null, not an empty list.
        return null;
    }

    /**
     * 所有班级成员的答复存入本地：老师在前，家长在后（null 时清空）。
     */
    public void insertContactsData(ClassMemberAll all) {
        // A null argument, or one with neither list, yields an empty list. The call below then
        // still clears every stored contact and inserts nothing.
        List<ClassMember> members = new ArrayList<ClassMember>();
        if (all != null && all.getTeachers() != null) {
            members.addAll(all.getTeachers());
        }
        if (all != null && all.getParents() != null) {
            members.addAll(all.getParents());
        }
        insertContactsData(members);
    }

    /**
     * 清空联系人表后保存联系人到数据库
     */
    public void insertContactsData(List<ClassMember> listClassMember) {

        List<BaseContacts> listBaseContacts = new ArrayList<BaseContacts>();
        // A null list throws here, before the table is cleared.
        for (ClassMember classMember : listClassMember) {
            BaseContacts baseContacts = new BaseContacts();
            baseContacts.setChildID(classMember.getChildId());
            baseContacts.setChildName(classMember.getChildName());
            baseContacts.setClassID(classMember.getClassId());
            baseContacts.setClassName(classMember.getClassName());
            // This is the composite key that the by-user-and-class lookups rebuild; a user listed
            // in two classes gets two rows.
            baseContacts.setContactsID(classMember.getUserId() + "_" + classMember.getClassId());
            baseContacts.setUserIcon(classMember.getUserIcon());
            baseContacts.setUserID(classMember.getUserId());
            baseContacts.setUserName(classMember.getUserName());
            baseContacts.setUserType(classMember.getUserType());
            // The whole member is kept as text so that findClassMembersByUserId and toContactsUser
            // can parse it back with fastjson.
            baseContacts.setDataStr(classMember.toString());
            baseContacts.setUserSex(classMember.getUserSex());
            baseContacts.setUserNickName(classMember.getUserNickName());
            listBaseContacts.add(baseContacts);
        }
        // The wipe covers every class, not just the classes in this batch, so the batch must hold
        // every member that should remain.
        if (deleteRepeatData(TABLE_CONTACTS)) {
            DAOHelperUser.getInstance(mContext).insertDataAll(listBaseContacts);
        }
    }

    /** Stored rows of the type whose column equals the value (an exact match); all rows when column is null. */
    private <T> List<T> findEqual(Class<T> type, String column, Object value) {
        // With a null column no where clause is added, and every row of the type is returned.
        Selector selector = Selector.from(type);
        if (column != null) {
            selector.where(column, "=", value);
        }
        try {
            return DAOHelperUser.getInstance(mContext).mDBUtils.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
            // A DbException gives an empty list, so callers treat a failed query like a missing
            // row.
            return new ArrayList<T>();
        }
    }

    /** A stored contact as the later contacts screens show it: a usable user of that class. */
    private BaseContactsUser toContactsUser(BaseContacts contact) {
        // Rows without dataStr still convert. The header flag then falls back to 0 and the pinyin
        // name to null.
        ClassMember member = contact.getDataStr() != null ? JSON.parseObject(contact.getDataStr(), ClassMember.class) : null;
        // Every converted contact gets the same constant true flag, which
        // getBaseContactsWithoutSelfByUseble compares against through isUseble.
        return new BaseContactsUser(null, contact.getContactsID(), contact.getUserName(), contact.getUserID(),
                contact.getUserIcon(), contact.getUserType(), member != null ? member.getIsHeader() : 0, "", 0,
                contact.getUserSex(), contact.getClassID(), true, contact.getUserNickName(), contact.getDataStr(),
                member != null ? member.getClassMemberNamePinYin() : null, false);
    }

    /** A stored group chat as the later screens show it; its chat id is the group id. */
    private BaseContactsGroup toContactsGroup(BaseGroupChat chat) {
        BaseContactsGroup group = new BaseContactsGroup();
        // The hxId column is exposed as the group id, so findBaseGroupChatByGroupId looks the
        // group up by hxId.
        group.setGroupId(chat.getHxId());
        group.setGroupName(chat.getGroupName());
        group.setGroupIcon(chat.getGroupIcon());
        group.setClassId(chat.getClassId());
        group.setClassName(chat.getClassName());
        return group;
    }

    /** The user in that class, null when not stored. */
    public BaseContactsUser findBaseContactNotNullByUserIdAndClassId(String userId, String classId) {
        // The key is built as userId + "_" + classId, the same form insertContactsData stores.
        List<BaseContacts> contacts = findEqual(BaseContacts.class, "contactsID", userId + "_" + classId);
        return contacts.isEmpty() ? null : toContactsUser(contacts.get(0));
    }

    public BaseContactsGroup findBaseGroupChatByGroupId(String groupId) {
        List<BaseGroupChat> chats = findEqual(BaseGroupChat.class, "hxId", groupId);
        return chats.isEmpty() ? null : toContactsGroup(chats.get(0));
    }

    public BaseContactsGroup findBaseGroupChatByClassId(String classId) {
        List<BaseGroupChat> chats = findEqual(BaseGroupChat.class, "classId", classId);
        return chats.isEmpty() ? null : toContactsGroup(chats.get(0));
    }

    /** Every stored group chat, as the later screens show them. */
    public List<BaseContactsGroup> getContactsGroupList() {
        List<BaseContactsGroup> groups = new ArrayList<BaseContactsGroup>();
        for (BaseGroupChat chat : findEqual(BaseGroupChat.class, null, null)) {
            groups.add(toContactsGroup(chat));
        }
        return groups;
    }

    public List<BaseContactsUser> findClassMembers(long classId) {
        List<BaseContactsUser> users = new ArrayList<BaseContactsUser>();
        // The class id is passed as a long value to the where clause, not as a string as in
        // findClassInfoByClassId.
        for (BaseContacts contact : findEqual(BaseContacts.class, "classId", classId)) {
            users.add(toContactsUser(contact));
        }
        return users;
    }

    /** The class's stored members, as the transfer-head-teacher screen names the lookup. */
    public List<BaseContactsUser> findMyClassMembersByClassId(long classId) {
        // This gives exactly the result of findClassMembers.
        return findClassMembers(classId);
    }

    /**
     * Everyone in the user's classes but the user, once each; the stored contacts are all usable,
     * so asking for the unusable ones gives none.
     */
    public List<BaseContactsUser> getBaseContactsWithoutSelfByUseble(boolean useble) {
        List<BaseContactsUser> users = new ArrayList<BaseContactsUser>();
        Set<Long> seen = new HashSet<Long>();
        // Seeding the set with the current user's id makes the set's add fail for that user's
        // rows, so the user is left out.
        seen.add(AppSharedPreferences.getInstance().getUserId());
        for (BaseContacts contact : findEqual(BaseContacts.class, null, null)) {
            BaseContactsUser user = toContactsUser(contact);
            // The flag test runs first, so the set's add only records users who match. The add
            // returns false for an id already seen, so a user in two classes appears once, taken
            // from the first row returned. For example, with self id 9, rows for user 5 in classes
            // 1 and 2 give one entry, and rows for user 9 give none.
            if (user.isUseble() == useble && seen.add(user.getUserId())) {
                users.add(user);
            }
        }
        return users;
    }

    /** Each stored class with its members. */
    public List<ClassInfoAndMembers> findClassInfoAndMembers() {
        List<ClassInfoAndMembers> classes = new ArrayList<ClassInfoAndMembers>();
        for (BaseGroupChat chat : findEqual(BaseGroupChat.class, null, null)) {
            ClassInfoAndMembers classInfo = new ClassInfoAndMembers();
            classInfo.setClassId(chat.getClassId());
            classInfo.setClassName(chat.getClassName());
            classInfo.setClassIcon(chat.getClassIcon());
            // This runs one contacts query per stored group chat. A class appearing in several
            // chats is listed once per chat.
            for (BaseContacts contact : findEqual(BaseContacts.class, "classId", chat.getClassId())) {
                UserBaseInfo member = new UserBaseInfo();
                member.setUserId(contact.getUserID());
                member.setUserName(contact.getUserName());
                member.setUserIcon(contact.getUserIcon());
                classInfo.getUserBaseInfos().add(member);
            }
            // The member count is the number of stored contact rows for the class, not the
            // server's parent and teacher counts.
            classInfo.setClassMemberCount(classInfo.getUserBaseInfos().size());
            classes.add(classInfo);
        }
        return classes;
    }

    public void updateClassName(long classId, String className) {
        // Every chat row and contact row of the class is rewritten. The JSON in each contact's
        // dataStr keeps the class name it was saved with.
        for (BaseGroupChat chat : findEqual(BaseGroupChat.class, "classId", classId)) {
            chat.setClassName(className);
            DAOHelperUser.getInstance(mContext).insertOrUpdate(chat);
        }
        for (BaseContacts contact : findEqual(BaseContacts.class, "classId", classId)) {
            contact.setClassName(className);
            DAOHelperUser.getInstance(mContext).insertOrUpdate(contact);
        }
    }

    public void updateGradeName(long classId, String gradeName) {
        // Only group chat rows hold a grade name, so contacts are left alone.
        for (BaseGroupChat chat : findEqual(BaseGroupChat.class, "classId", classId)) {
            chat.setGradeName(gradeName);
            DAOHelperUser.getInstance(mContext).insertOrUpdate(chat);
        }
    }

    /** The user's new picture on each of the user's stored contacts. */
    public void updateUserIcon(Long userId, String userIcon) {
        // Every class row of that user gets the new icon. dataStr keeps the earlier icon, so views
        // built from the parsed record, such as findClassMembersByUserId, do not see the new icon.
        for (BaseContacts contact : findEqual(BaseContacts.class, "userId", userId)) {
            contact.setUserIcon(userIcon);
            DAOHelperUser.getInstance(mContext).insertOrUpdate(contact);
        }
    }
}
