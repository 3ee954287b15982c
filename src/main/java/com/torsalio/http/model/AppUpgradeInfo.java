/*
 * Holds the fields of one upgrade offer as plain get/set pairs with no checks or defaults beyond
 * Java's own: updateType reads 0 and the strings null until set.
 */
package com.torsalio.http.model;

import java.io.Serializable;

/**
 * A newer version offered by the server.
 */
public class AppUpgradeInfo implements Serializable {
    /**
     * Set explicitly so Java serialization does not derive the id from the class shape, and adding
     * a field keeps older streams readable.
     */
    private static final long serialVersionUID = 1L;
    private String version;
    private String versionIntro;
    private String downLoadUrl;
    private int updateType;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionIntro() {
        return versionIntro;
    }

    public void setVersionIntro(String versionIntro) {
        this.versionIntro = versionIntro;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }
}
