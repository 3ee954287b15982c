/*
 * Wraps a single fromServer flag, set at construction and readable or replaceable afterward
 * through its accessors.
 */
package com.renvovan.cicada.business.contact.domain;

public class EMsgRefreshContact {
    boolean fromServer;

    public EMsgRefreshContact(boolean fromServer) {
        this.fromServer = fromServer;
    }

    public boolean isFromServer() {
        return fromServer;
    }

    public void setFromServer(boolean fromServer) {
        this.fromServer = fromServer;
    }
}
