package com.renvovan.cicada.business.appliance.schoolmanagement.view;

import com.renvovan.cicada.business.appliance.schoolmanagement.domain.ClassInfos;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.GradeInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

/**
 * The create/edit class screen: grades and class numbers to choose from, and the result of
 * saving (showClassInfo for a new class, showNoUpdate for a change) or deleting (hideLoading).
 */
public interface ClassSettingView extends WaitDialogHost {
    void showGrades(List<GradeInfo> grades);

    void updateGrades(List<GradeInfo> classNumbers);

    void showClassInfo(ClassInfos info);

    void showNoUpdate();

    void hideLoading();

    void onResult(boolean loading);

    void showMessage(String msg);

    void showMessageWithTitle(String title, String msg);
}
