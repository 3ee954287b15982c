/*
 * Row of the base_public_account table, mapped by xUtils annotations. DBPublicAccountHelper
 * replaces all rows at once and turns each row into a contact entry.
 */
package com.torsalio.storage.db.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A public account the user follows, kept on this device.
 */
@Table(name = "base_public_account")
public class BasePublicAccount extends EntityBase implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * A boxed Long, so a row can hold no id at all; the value is copied unchanged into the
     * contact's user id.
     */
    @Column(column = "userId")
    private Long userId;
    /**
     * Used for both the contact's name and its nickname when listed as a contact.
     */
    @Column(column = "userName")
    private String userName;
    @Column(column = "userIcon")
    private String userIcon;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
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
}
