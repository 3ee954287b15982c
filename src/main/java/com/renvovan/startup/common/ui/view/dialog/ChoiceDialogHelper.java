/*
 * Builds and shows a single-choice AlertDialog in one call and returns the shown dialog so the
 * caller can dismiss it.
 */
package com.renvovan.startup.common.ui.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 单选对话框
 */
public final class ChoiceDialogHelper {

    private ChoiceDialogHelper() {
    }

    /** checkedItem: 预选项的下标; 选中某项时回调listener, 由它决定是否关闭 */
    public static AlertDialog showSingleChoiceDialog(Context context, String title, int checkedItem, String[] items,
                                                     DialogInterface.OnClickListener listener) {
        // show() creates and displays the dialog; the listener's which argument is the tapped
        // index into items.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, checkedItem, listener)
                .show();
    }
}
