/*
 * Shows a non-cancellable dialog for a VersionUpdate whose type is not 0. The positive button
 * hands the update to UpdateHelper. The negative button is labelled "refuse" for type 2 and
 * "later" otherwise; refusing calls ActivityStack.finishAll.
 */
package com.renvovan.startup.common.helper;

import android.app.Activity;
import android.app.AlertDialog;

import com.renvovan.startup.common.R;
import com.renvovan.startup.common.domain.VersionUpdate;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.update.UpdateHelper;

/**
 * Tells of a newer version: update now, or later; refusing a required update (type 2) closes
 * the app.
 */
public class UpdateDialogHelper {

    private final Activity activity;

    public UpdateDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void show(final VersionUpdate update) {
        // A null update or type 0 shows no dialog.
        if (update == null || update.getUpdateType() == 0) {
            return;
        }
        final boolean required = update.getUpdateType() == 2;
        // setCancelable(false) means back or an outside tap cannot close the dialog. The user must
        // pick one of the two buttons, so a required update cannot be skipped silently.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.update_found)
                .setMessage(update.getDescription())
                .setCancelable(false)
                .setPositiveButton(R.string.update_now, (dialog, which) -> new UpdateHelper(activity).startUpdate(update))
                .setNegativeButton(required ? R.string.update_refuse : R.string.update_later, (dialog, which) -> {
                    // For an optional update, the button only closes the dialog.
                    if (required) {
                        ActivityStack.getInstance().finishAll();
                    }
                })
                .show();
    }
}
