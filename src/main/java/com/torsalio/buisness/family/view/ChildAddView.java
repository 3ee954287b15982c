/*
 * Actions the add-child screen exposes: join by class code, scan a QR code, or submit entered
 * child details.
 */
package com.torsalio.buisness.family.view;

/**
 * 添加孩子页的操作。
 */
public interface ChildAddView {
    void openClassCodeJoin();
    void openQrScan();
    void submitChildInfo();
}
