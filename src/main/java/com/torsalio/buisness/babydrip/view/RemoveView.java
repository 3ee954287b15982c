/*
 * Callback run after a remove request succeeds; FavoritePresenter routes it to onMessageDeleted.
 */
package com.torsalio.buisness.babydrip.view;

/**
 * 从成长足迹移除的结果。
 */
public interface RemoveView {
    void onRemoveSuccess();
}
