/*
 * Callback for showing plain or titled messages and reporting an action's success or failure.
 */
package com.renvovan.cicada.ui.callback;

public interface ActionCallback {
    public void showMessage(String message);

    public void showMessageWithTitle(String title, String message);

    public void onResult(boolean success);
}
