/*
 * Pairs a removeTeacher flag with the ContextUserInfo of the person it concerns, as a simple
 * message object with plain accessors.
 */
package com.renvovan.cicada.business.contact.domain;

public class EMsgRemoveOrAddTeacher {
    boolean removeTeacher;
    ContextUserInfo userInfo;

    /**
     * Only the flag is set here; userInfo stays null until setUserInfo is called.
     */
    public EMsgRemoveOrAddTeacher(boolean removeTeacher) {
        this.removeTeacher = removeTeacher;
    }

    public EMsgRemoveOrAddTeacher(boolean removeTeacher, ContextUserInfo userInfo) {
        this.removeTeacher = removeTeacher;
        this.userInfo = userInfo;
    }

    public ContextUserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isRemoveTeacher() {
        return removeTeacher;
    }

    public void setRemoveTeacher(boolean removeTeacher) {
        this.removeTeacher = removeTeacher;
    }

    public void setUserInfo(ContextUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
