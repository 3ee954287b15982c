package com.renvovan.cicada.business.appliance.teacherleave.view;

//PENDING import com.renvovan.cicada.business.appliance.publish.domain.TeacherInfo;
import com.renvovan.cicada.business.appliance.teacherleave.domain.LeaveSchoolInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

/**
 * Selection view for teachers and leave schools, also able to show a wait dialog.
 */
public interface LeaveSelectView extends WaitDialogHost {

    void showMessage(String title, String message);

//PENDING     void showTeachers(List<TeacherInfo> list);

    void showLeaveSchools(List<LeaveSchoolInfo> list);
}
