/*
 * The listener type ChildContactPresenter requires; its single method is the failure path.
 */
package com.torsalio.buisness.homecontactbook.view;

/**
 * 孩子信息加载失败。
 */
public interface ChildJoinOrScanListener {
    void getChildInfoFailed();
}
