/*
 * Pairs a removeChild flag with the ChildInfo it concerns, as a simple message object with plain
 * accessors.
 */
package com.renvovan.cicada.business.contact.domain;

public class EMsgRemoveOrAddChild {
    boolean removeChild;
    ChildInfo childInfo;

    /**
     * Sets only the flag and leaves childInfo null, so readers of getChildInfo must handle null
     * for objects built this way.
     */
    public EMsgRemoveOrAddChild(boolean removeChild) {
        this.removeChild = removeChild;
    }

    public EMsgRemoveOrAddChild(boolean removeChild, ChildInfo childInfo) {
        this.removeChild = removeChild;
        this.childInfo = childInfo;
    }

    public ChildInfo getChildInfo() {
        return childInfo;
    }

    public boolean isRemoveChild() {
        return removeChild;
    }

    public void setChildInfo(ChildInfo childInfo) {
        this.childInfo = childInfo;
    }

    public void setRemoveChild(boolean removeChild) {
        this.removeChild = removeChild;
    }
}
