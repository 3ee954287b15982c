/*
 * Callback that reports a selected position as an index.
 */
package com.renvovan.cicada.business.attendance_child.view;

public interface AttendanceIndexSelectListener {

	public void onIndexSelected(int position);

}
