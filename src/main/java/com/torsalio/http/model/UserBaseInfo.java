/*
 * Holds a user's id, name and icon plus a selected flag, all plain properties with getters and
 * setters.
 */
package com.torsalio.http.model;

import java.io.Serializable;

public class UserBaseInfo implements Serializable {
    private long userId;
    private String userName;
    private String userIcon;
    /**
     * A selection flag, false until set; it is not transient, so Java serialization writes it
     * along with the user data.
     */
    private boolean selected;


    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
