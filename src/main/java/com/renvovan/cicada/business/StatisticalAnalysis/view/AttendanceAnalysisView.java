/*
 * Contract for a statistics screen that receives loaded data, with one show method each for school
 * info, finance totals, child attendance and teacher attendance. It also inherits the wait-dialog
 * hooks of WaitDialogHost.
 */
package com.renvovan.cicada.business.StatisticalAnalysis.view;

import com.renvovan.cicada.business.StatisticalAnalysis.domain.ChildAttendanceData;
import com.renvovan.cicada.business.StatisticalAnalysis.domain.FianceDetail;
import com.renvovan.cicada.business.StatisticalAnalysis.domain.TeacherAttandanceData;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;

import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface AttendanceAnalysisView  extends WaitDialogHost{

    void showSchoolInfo(SchoolInfo schoolInfo);
    void showFianceDetail(FianceDetail fianceDetail);

    void showChildAttendance(ChildAttendanceData childAttendanceData);

    void showTeacherAttendance(TeacherAttandanceData teacherAttendanceData);
}
