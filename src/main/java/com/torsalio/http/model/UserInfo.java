/*
 * Holds one contact-list member's profile and class-membership data as a serializable bean. It is
 * filled either field by field through setters or in one step from a ClassMember. The getters for
 * name, intro, icon, sex and phone turn a null field into an empty string. The other String
 * getters return null when the field was never set. toString renders the object as JSON through
 * fastjson.
 */
package com.torsalio.http.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * @ClassName: UserInfo
 * @Description:   通讯录列表成员（老师，学生，家长）
 */
public class UserInfo implements Serializable {
	/**
	 * Fixed so that instances serialized earlier still deserialize; changing it makes those stored
	 * or passed copies fail to read back.
	 */
	private static final long serialVersionUID = 1L;
    private long userId; //成员id
    private String userName; //成员名字
    private String userIntro; //成员简介
    private String userIcon;  //成员头像
    private String userSex;   //成员性别
    private String phoneNum; //手机号码
    private long classId; //班级id
    private boolean userHasExitClass; //成员是否已退出班级
    private String userNameComment; //我针对此成员的备注名称
    private String userNameChatComment ; //我针对此成员群聊备注名称
    private String myNameComment;   //班级成员针对我的备注名称
    private String myNameChatComment; //班级成员群聊针对我的备注名称
    private int userType; //成员类型
    private String className; // 班级名称
    private String relation; //与谁的关系
    private String userNickName; //昵称
    
    /**
     * Leaves ids and userType at 0, userHasExitClass false and all strings null. The defaulting
     * getters then report those strings as "".
     */
    public UserInfo () {};
    
    /**
     * Copies every field from the ClassMember except className, which stays null until
     * setClassName is called. A null data argument throws NullPointerException on the first getter
     * call.
     */
    public UserInfo (ClassMember data) {
    	this.classId = data.getClassId();
    	this.myNameChatComment = data.getMyNameChatComment();
    	this.myNameComment = data.getMyNameComment();
    	this.phoneNum = data.getPhoneNum();
    	this.relation = data.getRelation();
    	this.userHasExitClass = data.getUserHasExitClass();
    	this.userIcon = data.getUserIcon();
    	this.userId = data.getUserId();
    	this.userIntro = data.getUserIntro();
    	this.userName = data.getUserName();
    	this.userNameChatComment = data.getUserNameChatComment();
    	this.userNameComment = data.getUserNameComment();
    	this.userSex = data.getUserSex();
    	this.userNickName = data.getUserNickName();
    	this.userType = data.getUserType();
    }
    
	public void setUserId(long userId) {
	    this.userId = userId;
	}
	
	public long getUserId() {
	    return this.userId;
	}
	
	public void setUserName(String userName) {
	    this.userName = userName;
	}
	
	public String getUserName() {
	    // Maps null to "" so callers can display or compare the name without a null check; an
	    // unset name yields "" rather than null.
	    return this.userName == null ? "" : this.userName;
	}
	
	public void setUserIntro(String userIntro) {
	    this.userIntro = userIntro;
	}
	
	public String getUserIntro() {
	    return this.userIntro == null ? "" : this.userIntro;
	}
	
	public void setUserIcon(String userIcon) {
	    this.userIcon = userIcon;
	}
	
	public String getUserIcon() {
	    return this.userIcon == null ? "" : this.userIcon;
	}
	
	public void setUserSex(String userSex) {
	    this.userSex = userSex;
	}
	
	public String getUserSex() {
	    return this.userSex == null ? "" : this.userSex;
	}

	public String getPhoneNum() {
		return phoneNum == null ? "" : phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	/**
	 * A classId of 0 means the value was never set, whether by this constructor path or by a
	 * setter.
	 */
	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public boolean getUserHasExitClass() {
		return userHasExitClass;
	}

	public void setUserHasExitClass(boolean userHasExitClass) {
		this.userHasExitClass = userHasExitClass;
	}
	
	/**
	 * Unlike the name, intro, icon, sex and phone getters, this and the other remark, relation,
	 * nickname and className getters return null when unset.
	 */
	public String getUserNameComment() {
		return userNameComment;
	}

	public void setUserNameComment(String userNameComment) {
		this.userNameComment = userNameComment;
	}

	public String getUserNameChatComment() {
		return userNameChatComment;
	}

	public void setUserNameChatComment(String userNameChatComment) {
		this.userNameChatComment = userNameChatComment;
	}

	public String getMyNameComment() {
		return myNameComment;
	}

	public void setMyNameComment(String myNameComment) {
		this.myNameComment = myNameComment;
	}

	public String getMyNameChatComment() {
		return myNameChatComment;
	}

	public void setMyNameChatComment(String myNameChatComment) {
		this.myNameChatComment = myNameChatComment;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
	
	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	@Override
	public String toString() {
		// Built on each call, so the output reflects the current field values.
		return JSON.toJSONString(this);
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}
	
}
