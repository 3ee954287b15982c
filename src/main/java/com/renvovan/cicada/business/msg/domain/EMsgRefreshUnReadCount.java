/*
 * Carries a single boxed count, which may be null, in a public field.
 */
package com.renvovan.cicada.business.msg.domain;

public class EMsgRefreshUnReadCount {

    public Integer count;

    public EMsgRefreshUnReadCount(Integer count){
        this.count = count;
    }
}
