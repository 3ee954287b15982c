/*
 * Class attendance screen callbacks driven by AttendanceChildPresenter2: class list, statistics,
 * per-child updates, month audit settings, and load-error or empty states. The presenter calls
 * isDestroy before each, so implementations are not touched after the screen is gone.
 */
package com.renvovan.cicada.business.attendance_child.view;

import com.renvovan.cicada.business.attendance_child.domain.AttendanceClassInfo;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceClassResponse;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceInfo;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceMonthAuditSetting;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceStatistics;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface AttendanceClassView extends WaitDialogHost {

    public void showAttendanceInfo(AttendanceInfo item);

    public void showClassList(List<AttendanceClassInfo> result);

    public void showAttendanceStatistics(AttendanceStatistics classInfo);

    /**
     * Shown when loadClasses or loadClassAttendance fails.
     */
    public void showLoadError();

    public void showEmptyAttendance();

    public void showClassResponse(AttendanceClassResponse result);

    void showAuditSetting(AttendanceMonthAuditSetting auditSetting);

}
