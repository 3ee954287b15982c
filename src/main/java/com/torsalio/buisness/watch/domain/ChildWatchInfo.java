/*
 * Describes a child bound to a watch as seen from one parent account: the child's id, name, sex
 * and icon, the parent's phone number, the watch id, and whether that parent is the admin. The
 * class implements Serializable, so instances can be written to object streams. Every field is
 * stored and returned as given by plain setters and getters.
 */
package com.torsalio.buisness.watch.domain;

import java.io.Serializable;

public class ChildWatchInfo implements Serializable {

    //查询该孩子在该家长下的角色，true为管理员，false为普通家长
    private boolean adminRole;
    //孩子头像(用户选择的孩子头像)
    private String childIcon;
    //孩子ID
    private int childId;
    //孩子名称
    private String childName;
    //孩子性别(男或女)
    private String childSex;
    //家长手机号
    private String phoneNum;
    //手表IMEI
    private long watchId;

    /**
     * Fixed stream version id; changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 4655925470634232895L;

    public void setAdminRole(boolean adminRole) {
        this.adminRole = adminRole;
    }

    public void setChildIcon(String childIcon) {
        this.childIcon = childIcon;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setChildSex(String childSex) {
        this.childSex = childSex;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setWatchId(long watchId) {
        this.watchId = watchId;
    }

    public boolean isAdminRole() {
        return adminRole;
    }

    public String getChildIcon() {
        return childIcon;
    }

    public int getChildId() {
        return childId;
    }

    public String getChildName() {
        return childName;
    }

    public String getChildSex() {
        return childSex;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public long getWatchId() {
        return watchId;
    }
}
