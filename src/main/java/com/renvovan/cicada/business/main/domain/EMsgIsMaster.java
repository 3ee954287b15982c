/*
 * Holds one public boolean, isMaster, set by the constructor.
 */
package com.renvovan.cicada.business.main.domain;

public class EMsgIsMaster {
    public boolean isMaster;

    public EMsgIsMaster(boolean flag) {
        isMaster = flag;
    }
}
