/*
 * Carries one ContextInfo as its only payload; the constructor sets it, and the accessors read it
 * or replace it.
 */
package com.renvovan.cicada.business.contact.domain;

public class EMsgGetUserContextSuccess {
    ContextInfo contextInfo;

    public EMsgGetUserContextSuccess(ContextInfo contextInfo) {
        this.contextInfo = contextInfo;
    }

    public ContextInfo getContextInfo() {
        return contextInfo;
    }

    public void setContextInfo(ContextInfo contextInfo) {
        this.contextInfo = contextInfo;
    }

}
