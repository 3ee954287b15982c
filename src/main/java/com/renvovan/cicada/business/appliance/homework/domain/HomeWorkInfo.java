/*
 * Holds one homework message as built from a server response: who created it, its text, its link,
 * picture, video and voice lists, its reply count, and its class and user details. All fields are
 * boxed or object types, so any of them may be null. The class is both Serializable and
 * Parcelable. For Android parcels, writeToParcel writes the fields in a fixed sequence, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same sequence. Any field
 * added to one side must be added at the same position on the other.
 */
package com.renvovan.cicada.business.appliance.homework.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;

import java.io.Serializable;

public class HomeWorkInfo  implements Parcelable, Serializable {
	private Long classId;

	public ClassInfo getClassInfo() {
		return classInfo;
	}

	public void setClassInfo(ClassInfo classInfo) {
		this.classInfo = classInfo;
	}

	/**
	 * The nested classInfo and userInfo objects travel through writeParcelable, so ClassInfo and
	 * ContextUserInfo must themselves be Parcelable for the parcel round trip to compile and work.
	 */
	private ClassInfo classInfo;

	private String content;

	private Long createDate;

	private Long createDateAsDate;

	private Long creator;

	private Long id;

	private Long lastModDate;

	private Long lastModDateAsDate;

	private Long lastModifier;

	/**
	 * The four media arrays are stored and returned as the very arrays passed in, so a caller that
	 * changes an array from a getter changes this object too.
	 */
	private String[] messageLinks;

	private String[] messagePics;

	private String[] messageVideos;

	private String[] messageVoices;

	private Integer replyCount;

	private Long roleId;

	private String roleName;

	private Integer status;

	public ContextUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(ContextUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	private ContextUserInfo userInfo;

	private Long userId;

	/**
	 * Leaves every field null; values arrive later through the setters.
	 */
	public HomeWorkInfo() {
	}

	/**
	 * Parcel data is positional with no field names, so each read must match the write at the same
	 * step in writeToParcel. For example, status is written before replyCount, and it is read
	 * before replyCount here; swapping only one side would put each number in the other's field.
	 * readValue restores a null Long or Integer because writeValue records a type marker,
	 * including one for null.
	 */
	protected HomeWorkInfo(Parcel in) {
		classId = (Long) in.readValue(Long.class.getClassLoader());
		content = in.readString();
		createDate = (Long) in.readValue(Long.class.getClassLoader());
		createDateAsDate = (Long) in.readValue(Long.class.getClassLoader());
		creator = (Long) in.readValue(Long.class.getClassLoader());
		id = (Long) in.readValue(Long.class.getClassLoader());
		lastModDate = (Long) in.readValue(Long.class.getClassLoader());
		lastModDateAsDate = (Long) in.readValue(Long.class.getClassLoader());
		lastModifier = (Long) in.readValue(Long.class.getClassLoader());
		// createStringArray gives null when writeStringArray was handed a null array, so a missing
		// media list stays null rather than becoming empty.
		messageLinks = in.createStringArray();
		messagePics = in.createStringArray();
		messageVideos = in.createStringArray();
		messageVoices = in.createStringArray();
		roleId = (Long) in.readValue(Long.class.getClassLoader());
		roleName = in.readString();
		status = (Integer) in.readValue(Integer.class.getClassLoader());
		replyCount = (Integer) in.readValue(Integer.class.getClassLoader());
		userId = (Long) in.readValue(Long.class.getClassLoader());
		// The class loader lets the parcel find the concrete ClassInfo and ContextUserInfo classes
		// when it rebuilds the nested objects.
		classInfo = in.readParcelable(ClassInfo.class.getClassLoader());
		userInfo = in.readParcelable(ContextUserInfo.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(classId);
		dest.writeString(content);
		dest.writeValue(createDate);
		dest.writeValue(createDateAsDate);
		dest.writeValue(creator);
		dest.writeValue(id);
		dest.writeValue(lastModDate);
		dest.writeValue(lastModDateAsDate);
		dest.writeValue(lastModifier);
		dest.writeStringArray(messageLinks);
		dest.writeStringArray(messagePics);
		dest.writeStringArray(messageVideos);
		dest.writeStringArray(messageVoices);
		dest.writeValue(roleId);
		dest.writeString(roleName);
		dest.writeValue(status);
		dest.writeValue(replyCount);
		dest.writeValue(userId);
		dest.writeParcelable(classInfo, flags);
		dest.writeParcelable(userInfo, flags);
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this public static CREATOR field by name to rebuild HomeWorkInfo objects
	 * and arrays from a parcel.
	 */
	public static final Creator<HomeWorkInfo> CREATOR = new Creator<HomeWorkInfo>() {
		@Override
		public HomeWorkInfo createFromParcel(Parcel in) {
			return new HomeWorkInfo(in);
		}

		@Override
		public HomeWorkInfo[] newArray(int size) {
			return new HomeWorkInfo[size];
		}
	};

	public Long getClassId() {
		return classId;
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

	public String[] getMessageLinks() {
		return messageLinks;
	}

	public String[] getMessagePics() {
		return messagePics;
	}

	public String[] getMessageVideos() {
		return messageVideos;
	}

	public String[] getMessageVoices() {
		return messageVoices;
	}

	public Integer getReplyCount() {
		return replyCount;
	}

	public Long getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public Integer getStatus() {
		return status;
	}

	public Long getUserId() {
		return userId;
	}

	public void setClassId(Long classId) {
		this.classId = classId;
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

	public void setMessageLinks(String[] messageLinks) {
		this.messageLinks = messageLinks;
	}

	public void setMessagePics(String[] messagePics) {
		this.messagePics = messagePics;
	}

	public void setMessageVideos(String[] messageVideos) {
		this.messageVideos = messageVideos;
	}

	public void setMessageVoices(String[] messageVoices) {
		this.messageVoices = messageVoices;
	}

	public void setReplyCount(Integer replyCount) {
		this.replyCount = replyCount;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}


}
