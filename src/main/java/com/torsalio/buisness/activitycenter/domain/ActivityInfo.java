/*
 * Serializable bean for one activity in the activity center, with plain getters and setters over
 * four fields.
 */
package com.torsalio.buisness.activitycenter.domain;

import java.io.Serializable;

/**
 * 活动中心的一个活动：名称、介绍和图片。
 */
public class ActivityInfo implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private long activityId;
	private String activityName;
	private String activityDesc;
	/**
	 * ActivityListAdapter passes this value to the image loader as the address of the row's
	 * picture.
	 */
	private String activityImage;

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivityDesc() {
		return activityDesc;
	}

	public void setActivityDesc(String activityDesc) {
		this.activityDesc = activityDesc;
	}

	public String getActivityImage() {
		return activityImage;
	}

	public void setActivityImage(String activityImage) {
		this.activityImage = activityImage;
	}
}
