/*
 * Plain model of one contact user, holding the user's name, nickname and its pinyin, icon, ids,
 * type, sex, teaching subject, flags and a free data string. Public constants give the names of
 * the base_contacts_user table and its columns for code that builds queries. The full constructor
 * fills the persisted values in one call, while sections and actionType are set only through their
 * setters, and toString serializes the object to JSON with fastjson.
 */
package com.torsalio.storage.db.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 用户基类表
 */

public class BaseContactsUser implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Same table name that UpdateFrom1To2 alters when adding a column.
     */
    public static final String TABLE_BASE_CONTACTS = "base_contacts_user";//数据库表名
    // 字段
    public static final String COLUMN_ID = "id";

    public static final String COLUMN_CONTACTS_ID = "contactsID";// 通讯录ID

    public static final String COLUMN_CONTACTS_USER_NICKNAME_PINYIN = "userNickNamePinYin"; //用户昵称拼音

    public static final String COLUMN_CONTACTS_USER_NAME = "userName"; // 用户名

    public static final String COLUMN_CONTACTS_USER_ICON = "userIcon";// 用户头像

    public static final String COLUMN_CONTACTS_USER_ID = "userId";// 用户ID

    public static final String COLUMN_CONTACTS_CLASS_ID = "classId";// 班级Id

    public static final String COLUMN_CONTACTS_USER_TYPE = "userType";// 用户类型

    public static final String COLUMN_CONTACTS_USER_SEX = "userSex"; // 用户性别

    public static final String COLUMN_CONTACTS_IS_HEADER = "isHeader"; // 是头部分组

    public static final String COLUMN_CONTACTS_USEBLE = "useble"; // 是否有效数据

    public static final String COLUMN_CONTACTS_USER_NICKNAME = "userNickName"; // 用户昵称

    public static final String COLUMN_CONTACTS_TEACH = "teach"; // 教什么课程

    public static final String COLUMN_CONTACTS_TEACH_SUBJECTID = "teachSubjectId";

    /**
     * Matches the isSafeVipUser column that UpdateFrom1To2 adds with TEXT type, while the
     * safeVipUser field here is a boolean.
     */
    public static final String COLUMN_CONTACTS_IS_SAFE_VIP_USER = "isSafeVipUser"; // 是否安全VIP用户



    public static final String COLUMN_CONTACTS_DATA_STR = "dataStr";//数据项
    private Long id;

    /**
     * Not a parameter of the full constructor, so it stays null until setSections is called.
     */
    private String sections;

    private String contactsID;

    /**
     * Defaults to the empty string here, but the full constructor assigns whatever it is given,
     * null included.
     */
    private String userNickNamePinYin = "";
    /**
     * 用户名
     */
    private String userName = "";
    /**
     * 用户ID
     */
    private Long userId;
    /**
     * 用户头像
     */
    private String userIcon = "";

    /**
     * 用户类型
     */
    private Integer userType;

    /**
     * 班级ID
     */
    private Long classId;

    /**
     * 是否为头部分组
     */
    private int isHeader = 0;

    /**
     * 教的课程
     */
    private String teach;

    /**
     * 用户性别
     */
    private String userSex = "";

    /**
     * Starts as true, so a user made with the no-argument constructor is marked usable until set
     * otherwise.
     */
    private boolean useble = true;

    private String userNickName = "";

    /**
     * As a primitive int it is 0 when never set, unlike the Long and Integer fields, which stay
     * null.
     */
    private int subjectId;

    private String dataStr = "";

    /**
     * Appears in neither the constructor nor any column constant, so it is carried only in memory
     * through its getter and setter.
     */
    private int actionType;

    private boolean safeVipUser;

    /**
     * Leaves every field at its declared default: empty strings, 0 for the int fields, true for
     * useble and null for the boxed ones.
     */
    public BaseContactsUser() {

    }


    /**
     * Takes sixteen values in the order shown; sections and actionType are left out, so they keep
     * null and 0.
     */
    public BaseContactsUser(Long id, String contactsID, String userName, Long userId,
                            String userIcon, Integer userType, int isHeader, String teach, int subjectId, String userSex,
                            Long classId, boolean useble, String userNickName, String dataStr, String userNickNamePinYin,
                            boolean safeVipUser) {
        this.id = id;
        this.contactsID = contactsID;
        this.userName = userName;
        this.userId = userId;
        this.userIcon = userIcon;
        this.userType = userType;
        this.isHeader = isHeader;
        this.teach = teach;
        this.subjectId = subjectId;
        this.userSex = userSex;
        this.classId = classId;
        this.useble = useble;
        this.userNickName = userNickName;
        this.dataStr = dataStr;
        this.userNickNamePinYin = userNickNamePinYin;
        this.safeVipUser = safeVipUser;
    }

    public String getSections() {
        return sections;
    }

    public void setSections(String sections) {
        this.sections = sections;
    }

    public String getUserNickNamePinYin() {
        return userNickNamePinYin;
    }

    public void setUserNickNamePinYin(String userNickNamePinYin) {
        this.userNickNamePinYin = userNickNamePinYin;
    }

    public boolean isUseble() {
        return useble;
    }

    public void setUseble(boolean useble) {
        this.useble = useble;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getContactsID() {
        return contactsID;
    }

    public void setContactsID(String contactsID) {
        this.contactsID = contactsID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public int getIsHeader() {
        return isHeader;
    }

    public void setIsHeader(int isHeader) {
        this.isHeader = isHeader;
    }

    public String getTeach() {
        return teach;
    }

    public void setTeach(String teach) {
        this.teach = teach;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getDataStr() {
        return dataStr;
    }

    public void setDataStr(String dataStr) {
        this.dataStr = dataStr;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    @Override
    public String toString() {
        // Output is fastjson's serialization of this object's properties, dataStr included, so
        // printing a user writes all of its data.
        return JSON.toJSONString(this);
    }

    public boolean isSafeVipUser() {
        return safeVipUser;
    }

    public void setSafeVipUser(boolean safeVipUser) {
        this.safeVipUser = safeVipUser;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Reads the same field as isUseble, so both accessors always agree.
     */
    public boolean getUseble() {
        return this.useble;
    }

    /**
     * Same field as isSafeVipUser, reached under the getter-style name.
     */
    public boolean getSafeVipUser() {
        return this.safeVipUser;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
