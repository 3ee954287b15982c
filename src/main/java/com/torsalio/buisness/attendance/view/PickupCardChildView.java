/*
 * Screens implement this to be told through onCardDeleted when a deletion completes.
 */
package com.torsalio.buisness.attendance.view;

/**
 * 考勤卡页：卡片删除的结果。
 */
public interface PickupCardChildView {
    void onCardDeleted();
}
