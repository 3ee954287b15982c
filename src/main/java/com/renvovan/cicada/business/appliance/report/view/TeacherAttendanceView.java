/*
 * Declares callbacks for teacher attendance: showTeacherRecords shows per-teacher status lists,
 * showDetailRecords shows per-user CardRecordDetailInfo summaries, and showEmpty covers the
 * no-data case. It also inherits the wait-dialog hooks.
 */
package com.renvovan.cicada.business.appliance.report.view;

import com.renvovan.cicada.business.appliance.report.domain.CardRecordDetailInfo;
import com.renvovan.cicada.business.appliance.report.domain.TeacherCardRecord;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

/**
 * 老师考勤记录
 *
 */
public interface TeacherAttendanceView extends WaitDialogHost {
    void showTeacherRecords(List<TeacherCardRecord> records);

    void showDetailRecords(List<CardRecordDetailInfo> records);

    /**
     * 无数据
     */
    void showEmpty();
}
