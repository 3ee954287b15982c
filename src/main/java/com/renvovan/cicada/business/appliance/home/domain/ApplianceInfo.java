/*
 * Mutable bean describing one app module on the home screen: its ids, unique key, code, name, icon
 * and link, sort position, owning school, a frequency value and a type. The constructors and
 * setters only assign fields and do no validation. The no-argument constructor leaves every field
 * at its default so that setters can fill values in one at a time.
 */
package com.renvovan.cicada.business.appliance.home.domain;

public class ApplianceInfo {

    /**
     * moduleId and id are boxed Longs and may be null, unlike schoolId, a primitive long that
     * defaults to 0.
     */
    private Long moduleId;

    private Long id;

    private String moduleUniqueKey;

    private String moduleCode;

    private String moduleName;

    /**
     * Nothing in this class orders by sortNum; any ordering is up to callers.
     */
    private int sortNum;

    private long schoolId;

    /**
     * A plain int to which this class attaches no meaning.
     */
    private int frequently;

    private String linkUrl;

    private String iconUrl;

    /**
     * A raw int with no checks, like frequently.
     */
    private int moduleType;

    /**
     * References stay null and numeric fields stay zero until setters run.
     */
    public ApplianceInfo() {

    }

    /**
     * Copies every argument into the field of the same name without checks; the arguments follow
     * the field declaration order.
     */
    public ApplianceInfo(Long moduleId, Long id, String moduleUniqueKey, String moduleCode,
            String moduleName, int sortNum, long schoolId, int frequently, String linkUrl,
            String iconUrl, int moduleType) {
        this.moduleId = moduleId;
        this.id = id;
        this.moduleUniqueKey = moduleUniqueKey;
        this.moduleCode = moduleCode;
        this.moduleName = moduleName;
        this.sortNum = sortNum;
        this.schoolId = schoolId;
        this.frequently = frequently;
        this.linkUrl = linkUrl;
        this.iconUrl = iconUrl;
        this.moduleType = moduleType;
    }

    public int getFrequently() {
        return frequently;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Long getId() {
        return id;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * ApplianceFragment builds a drawable name from this code, so the code ends up as part of a
     * resource name.
     */
    public String getModuleCode() {
        return moduleCode;
    }

    public Long getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getModuleType() {
        return moduleType;
    }

    public String getModuleUniqueKey() {
        return moduleUniqueKey;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setFrequently(int frequently) {
        this.frequently = frequently;
    }

    public void setIconUrl(String iconUrl) {

        this.iconUrl = iconUrl;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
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

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public void setModuleUniqueKey(String moduleUniqueKey) {
        this.moduleUniqueKey = moduleUniqueKey;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

}
