/*
 * Builds a list dialog of the operations whose flags were set, keeping their numbers in order so
 * that a tapped row maps back to its operation. The callback may be set before or after show(),
 * since it is read only when a row is tapped. With no callback, a tap just closes the dialog. The
 * position given at construction is passed unchanged to whichever callback method fires.
 */
package com.torsalio.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.renvovan.cicada.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu of operations on one message or picture: remove from the growing path, save, copy,
 * delete, forward, collect, each shown when its flag is set. A tap closes the menu and reports the
 * operation with the position given.
 */
public class ChatUiHelper {

    /** Hears the chosen operation; a screen implements those it offers. */
    public interface ChatUiCallback {
        /**
         * Every method has an empty default, so any method a screen leaves unimplemented does
         * nothing when called.
         */
        default void onRemoveFromGrowingUpPath(int position) {
        }

        default void onSave(int position) {
        }

        default void onCopy(int position) {
        }

        default void onDelete(int position) {
        }

        default void onForward(int position) {
        }

        default void onCollect(int position) {
        }

        default void onEdit(int position) {
        }

        default void onResend(int position) {
        }

        default void onReport(int position) {
        }
    }

    /**
     * These numbers match the order of the constructor's flags and of the labels array in show().
     */
    private static final int REMOVE = 0, SAVE = 1, COPY = 2, DELETE = 3, FORWARD = 4, COLLECT = 5;

    private final Context context;
    private final int position;
    private final List<Integer> operations = new ArrayList<>();
    private ChatUiCallback callback;

    public ChatUiHelper(Context context, int position, boolean showRemoveFromGrowingUpPath, boolean showSave,
                        boolean showCopy, boolean showDelete, boolean showForward, boolean showCollect) {
        this.context = context;
        this.position = position;
        // Example: the flags (false, true, false, true, false, false) give operations [1, 3], that
        // is SAVE then DELETE.
        boolean[] shown = {showRemoveFromGrowingUpPath, showSave, showCopy, showDelete, showForward, showCollect};
        for (int i = 0; i < shown.length; i++) {
            if (shown[i]) {
                operations.add(i);
            }
        }
    }

    public void setOperationInterface(ChatUiCallback callback) {
        this.callback = callback;
    }

    public void show() {
        int[] labels = {R.string.chat_menu_remove_growing_path, R.string.save, R.string.copy, R.string.delete,
                R.string.item_menu_forward, R.string.item_menu_collect};
        String[] items = new String[operations.size()];
        for (int i = 0; i < items.length; i++) {
            // The label is looked up by operation number, not by row number: in the example above,
            // row 1 shows labels[3].
            items[i] = context.getString(labels[operations.get(i)]);
        }
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (callback != null) {
                    // which is the tapped row; operations.get(which) turns it back into the
                    // operation number.
                    report(operations.get(which));
                }
            }
        }).show();
    }

    private void report(int operation) {
        switch (operation) {
            case REMOVE:
                callback.onRemoveFromGrowingUpPath(position);
                break;
            case SAVE:
                callback.onSave(position);
                break;
            case COPY:
                callback.onCopy(position);
                break;
            case DELETE:
                callback.onDelete(position);
                break;
            case FORWARD:
                callback.onForward(position);
                break;
            // Only COLLECT reaches here, since the constructor adds no number above 5.
            default:
                callback.onCollect(position);
                break;
        }
    }
}
