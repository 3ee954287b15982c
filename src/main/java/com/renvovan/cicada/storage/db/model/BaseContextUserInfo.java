/*
 * Holds one user's contact profile as stored: identity, names and pinyin, icon, sex, phone number,
 * relation, class and teaching details, and several int codes. It keeps no DAO session and has no
 * relations of its own; BaseContextInfo links a record by copying its userId into cuiid in
 * setUserInfo and loading by cuiid in getUserInfo. Records come from the full constructor, a copy
 * of the ContextUserInfo domain object, or the empty constructor plus setters.
 */
package com.renvovan.cicada.storage.db.model;

import com.renvovan.cicada.business.contact.domain.ContextUserInfo;

public class BaseContextUserInfo {

    /**
     * The int fields default to 0, so an unset flag or code cannot be told apart from a stored 0.
     */
    private int customerType;

    private int isHeader;

    private int userType;

    private int subjectId;

    private String userIcon;

    /**
     * Boxed, so it can be null; BaseContextInfo.setUserInfo copies it into cuiid, and a null here
     * leaves that link null.
     */
    private Long userId;

    private String userName;

    private String userNickName;

    private int classId;

    private String relation;

    private String userNamePinyin;

    private String teach;

    private int isBindCard;

    private String userSex;

    private String phoneNum;

    private String sections;

    public BaseContextUserInfo() {
    }

    /**
     * Argument order differs from field order: classId comes after teach rather than after
     * userNickName, so callers must pass it in that slot.
     */
    public BaseContextUserInfo(int customerType, int isHeader, int userType, int subjectId, String userIcon, Long userId, String userName, String userNickName, String relation, String userNamePinyin, String teach, int classId, int isBindCard, String userSex, String phoneNum,String sections) {
        this.customerType = customerType;
        this.isHeader = isHeader;
        this.userType = userType;
        this.subjectId = subjectId;
        this.userIcon = userIcon;
        this.userId = userId;
        this.userName = userName;
        this.userNickName = userNickName;
        this.classId = classId;
        this.relation = relation;
        this.userNamePinyin = userNamePinyin;
        this.teach = teach;
        this.isBindCard = isBindCard;
        this.userSex = userSex;
        this.phoneNum = phoneNum;
        this.sections = sections;
    }
    /**
     * Copies all sixteen fields from the domain object.
     */
    public BaseContextUserInfo(ContextUserInfo contextUserInfo){
        // With null input nothing is copied, leaving the ints at 0 and the references null.
        if(null!=contextUserInfo){
            this.customerType = contextUserInfo.getCustomerType();
            this.isHeader = contextUserInfo.getIsHeader();
            this.userType = contextUserInfo.getUserType();
            this.subjectId = contextUserInfo.getSubjectId();
            this.userIcon = contextUserInfo.getUserIcon();
            this.userId = contextUserInfo.getUserId();
            this.userName = contextUserInfo.getUserName();
            this.userNickName = contextUserInfo.getUserNickName();
            // classId is a plain int here, whereas BaseClassInfo keeps its class id as a Long.
            this.classId = contextUserInfo.getClassId();
            this.relation = contextUserInfo.getRelation();
            this.userNamePinyin = contextUserInfo.getUserNamePinyin();
            this.teach = contextUserInfo.getTeach();
            this.isBindCard = contextUserInfo.getIsBindCard();
            this.userSex = contextUserInfo.getUserSex();
            this.phoneNum = contextUserInfo.getPhoneNum();
            this.sections = contextUserInfo.getSections();
        }
    }

    public int getCustomerType() {
        return customerType;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    public int getIsHeader() {
        return isHeader;
    }

    /**
     * Stored as a plain int code, not a boolean, so values other than 0 and 1 are kept as given.
     */
    public void setIsHeader(int isHeader) {
        this.isHeader = isHeader;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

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

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getUserNamePinyin() {
        return userNamePinyin;
    }

    public void setUserNamePinyin(String userNamePinyin) {
        this.userNamePinyin = userNamePinyin;
    }

    public String getTeach() {
        return teach;
    }

    public void setTeach(String teach) {
        this.teach = teach;
    }

    public int getIsBindCard() {
        return isBindCard;
    }

    /**
     * Accepts any int; the class attaches no meaning to the value.
     */
    public void setIsBindCard(int isBindCard) {
        this.isBindCard = isBindCard;
    }


    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }



    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * Stored as given; no format check is made.
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getSections() {
        return sections;
    }

    /**
     * Stored as one string as given; this class neither splits nor validates it.
     */
    public void setSections(String sections) {
        this.sections = sections;
    }

}
