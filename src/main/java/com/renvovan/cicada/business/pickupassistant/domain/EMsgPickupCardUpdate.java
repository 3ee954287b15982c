/*
 * Wraps one ContextInfo in a single object; the field has package access, so classes in this
 * package may read or replace it directly.
 */
package com.renvovan.cicada.business.pickupassistant.domain;

import com.renvovan.cicada.business.contact.domain.ContextInfo;

public class EMsgPickupCardUpdate {
    ContextInfo contextInfo;

    public EMsgPickupCardUpdate(ContextInfo contextInfo) {
        this.contextInfo = contextInfo;
    }

    public ContextInfo getContextInfo() {
        return contextInfo;
    }

    public void setContextInfo(ContextInfo contextInfo) {
        this.contextInfo = contextInfo;
    }
}
