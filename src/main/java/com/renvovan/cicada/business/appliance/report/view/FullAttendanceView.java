/*
 * Declares callbacks for the full-attendance screen: one shows the summary info, one shows
 * per-month records, and showEmpty covers the no-data case. It also inherits the wait-dialog hooks
 * from WaitDialogHost.
 */
package com.renvovan.cicada.business.appliance.report.view;

import com.renvovan.cicada.business.attendance_child.domain.AttendanceChildMonthRecord;
import com.renvovan.cicada.business.attendance_child.domain.FullAttendanceBabyInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

/**
 * 全勤宝贝视图
 *
 */
public interface FullAttendanceView extends WaitDialogHost {
    /**
     * 显示全勤宝贝信息
     */
    void showBabyInfo(FullAttendanceBabyInfo result);

    /**
     * 显示全勤宝贝月次数
     */
    void showMonthRecords(List<AttendanceChildMonthRecord> records);

    void showEmpty();
}
