/*
 * Holds an add-child outcome: the child's id and an integer result code, set and read through
 * plain accessors.
 */
package com.torsalio.buisness.classjoin.domain;

public class AddChildResult {

	private long childId;
	private int result;

	public long getChildId() {
		return childId;
	}
	public void setChildId(long childId) {
		this.childId = childId;
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	
}
