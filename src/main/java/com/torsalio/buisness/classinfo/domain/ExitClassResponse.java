/*
 * Carries one boolean result, hasClass, exposed through a plain getter and setter.
 */
package com.torsalio.buisness.classinfo.domain;

public class ExitClassResponse {

    private boolean hasClass;

    public boolean isHasClass() {
        return hasClass;
    }

    public void setHasClass(boolean hasClass) {
        this.hasClass = hasClass;
    }

}
