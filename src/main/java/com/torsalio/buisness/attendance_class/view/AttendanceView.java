/*
 * Single callback for a child's card records; the presenter replaces a null answer with an empty
 * list before calling it.
 */
package com.torsalio.buisness.attendance_class.view;

import com.renvovan.cicada.business.attendance_child.domain.ChildCardRecordDTO;
import java.util.List;

/**
 * 刷卡记录页：孩子的刷卡记录。
 */
public interface AttendanceView {
    void onRecordsLoaded(List<ChildCardRecordDTO> recordList);
}
