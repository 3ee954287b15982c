package com.renvovan.cicada.business.attendance_child.domain;

/**
 * 通知出勤列表刷新
 */

public class EventRefreshChildAttendanceMsg {
}
