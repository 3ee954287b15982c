/*
 * Offers a new app version, downloads its APK and starts installation. updateDialog shows the
 * offer. Accepting it calls checkInstallSetting, which needs NetworkUtils.checkAppSettings to pass
 * and external storage to be mounted before showDownloadDialog runs. showDownloadDialog stores the
 * progress bar and text view in fields and then calls downloadUpdate, whose callbacks update those
 * fields, dismiss downloadDialog and hand the saved file to the installer. Update type 2 is
 * forced: refusing the offer or cancelling the download closes every activity.
 */
package com.renvovan.cicada;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.torsalio.http.model.AppUpgradeInfo;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.view.CustomDialog;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.NetworkUtils;
import com.torsalio.utils.ToastUtils;

import java.io.File;

public class AppUpdateManager {

    private Dialog alertDialog;
    private HttpUtils mHttpUtils;
    private HttpHandler mHttpHandler;
    private Context mContext;
    final String TAG = getClass().getSimpleName();
    private Dialog downloadDialog;
    private ProgressBar progressBarShow;
    private TextView textViewProgressShow;

    public AppUpdateManager(Context context) {
        mContext = context;
    }

    /**
     * On failure this shows either a toast or a prompt offering the system settings, and never
     * starts a download.
     */
    public void checkInstallSetting(final String versionName, final String downloadURL, final int intUpdateType) {
        if (NetworkUtils.checkAppSettings(mContext)) {
            // External storage must be mounted because the APK is written to the public Downloads
            // directory.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                showDownloadDialog(versionName, downloadURL, intUpdateType);
            } else {
                ToastUtils.toastShort(mContext, mContext.getString(R.string.sdcard_error));
            }
        } else {
            CustomDialog dialog = new CustomDialog.Builder(mContext).setTitle("提示")
                    .setMessage(R.string.app_update_check_settings).setNegativeButton("设置", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            // Opens the system application settings list; the prompt is dismissed
                            // first so it does not stay on screen.
                            intent.setAction("android.settings.APPLICATION_SETTINGS");
                            mContext.startActivity(intent);
                        }
                    }).setPositiveButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();

            // Neither an outside touch nor the back key closes the prompt, so the user has to pick
            // one of its two buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }


    }

    /**
     * Returns null without showing anything when called from an automatic check with an update
     * type below 2; a manual check shows every type. Example: an automatic check with type 1 gives
     * null, a manual check with type 1 shows a dialog with a later button, and type 2 is always
     * shown with a refuse button.
     */
    public Dialog updateDialog(final AppUpgradeInfo appUpgradeInfo, boolean boolAutoCheck) {
        Dialog dialog = null;
        if (boolAutoCheck && appUpgradeInfo.getUpdateType() < 2) {
            return dialog;
        } else {
            /**
             * 强制更新时，拒绝更新会退出客户端
             */
            String msg = appUpgradeInfo.getVersionIntro();
            String strCancelString = "稍后再说";
            if (appUpgradeInfo.getUpdateType() == 2) {
                strCancelString = "残忍拒绝";
            }

            /* START 发现新版本 */
            dialog = new CustomDialog.Builder(mContext).setTitle("发现新版本").setMessage(msg)
                    .setNegativeButton("立即更新", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int arg1) {
                            dialog.dismiss();

                            /**** 清空版本升级配置 ****/
                            AppSharedPreferences.getInstance().setVersionUpgrade(false);

                            // The update type is passed on so that cancelling the download can
                            // also close the app for a forced update.
                            checkInstallSetting(appUpgradeInfo.getVersion(), appUpgradeInfo.getDownLoadUrl(), appUpgradeInfo.getUpdateType());
                        }
                    }).setPositiveButton(strCancelString, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (appUpgradeInfo.getUpdateType() == 2) {
                                AppManager.getInstance().finishAllActivity();
                            }
                        }
                    }).create();
            /** ***END 发现新版本 ***** */

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
        return dialog;
    }


	/*
     * 从服务器中下载APK
	 */

    public void showDownloadDialog(final String versionName, final String downloadURL, final int intUpdateType) {
        // Builds a non-cancelable progress dialog and keeps its bar and text view in fields for
        // the download callbacks; the download is started only after these fields are set.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.UMToast_IsUpdating));
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.update_progress_dialog, null);
        progressBarShow = (ProgressBar) v.findViewById(R.id.progressBarShow);
        textViewProgressShow = (TextView) v.findViewById(R.id.textViewProgressShow);
        builder.setView(v);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Null until downloadUpdate assigns it; when set, cancelling stops the transfer in
                // progress.
                if (mHttpHandler != null) {
                    mHttpHandler.cancel();
                }

                if (intUpdateType == 2) {
                    AppManager.getInstance().finishAllActivity();
                }

            }
        });
        downloadDialog = builder.create();
        downloadDialog.setCancelable(false);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.show();
        downloadUpdate(versionName, downloadURL);
    }

    /**
     * 下载更新
     */
    private void downloadUpdate(final String versionName, final String downloadURL) {
        // The file name joins a fixed prefix, versionName and .apk in the public Downloads folder,
        // so version 3.2 gives a name ending in 3.2.apk; any earlier file at that path is deleted
        // first.
        String update_localpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Zhiliao" + versionName
                + ".apk";
        /**** 删除掉原有的安装文件 ****/
        FileUtil.deleteFile(update_localpath);
        // A new HttpUtils is made for each download, and its handler is kept so the cancel button
        // can stop the transfer.
        mHttpUtils = new HttpUtils();
        mHttpHandler = mHttpUtils.download(downloadURL, update_localpath, true, true, new RequestCallBack<File>() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Percentage from the byte counts: 50 of 200 bytes gives 25, which is shown as 26
                // after the +1, and a finished download gives 101.
                long intProgress = 100 * current / total;
                progressBarShow.setProgress((int) intProgress + 1);
                // Shows the downloaded and total sizes as formatted by FileUtil.formatFileSize.
                textViewProgressShow.setText(String.format("%s/%s", FileUtil.formatFileSize(current), FileUtil.formatFileSize(total)));
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // Closes the progress dialog, then passes the saved file's path to
                // FileUtil.ApkInstall.
                downloadDialog.dismiss();
                ToastUtils.toastShort(mContext, mContext.getString(R.string.app_update_success));
                FileUtil.ApkInstall(mContext, responseInfo.result.getPath());
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                // On failure only the dialog closes and a toast is shown; a forced update does not
                // close the app here.
                downloadDialog.dismiss();
                ToastUtils.toastShort(mContext, mContext.getString(R.string.app_update_error));

            }
        });
    }


}
