package com.torsalio.buisness.watch.view;

public interface WatchSettingView {

    void onShutdownCommandSent();
}
