/*
 * Event object that carries either a size, or a parent position together with a user and a user
 * name. Fields that the chosen constructor does not set stay null.
 */
package com.renvovan.cicada.business.appliance.fresh.domain;

import com.renvovan.cicada.business.contact.domain.ContextUserInfo;

public class CommentEvent {
    public Integer size;
    public Integer parentPosition;
    public ContextUserInfo userInfo;
    public String UserName;

    public CommentEvent(Integer size){
        this.size = size;
    }

    public CommentEvent(Integer parentPosition, ContextUserInfo userInfo,String UserName){
        this.parentPosition = parentPosition;
        this.userInfo = userInfo;
        this.UserName = UserName;
    }
}
