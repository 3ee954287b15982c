/*
 * Holds the signed-in user as plain get/set pairs with no checks: numeric id, token, login number,
 * a confirm flag and the customer and role context. It is Serializable so the whole object can be
 * cached or passed on. Its nested LiteUserContext is Serializable too, which serializing the whole
 * object needs.
 */
package com.renvovan.startup.common.domain;

import java.io.Serializable;

/**
 * The signed-in user, as the login answers it and the app caches it under "user_info".
 */
public class LoginResponse implements Serializable {

    private long userId;
    private String token;
    private String loginNumber;
    private boolean hasConfirm;
    /**
     * Null until set; callers reading customer or role type must check for null first.
     */
    private LiteUserContext liteUserContext;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginNumber() {
        return loginNumber;
    }

    public void setLoginNumber(String loginNumber) {
        this.loginNumber = loginNumber;
    }

    public boolean isHasConfirm() {
        return hasConfirm;
    }

    public void setHasConfirm(boolean hasConfirm) {
        this.hasConfirm = hasConfirm;
    }

    public LiteUserContext getLiteUserContext() {
        return liteUserContext;
    }

    public void setLiteUserContext(LiteUserContext liteUserContext) {
        this.liteUserContext = liteUserContext;
    }
}
