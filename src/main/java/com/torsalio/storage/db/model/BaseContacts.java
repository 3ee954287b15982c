/*
 * Describes one contact entry that holds ids of a child, a class and a user with their display
 * names, stored in a per-user SQLite table. createTable returns the CREATE TABLE statement for
 * that table, and getBaseContactTableName supplies its name from the current user id, so both must
 * run after that id is stored in AppSharedPreferences. The text fields start as empty strings to
 * match the NOT NULL text columns of that statement, while the Long and Integer fields stay null
 * until set.
 */
package com.torsalio.storage.db.model;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.torsalio.storage.preferences.AppSharedPreferences;

import java.io.Serializable;

@Table(name = "base_contacts")
public class BaseContacts extends EntityBase implements Serializable{
    private static final long serialVersionUID = 1L;

    /**
     * contactsID has no default, yet its column is declared TEXT NOT NULL, so a null value would
     * break that rule of the created table.
     */
    @Column(column = "contactsID")
    private String contactsID; //本地唯一标识

    @Column(column = "childId")
    private Long childID;//孩子ID

    @Column(column = "classId")
    private Long classID;//班级id

    @Column(column = "userId")
    private Long userID; //用户ID

    @Column(column = "className")
    private String className="";//班级名字

    @Column(column = "childName")
    private String childName="";//孩子名字

    @Column(column = "userIcon")
    private String userIcon="";//用户头像

    @Column(column = "userName")
    private String userName="";//用户名字

    @Column(column = "userNickName")
    private String userNickName="";//用户昵称

    @Column(column = "userType")
    private Integer userType;//用户类型

    @Column(column = "userSex")
    private String userSex="";      //用户性别

    @Column(column = "dataStr")
    private String dataStr="";

    public String getContactsID() {
        return contactsID;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public void setContactsID(String contactsID) {
        this.contactsID = contactsID;
    }

    public Long getChildID() {
        return childID;
    }

    public void setChildID(Long childID) {
        this.childID = childID;
    }

    public Long getClassID() {
        return classID;
    }

    public void setClassID(Long classID) {
        this.classID = classID;
    }

    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public String getDataStr() {
        return dataStr;
    }

    public void setDataStr(String dataStr) {
        this.dataStr = dataStr;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    /**
     * 创建表的sql
     */
    public static String createTable() {
        // Columns are appended in a fixed order, and each fragment ends with a comma except the
        // last, which closes the parenthesis. A new column must keep that pattern and must also be
        // added to the fields above under its @Column name.
        StringBuffer create_tb_sql = new StringBuffer();
        create_tb_sql.append("CREATE TABLE IF NOT EXISTS ");
        create_tb_sql.append(getBaseContactTableName());
        // _id is an autoincrement key separate from contactsID, so this schema does not reject
        // duplicate contactsID values.
        create_tb_sql.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        create_tb_sql.append("contactsID").append(" TEXT NOT NULL,");
        create_tb_sql.append("classId").append(" LONG,");
        // Every text column here is NOT NULL, while the id columns and userType accept null.
        create_tb_sql.append("className").append(" TEXT NOT NULL,");
        create_tb_sql.append("childId").append(" LONG,");
        create_tb_sql.append("childName").append(" TEXT NOT NULL,");
        create_tb_sql.append("userId").append(" LONG,");
        create_tb_sql.append("userIcon").append(" TEXT NOT NULL,");
        create_tb_sql.append("userName").append(" TEXT NOT NULL,");
        create_tb_sql.append("userNickName").append(" TEXT NOT NULL,");
        create_tb_sql.append("userType").append(" INTEGER,");
        create_tb_sql.append("userSex").append(" TEXT NOT NULL,");
        create_tb_sql.append("dataStr").append(" TEXT NOT NULL)");
        return create_tb_sql.toString();
    }

    public static String getBaseContactTableName(){
        return "base_contacts" + AppSharedPreferences.getInstance().getUserId();
    }
}
