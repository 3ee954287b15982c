package com.torsalio.buisness.pickupassistant.view;

import com.torsalio.http.model.PickupCardInfo;

import java.util.List;

/**
 * 考勤卡界面：展示当前用户的考勤卡
 */
public interface AttendanceCardView {

    /**
     * 考勤卡加载完成
     * @param cards 考勤卡列表
     */
    void onAttendanceCardsLoaded(List<PickupCardInfo> cards);

    /**
     * 考勤卡有变化，按现有数据刷新状态
     */
    void onAttendanceCardUpdated();
}
