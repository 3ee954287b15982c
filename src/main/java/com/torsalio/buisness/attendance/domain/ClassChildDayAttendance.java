/*
 * Holds a child's entry and exit card records for one day and splits each list by record status.
 * Each derived getter keeps only records whose status is 0 or 1 and builds a new list on every
 * call, leaving the stored lists unchanged. A record with any other status appears in none of the
 * four results.
 */
package com.torsalio.buisness.attendance.domain;

import com.renvovan.cicada.business.pickupassistant.domain.CardRecordInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 学生考勤信息
 */
public class ClassChildDayAttendance{

	/**
	 * Both lists start empty, but the setters accept null, and a null list makes the matching
	 * filter getters throw.
	 */
	private List<CardRecordInfo> intoSchoolRecord = new ArrayList<CardRecordInfo>();

	private List<CardRecordInfo> leaveSchoolRecord = new ArrayList<CardRecordInfo>();

	public List<CardRecordInfo> getIntoSchoolRecord() {
		return intoSchoolRecord;
	}

	public void setIntoSchoolRecord(List<CardRecordInfo> intoSchoolRecord) {
		this.intoSchoolRecord = intoSchoolRecord;
	}

	public List<CardRecordInfo> getLeaveSchoolRecord() {
		return leaveSchoolRecord;
	}

	public void setLeaveSchoolRecord(List<CardRecordInfo> leaveSchoolRecord) {
		this.leaveSchoolRecord = leaveSchoolRecord;
	}

	/**
	 * Keeps only entry records with status 0. The list is new on each call, so changing it does
	 * not change the stored records.
	 */
	public List<CardRecordInfo> getUnIntoSchoolRecord() {
		List<CardRecordInfo> recordList = new ArrayList<CardRecordInfo>();
		for (CardRecordInfo info : intoSchoolRecord) {
			if (info.getStatus() == 0) {
				recordList.add(info);
			}
		}
		return recordList;
	}

	/**
	 * Same pass as getUnIntoSchoolRecord, but keeps entry records with status 1.
	 */
	public List<CardRecordInfo> getAlreadyIntoSchoolRecord() {
		List<CardRecordInfo> recordList = new ArrayList<CardRecordInfo>();
		for (CardRecordInfo info : intoSchoolRecord) {
			if (info.getStatus() == 1) {
				recordList.add(info);
			}
		}
		return recordList;
	}

	/**
	 * Same filter on the exit list, keeping records with status 0.
	 */
	public List<CardRecordInfo> getUnLeaveSchoolRecord() {
		List<CardRecordInfo> recordList = new ArrayList<CardRecordInfo>();
		for (CardRecordInfo info : leaveSchoolRecord) {
			if (info.getStatus() == 0) {
				recordList.add(info);
			}
		}
		return recordList;
	}

	public List<CardRecordInfo> getAlreadyLeaveSchoolRecord() {
		List<CardRecordInfo> recordList = new ArrayList<CardRecordInfo>();
		for (CardRecordInfo info : leaveSchoolRecord) {
			if (info.getStatus() == 1) {
				recordList.add(info);
			}
		}
		return recordList;
	}
}
