package com.renvovan.cicada.business.pickupassistant.view;

import com.renvovan.cicada.business.pickupassistant.domain.PickupCardSchoolInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

/**
 * 接送卡学校列表界面
 */
public interface PickupCardView extends WaitDialogHost {

    /**
     * 展示学校列表
     * @param schoolInfoList 学校列表数据
     * @param childTabId 孩子tab选中id
     */
    void showSchools(List<PickupCardSchoolInfo> schoolInfoList, String childTabId);

    /**
     * 展示进度
     */
    void showProgress();

    /**
     * 隐藏进度
     */
    void hideProgress();

    /**
     * 展示错误信息
     * @param title 标题
     * @param message 错误信息
     */
    void showError(String title, String message);
}
