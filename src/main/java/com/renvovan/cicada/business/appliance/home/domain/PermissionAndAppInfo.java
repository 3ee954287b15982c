/*
 * Response shape of getMyPermission, scoped by school and role. It holds the apps the user has and
 * the list of permitted modules. Fields are filled only through setters, so either list stays null
 * if it is never set.
 */
package com.renvovan.cicada.business.appliance.home.domain;

import java.util.List;

public class PermissionAndAppInfo {

    private List<ApplianceInfo> myApps;
    private List<PermissionInfo> modules;
    private int roleId;
    private String roleName;
    private long schoolId;

    public List<PermissionInfo> getModules() {
        return modules;
    }

    public List<ApplianceInfo> getMyApps() {
        return myApps;
    }

    public int getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setModules(List<PermissionInfo> modules) {
        this.modules = modules;
    }

    public void setMyApps(List<ApplianceInfo> myApps) {
        this.myApps = myApps;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }
}
