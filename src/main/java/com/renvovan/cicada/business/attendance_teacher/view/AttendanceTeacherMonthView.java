/*
 * View callbacks for the month screen: paged month rows together with their mode, stopping the
 * refresh, a reload request, and a change of statistics mode.
 */
package com.renvovan.cicada.business.attendance_teacher.view;

import com.renvovan.cicada.business.attendance_teacher.domain.AttendanceTeacherMonthBean;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface AttendanceTeacherMonthView extends WaitDialogHost {
    void showMonthBeans(List<AttendanceTeacherMonthBean> monthBeans, int type);

    void hideRefresh();

    void reloadData();

    void showMode(int type);
}
