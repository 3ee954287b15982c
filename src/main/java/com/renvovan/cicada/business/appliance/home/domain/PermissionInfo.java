/*
 * Bean for one permitted module: its ids, unique key, code, name and school. It mirrors the
 * identity fields of ApplianceInfo but carries none of its display or ordering data, such as icon,
 * link or sort number. Fields change only through the constructor or the setters.
 */
package com.renvovan.cicada.business.appliance.home.domain;

public class PermissionInfo {

    /**
     * id is a primitive long that defaults to 0, while moduleId is a boxed Long that can be null.
     */
    private long id;

    private Long moduleId;

    private String moduleUniqueKey;

    private String moduleCode;

    private String moduleName;

    private long schoolId;

    public PermissionInfo() {

    }

    /**
     * Assigns each argument to its field unchecked; the argument order matches the field
     * declarations.
     */
    public PermissionInfo(long id, Long moduleId, String moduleUniqueKey, String moduleCode,
            String moduleName, long schoolId) {
        this.id = id;
        this.moduleId = moduleId;
        this.moduleUniqueKey = moduleUniqueKey;
        this.moduleCode = moduleCode;
        this.moduleName = moduleName;
        this.schoolId = schoolId;
    }

    public long getId() {
        return id;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public Long getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleUniqueKey() {
        return moduleUniqueKey;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public void setModuleId(Long moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setModuleUniqueKey(String moduleUniqueKey) {
        this.moduleUniqueKey = moduleUniqueKey;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

}
