/*
 * Carries what is needed to play one camera: a status code, the stream address in src, a
 * description text and the device id; it only stores these values and reads none of them itself.
 */
package com.renvovan.cicada.business.live.domain;

/**
 * A camera's live address: status 0 means offline or outside its open times.
 */
public class CameraLivePlayInfo {
    private int status;
    private String src;
    private String description;
    private String deviceId;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
