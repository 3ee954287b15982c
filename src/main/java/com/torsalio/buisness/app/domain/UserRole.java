/*
 * Holds one role the user has at a school: the school's name and id, a role string, and three int
 * flags. It is Parcelable so it can be passed between Android components. writeToParcel and the
 * Parcel constructor must handle the fields in the same order and with the same types, and CREATOR
 * uses that constructor to rebuild instances.
 */
package com.torsalio.buisness.app.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class UserRole implements Parcelable {

	private String schoolName;

	private long schoolId;
	private String role;
	private int hasChild;// 是否有孩子
	private int hasBindPickUpCard;//是否已绑定接送卡

	private int schoolHasCardMachine;//表示角色对应的学校是否有打卡机

	public int getSchoolHasCardMachine() {
		return schoolHasCardMachine;
	}

	public void setSchoolHasCardMachine(int schoolHasCardMachine) {
		this.schoolHasCardMachine = schoolHasCardMachine;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public long getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public int getHasChild() {
		return hasChild;
	}

	public void setHasChild(int hasChild) {
		this.hasChild = hasChild;
	}

	public int getHasBindPickUpCard() {
		return hasBindPickUpCard;
	}

	public void setHasBindPickUpCard(int hasBindPickUpCard) {
		this.hasBindPickUpCard = hasBindPickUpCard;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.schoolName);
		dest.writeLong(this.schoolId);
		dest.writeString(this.role);
		dest.writeInt(this.hasChild);
		dest.writeInt(this.hasBindPickUpCard);
		dest.writeInt(this.schoolHasCardMachine);
	}

	public UserRole() {
	}

	/**
	 * Reads in exactly the order writeToParcel wrote; if one read is out of place, every value
	 * after it lands in the wrong field.
	 */
	protected UserRole(Parcel in) {
		this.schoolName = in.readString();
		this.schoolId = in.readLong();
		this.role = in.readString();
		this.hasChild = in.readInt();
		this.hasBindPickUpCard = in.readInt();
		this.schoolHasCardMachine = in.readInt();
	}

	/**
	 * Android finds this public static CREATOR field by name when it unparcels a UserRole.
	 */
	public static final Creator<UserRole> CREATOR = new Creator<UserRole>() {
		@Override
		public UserRole createFromParcel(Parcel source) {
			return new UserRole(source);
		}

		@Override
		public UserRole[] newArray(int size) {
			return new UserRole[size];
		}
	};
}
