package com.renvovan.cicada.business.pickupassistant.view;

import com.renvovan.cicada.business.pickupassistant.domain.AttendanceCardInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

/**
 * 考勤卡操作界面
 */
public interface AttendanceCardView extends WaitDialogHost {

    /**
     * 展示考勤卡信息
     * @param cardInfoList 考勤卡数据
     */
    void showCards(List<AttendanceCardInfo> cardInfoList);
}
