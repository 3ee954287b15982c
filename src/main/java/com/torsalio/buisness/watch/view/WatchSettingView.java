/*
 * Adds the remote shutdown command's success callback to the child list callbacks.
 */
package com.torsalio.buisness.watch.view;

import com.torsalio.buisness.homecontactbook.view.ChildListView;

/**
 * 手表设置页: 孩子列表(ChildContactPresenter的结果)和远程关机命令的结果。
 */
public interface WatchSettingView extends ChildListView {

    void onShutdownCommandSent();
}
