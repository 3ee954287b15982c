package com.renvovan.cicada.business.pickupassistant.view;

import com.renvovan.startup.common.ui.activity.WaitDialogHost;

/**
 * 获取当前孩子SchoolId界面
 */
public interface SchoolIdView extends WaitDialogHost {

    /**
     * 展示当前拥有的schoolId
     * @param schoolId 当前选中孩子的schoolId
     */
    void showSchoolId(Integer schoolId);
}
