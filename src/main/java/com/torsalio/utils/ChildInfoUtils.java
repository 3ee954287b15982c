/*
 * Wraps the BusinessChild.childInfo request so that callers supply a two-method ChildInfoCallback
 * instead of a RequestHandler. A wait dialog is created in onStart only when showDialog is set,
 * and it is dismissed before either callback method runs.
 */
package com.torsalio.utils;

import android.app.Dialog;
import android.content.Context;

import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.RequestHelper;
import com.torsalio.http.api.BusinessChild;
import com.torsalio.ui.view.CustomLoadDataDialog;

import java.util.List;

/**
 * Loads the user's children (of one class, or all with class id 0) and hands them to a callback.
 */
public class ChildInfoUtils {

    public interface ChildInfoCallback {
        void getChildInfoSuccess(List<UserChildInfo> children);

        void getChildInfoFailed();
    }

    public static void getChildInfo(final Context context, final boolean showDialog, long classId,
                                    final ChildInfoCallback callback) {
        BusinessChild.childInfo(context, classId, new RequestHandler<List<UserChildInfo>>() {
            // Holds the wait dialog from onStart until the request finishes; it stays null when
            // showDialog is false, and that null is what the dismiss calls then receive.
            private Dialog dialog;

            @Override
            public void onStart() {
                if (showDialog) {
                    dialog = RequestHelper.createWaitDialog(context);
                }
            }

            @Override
            public void onSuccess(List<UserChildInfo> children) {
                // The dialog is dismissed before the callback runs, so anything the callback shows
                // is not covered by the wait dialog.
                CustomLoadDataDialog.dismiss(dialog);
                callback.getChildInfoSuccess(children);
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                // errorNo and strMsg are dropped, so the callback learns only that the request
                // failed.
                CustomLoadDataDialog.dismiss(dialog);
                callback.getChildInfoFailed();
            }
        });
    }
}
