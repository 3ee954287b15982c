/*
 * Bean holding a child id, a parents' name and an integer operation state. toString renders it as
 * a JSON string through fastjson's JSON.toJSONString, which serializes its getter-visible
 * properties.
 */
package com.torsalio.buisness.classjoin.domain;

import com.alibaba.fastjson.JSON;

public class CheckResults {

	private long childId;
	private String parentsName;
	private int opState;

	public long getChildId() {
		return childId;
	}

	public void setChildId(long childId) {
		this.childId = childId;
	}

	public String getParentsName() {
		return parentsName;
	}

	public void setParentsName(String parentsName) {
		this.parentsName = parentsName;
	}

	public int getOpState() {
		return opState;
	}

	public void setOpState(int opState) {
		this.opState = opState;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
