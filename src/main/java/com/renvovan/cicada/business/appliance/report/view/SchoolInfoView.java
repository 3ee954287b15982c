package com.renvovan.cicada.business.appliance.report.view;

import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

/**
 * 园所信息视图
 */
public interface SchoolInfoView extends WaitDialogHost {
    /**
     * 显示园所信息
     */
    void showSchoolInfo(SchoolInfo schoolInfo);

    /**
     * 更新结果
     */
    void onResult(boolean dirty);
}
