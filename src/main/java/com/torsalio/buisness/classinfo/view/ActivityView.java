/*
 * Page hooks for returning a result and closing the page.
 */
package com.torsalio.buisness.classinfo.view;

import android.content.Intent;

/**
 * 由 presenter 回报结果的页面：设置返回结果并关闭页面。
 */
public interface ActivityView {
    void setResult(int resultCode, Intent data);

    void finish();
}
