/*
 * Downloads a newer version's package file while a progress dialog shows, then opens it with the
 * system installer. startUpdate builds and shows the dialog on the calling thread, then starts a
 * worker thread that runs download and posts the outcome back through the main-looper Handler. The
 * cancelled flag is the only state the cancel button and the worker share: it ends the read loop,
 * turns the result into a failure, and suppresses the failure toast.
 */
package com.renvovan.startup.common.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.renvovan.startup.common.R;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.domain.VersionUpdate;
import com.renvovan.startup.common.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a newer version's installer with a progress dialog, then hands it to the system
 * installer. A required update (type 2) can't be cancelled.
 */
public class UpdateHelper {

    private final Activity activity;
    /**
     * The dialog and the activity are only touched through posts on this Handler, because download
     * runs on a separate thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Written by the cancel button on the UI thread and read by the download thread, so volatile
     * makes the write visible to that thread.
     */
    private volatile boolean cancelled;

    public UpdateHelper(Activity activity) {
        this.activity = activity;
    }

    public void startUpdate(final VersionUpdate update) {
        if (update == null) {
            return;
        }
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setTitle(R.string.update_downloading);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // 100 matches the percent that download computes.
        dialog.setMax(100);
        // Back and outside touches can't close the dialog, so the negative button is the only way
        // to cancel.
        dialog.setCancelable(false);
        // A type 2 update gets no cancel button, so its dialog stays until the download ends or
        // fails.
        if (update.getUpdateType() != 2) {
            dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, activity.getString(R.string.update_cancel),
                    (d, which) -> cancelled = true);
        }
        dialog.show();
        final File apk = new File(StartupConfig.getApkPath(update.getVersionName()));
        new Thread(() -> {
            boolean done = download(update.getDownloadUrl(), apk, dialog);
            // With done false and cancelled set, the dialog just closes and no toast appears.
            main.post(() -> {
                dialog.dismiss();
                if (done) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(install);
                } else if (!cancelled) {
                    ToastUtils.show(activity, activity.getString(R.string.update_failed), Toast.LENGTH_SHORT);
                }
            });
        }).start();
    }

    private boolean download(String url, File apk, final ProgressDialog dialog) {
        // Clears any earlier file for this version first, so a request that fails before writing
        // leaves no file behind.
        apk.delete();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
            // contentLength is -1 when the size is unknown; the percent then stays 0.
            long total = response.body().contentLength();
            long read = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int n;
                // cancelled is checked after every buffer, so a cancel stops the copy within one
                // read.
                while ((n = in.read(buffer)) > 0 && !cancelled) {
                    out.write(buffer, 0, n);
                    read += n;
                    // Computed in long before the cast: 500,000 of 2,000,000 bytes gives 100 *
                    // 500000 / 2000000 = 25.
                    final int percent = total > 0 ? (int) (100 * read / total) : 0;
                    main.post(() -> dialog.setProgress(percent));
                }
            }
            // A cancel during the copy returns false even though part of the file was written.
            return !cancelled;
        } catch (Exception e) {
            // Network, file or body errors all count as a failure and lead to the toast.
            return false;
        }
    }
}
