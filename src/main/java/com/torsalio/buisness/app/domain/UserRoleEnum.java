/*
 * Maps the numeric role codes 5, 4, 2 and 1 to named roles, each with a Chinese display name.
 */
package com.torsalio.buisness.app.domain;

public enum UserRoleEnum {
	KINDERGARDEN_LEADER(5, "园长"), 
	VICE_KINDERGARDEN_LEADER(4,"副园长"), 
	TEACHER(2,"老师"),
	PARENT(1, "家长");
	private int role;
	private String roleName;

	public int getRole() {
		return role;
	}

	
	public String getRoleName() {
		return roleName;
	}

	private UserRoleEnum(int role, String roleName) {
		this.role = role;
		this.roleName = roleName;
	}

	/**
	 * Integer.valueOf throws NumberFormatException on null or non-numeric text. Any unmatched
	 * number, such as "3", falls through to PARENT.
	 */
	public static UserRoleEnum getUserRoleEnum(String role) {
		int roleInt = Integer.valueOf(role);
		if (KINDERGARDEN_LEADER.getRole() == roleInt) {
			return KINDERGARDEN_LEADER;
		} else if (VICE_KINDERGARDEN_LEADER.getRole() == roleInt) {
			return VICE_KINDERGARDEN_LEADER;
		} else if (TEACHER.getRole() == roleInt) {
			return TEACHER;
		} else {
			return PARENT;
		}
	}
}
