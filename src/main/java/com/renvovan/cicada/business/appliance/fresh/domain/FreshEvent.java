/*
 * Event object with public fields that carry one of two things: praise and reply state with a
 * reply list and either a message id or a size text, or a chosen class with its class list. Each
 * of the four constructors fills only its own fields and leaves the rest null or false.
 */
package com.renvovan.cicada.business.appliance.fresh.domain;

import com.renvovan.cicada.business.contact.domain.ClassInfo;

import java.util.ArrayList;
import java.util.List;

public class FreshEvent {
    public String size;
    public boolean isPraised;
    public boolean isReply;
    public List<Reply> commentList;
    public ClassInfo classInfo;
    public ArrayList<ClassInfo> classList;
    public FreshEvent(boolean isPraised, boolean isReply, List<Reply> commentList, String messageId){
        this.isPraised = isPraised;
        this.isReply = isReply;
        this.commentList = commentList;
        this.messageId = messageId;
    }
    /**
     * Declared after the first constructor but still an ordinary instance field; only the
     * four-argument constructor sets it, so the three-argument list form leaves it null.
     */
    public String messageId;

    public FreshEvent(ClassInfo classInfo, ArrayList<ClassInfo> classList){
        this.classInfo = classInfo;
        this.classList = classList;
    }

    public FreshEvent(boolean isPraised, boolean isReply, List<Reply> commentList){
        this.isPraised = isPraised;
        this.isReply = isReply;
        this.commentList = commentList;
    }
    public FreshEvent(boolean isPraised,boolean isReply,String size){
        this.isPraised = isPraised;
        this.isReply = isReply;
        this.size = size;
    }
}
