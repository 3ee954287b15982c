/*
 * Screens implement this to receive the loaded cards, as one list, through onCardsLoaded.
 */
package com.torsalio.buisness.attendance.view;

import com.torsalio.http.model.PickupCardInfo;

import java.util.List;

/**
 * 接送卡页：卡片列表加载的结果。
 */
public interface PickupCardView {
    void onCardsLoaded(List<PickupCardInfo> cards);
}
