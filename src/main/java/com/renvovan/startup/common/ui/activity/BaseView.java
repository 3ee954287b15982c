package com.renvovan.startup.common.ui.activity;

/**
 * A screen as its presenter sees it: WaitDialogHost under the name some views extend.
 */
public interface BaseView extends WaitDialogHost {
}
