/*
 * A mutable data holder for one school notice seen in detail, as handed to
 * SchoolNoticeView.showDetail. It carries the notice's identity, author, content, timestamps and
 * status, read and unread counts split between parents and class teachers, and the schools and
 * classes the notice was set for. It has no logic and no required call order: each setter simply
 * replaces its field, and each getter returns the stored value or reference. Boxed fields stay
 * null until they are set; only confirmStatus, a primitive, starts with a value (false).
 */
package com.renvovan.cicada.business.appliance.schoolnotice.domain;

import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;

import java.util.List;

/**
 * 学校通知实体信息
 */
public class SchoolNoticeDetail {
    
    /**
     * Numeric key of the notice, kept apart from the string messageId; both are filled only
     * through setters.
     */
    private Long id;
    
    private Long userId;
    
    private String messageId;
    
    private Long roleId;
    
    private String roleName;
    
    private String content;
    
    /**
     * Boxed Long, so null means the value was never set; code doing arithmetic on it must check
     * for null first.
     */
    private Long createDate;
    
    private Long lastModDate;
    
    private Long lastModifier;
    
    /**
     * Boxed, so an unset status is null rather than 0; compare with equals or unbox after a null
     * check.
     */
    private Integer status;

    /**
     *  已读 家长的数量
     */
    private Integer readChild;
    
    /**
     * 未读家长的数量
     */
    private Integer unReadChild;
    
    /**
     * 已读班级老师的数量
     */
    private Integer readTeacher;
    
    /**
     * 未读班级老师的数量
     */
    private Integer unReadTeacher;
    
    /**
     * 设置消息，班级所属的学校的信息
     */
    private List<SchoolInfo> schoolInfos;
    
    /**
     * 设置消息，班级的信息
     */
    private List<ClassInfo> classInfos;
    
    /**
     * Also a Long rather than a Date object, set separately from createDate; nothing here derives
     * one from the other.
     */
    private Long createDateAsDate;
    
    private Long lastModDateAsDate;
    
    /**
     * Primitive, so it reads false until setConfirmStatus(true) is called.
     */
    private boolean confirmStatus;
    
    /**
     * 设置者
     */
    private Long creator;
    
    /**
     * 用户信息
     */
    private ContextUserInfo userInfo;

    public List<ClassInfo> getClassInfos() {
        return classInfos;
    }

    public String getContent() {
        return content;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public Long getCreateDateAsDate() {
        return createDateAsDate;
    }

    public Long getCreator() {
        return creator;
    }

    public Long getId() {
        return id;
    }

    public Long getLastModDate() {
        return lastModDate;
    }

    public Long getLastModDateAsDate() {
        return lastModDateAsDate;
    }

    public Long getLastModifier() {
        return lastModifier;
    }

    public String getMessageId() {
        return messageId;
    }

    /**
     * Returns null, not 0, when the count was never set; a total such as readChild + unReadChild
     * throws on unboxing in that case.
     */
    public Integer getReadChild() {
        return readChild;
    }

    public Integer getReadTeacher() {
        return readTeacher;
    }

    public Long getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public List<SchoolInfo> getSchoolInfos() {
        return schoolInfos;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getUnReadChild() {
        return unReadChild;
    }

    public Integer getUnReadTeacher() {
        return unReadTeacher;
    }

    public Long getUserId() {
        return userId;
    }

    public ContextUserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isConfirmStatus() {
        return confirmStatus;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through this object.
     */
    public void setClassInfos(List<ClassInfo> classInfos) {
        this.classInfos = classInfos;
    }

    public void setConfirmStatus(boolean confirmStatus) {
        this.confirmStatus = confirmStatus;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public void setCreateDateAsDate(Long createDateAsDate) {
        this.createDateAsDate = createDateAsDate;
    }

    public void setCreator(Long creator) {
        this.creator = creator;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastModDate(Long lastModDate) {
        this.lastModDate = lastModDate;
    }

    public void setLastModDateAsDate(Long lastModDateAsDate) {
        this.lastModDateAsDate = lastModDateAsDate;
    }

    public void setLastModifier(Long lastModifier) {
        this.lastModifier = lastModifier;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setReadChild(Integer readChild) {
        this.readChild = readChild;
    }

    public void setReadTeacher(Integer readTeacher) {
        this.readTeacher = readTeacher;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * Same sharing as setClassInfos: the given list is kept, not copied.
     */
    public void setSchoolInfos(List<SchoolInfo> schoolInfos) {
        this.schoolInfos = schoolInfos;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUnReadChild(Integer unReadChild) {
        this.unReadChild = unReadChild;
    }

    public void setUnReadTeacher(Integer unReadTeacher) {
        this.unReadTeacher = unReadTeacher;
    }


    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserInfo(ContextUserInfo userInfo) {
        this.userInfo = userInfo;
    }
    
}
