/*
 * Empty marker event; posting it makes the child attendance activity reload the day it already
 * shows.
 */
package com.torsalio.buisness.attendance_child.domain;

public class EventRefreshChildAttendanceMsg {
}
