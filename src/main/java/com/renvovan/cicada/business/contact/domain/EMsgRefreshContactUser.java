/*
 * Carries no data, so receivers can only react to its type.
 */
package com.renvovan.cicada.business.contact.domain;

/**
 * 刷新联系人列表数据
 */

public class EMsgRefreshContactUser {


    public EMsgRefreshContactUser() {

    }

}
