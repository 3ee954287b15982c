/*
 * Hybrid screen that ignores title changes requested by the page.
 */
package com.renvovan.cicada.hybrid.ui;

public class NoTitleHybridFragment extends HybridFragment {
    @Override
    protected void setViewTitle(String title) {
        // 去除了核心 bridge 对原生标题栏的调整
    }
}
