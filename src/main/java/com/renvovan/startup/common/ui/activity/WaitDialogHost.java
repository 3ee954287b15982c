/*
 * Lets a screen show and dismiss a wait dialog and report teardown.
 */
package com.renvovan.startup.common.ui.activity;

public interface WaitDialogHost {
    void dismissWaitDialog();

    boolean isDestroy();

    void showWaitDialog();
}
