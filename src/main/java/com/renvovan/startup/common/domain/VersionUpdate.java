/*
 * Holds a version the server offers: its code and name, release text, download link and how
 * strongly it is pushed. The fields are plain get/set pairs with no checks.
 */
package com.renvovan.startup.common.domain;

/**
 * A newer version the server offers: updateType 0 none, 1 optional, 2 required.
 */
public class VersionUpdate {

    /**
     * UpdateDialogHelper shows nothing for 0 and treats 2 as required. Any other non-zero value
     * gets the optional "later" button.
     */
    private int updateType;
    private int versionCode;
    private String versionName;
    private String description;
    private String downloadUrl;

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
