/*
 * Holds a pick-up request's state, its request time as a long and the requester's icon, each with
 * a getter and setter and no checks.
 */
package com.torsalio.http.model;

import java.io.Serializable;

/**
 * A pick-up request shown by the pick-up assistant.
 */
public class PickupAssistantInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * state is a string, not an enum, so any value is accepted.
     */
    private String state;
    private long requestDate;
    private String userIcon;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public long getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(long requestDate) {
        this.requestDate = requestDate;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }
}
