/*
 * Receives candidate teacher lists from AdminPresenter for the school-master and class-teacher add
 * screens.
 */
package com.torsalio.buisness.setadmin.view;

import com.torsalio.buisness.setadmin.domain.AdminInfo;

import java.util.List;

/**
 * 添加校长、班主任页：可选老师列表。
 */
public interface SettingAddView {
    void onSchoolTeacherListLoaded(List<AdminInfo> adminList);

    void onClassTeacherListLoaded(List<AdminInfo> adminList);
}
