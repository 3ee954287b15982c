/*
 * Drives the profile upload flow for an UploadView: it fetches an upload token, lets the user pick
 * an image, uploads the picture and submits staff or children details. Each server call first
 * notifies the view with onResult(true), runs on an IO thread and delivers its outcome on the main
 * thread, where a destroyed view is skipped. Failures go to the view and to
 * AppSessionHelper.handleErrorCode. Large pictures are compressed on a worker thread and handed
 * back to the main thread before uploading, so uploadImage ends in the same callbacks whichever
 * path it takes.
 */
package com.renvovan.cicada.business.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.login.api.ProfileApi;
import com.renvovan.cicada.business.login.view.UploadView;
import com.renvovan.image.choose.ImageChooseActivity;
import com.renvovan.image.domain.ChooseTransferData;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.domain.UploadToken;
import com.renvovan.startup.common.http.upload.UploadManager;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.http.domain.UploadResult;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.util.FileUtils;
import com.renvovan.startup.common.util.ImageCompressor;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 资料上传相关
 */
public class InfoUploadPresenter extends BasePresenter {

    /**
     * Request code chooseAvatarImage starts the image chooser with.
     */
    public final int imageRequestCode = 2;
    private ProfileApi profileApi;
    private UploadView infoView;
    /**
     * Bound to the main looper so the compression thread can hand its result back to the UI
     * thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    public InfoUploadPresenter(UploadView view) {
        this.infoView = view;
        initApi();
    }

    private void initApi() {
        profileApi = ServiceFactory.create(ProfileApi.class);
    }

    /**
     * 获取七牛token
     */
    public void loadUploadToken() {
        infoView.onResult(true);
        addSubscription(profileApi.getQiniuToken(new Request.Builder()
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<UploadToken>() {
                    @Override
                    public void onSuccess(UploadToken t) {
                        if (infoView.isDestroy() || infoView == null) return;

                        infoView.onTokenReceived(t);
                    }

                    @Override
                    public void onFailure(String error_code, String msg) {
                        if (infoView.isDestroy() || infoView == null) return;

                        // The error code is shown as the title with an empty message, then passed
                        // along with the message to the shared session error handler.
                        infoView.showMessageWithTitle(error_code, "");
                        AppSessionHelper.handleErrorCode(error_code, msg);
                    }
                }));
    }


    /**
     * The chooser is started for a result with imageRequestCode (2), so the picked image arrives
     * in the given activity's onActivityResult under that code. The transfer data is labelled with
     * the device model, given index 1 and marked selected.
     */
    public void chooseAvatarImage(Activity activity) {
        Intent intent = new Intent(activity, ImageChooseActivity.class);
        ChooseTransferData transferData = new ChooseTransferData();
        transferData.setLabel(StartupConfig.getDeviceModel());
        transferData.setIndex(1);
        transferData.setSelected(true);
        intent.putExtra("transfer_data", transferData);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, imageRequestCode);
    }

    /**
     * 上传图片入口
     */
    public void uploadImage(final Context context, final UploadToken token, final String picPath) {
        // The size from FileUtils.getFileSize is compared with 200 as it is: a size of 350 goes
        // through compression, while a size of exactly 200 is not greater and is uploaded
        // uncompressed.
        if (FileUtils.getFileSize(picPath, false) > 200) {  // 大于200的进行压缩上传
            compressAndUpload(context, token, picPath);
        } else {
            uploadFile(token, picPath);
        }
    }

    /**
     * The children details are sent as a JSON array under childrenInfo; success calls onConfirmed
     * on the view, the same callback that submitStaffInfo uses.
     */
    public void submitChildrenInfo(JSONArray metaData) {
        infoView.onResult(true);
        addSubscription(profileApi.confirmChildrenInfo(new Request.Builder()
                .withParam("childrenInfo", metaData)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty t) {
                        if (infoView.isDestroy() || infoView == null) return;

                        infoView.onConfirmed();
                    }

                    @Override
                    public void onFailure(String error_code, String msg) {
                        if (infoView.isDestroy() || infoView == null) return;

                        infoView.showMessageWithTitle(error_code, "");
                        AppSessionHelper.handleErrorCode(error_code, msg);
                    }
                }));
    }

    /*
     * 压缩后上传
     */
    private void compressAndUpload(final Context context, final UploadToken token, final String picPath) {
        // Compression runs on a plain new thread, off the main thread, and writes its output under
        // the cache path from FileUtils.getCachePath.
        new Thread() {
            @Override
            public void run() {
                super.run();
                final String compressPath = ImageCompressor.compress(context, picPath, FileUtils.getCachePath(context));
                // Posting to mainHandler makes uploadFile, which calls into the view, run on the
                // main thread, just as it does on the uncompressed path.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        uploadFile(token, compressPath);
                    }
                });
            }
        }.start();
    }

    /**
     * Can be called directly with a token obtained through onTokenReceived; the transfer itself is
     * handled by the UploadManager singleton.
     */
    public void uploadFile(final UploadToken token, final String path) {
        infoView.onResult(true);
        UploadManager.getInstance().upload(path, token, new UploadManager.UploadCallback() {
            @Override
            public void onSuccess(UploadResult result) {
                // On success the file at path is deleted before the view check, so it is removed
                // even after the view is gone. When uploadImage skipped compression this is the
                // caller's original picture; otherwise it is the compressed copy. A failed upload
                // leaves the file in place.
                FileUtils.deleteFile(path);
                if (infoView.isDestroy() || infoView == null) return;

                infoView.onUploadFinished(result);
            }

            @Override
            public void onFailure(String error_code, String msg) {
                if (infoView.isDestroy() || infoView == null) return;

                infoView.showMessageWithTitle(error_code, "");
                AppSessionHelper.handleErrorCode(error_code, msg);
            }
        });
    }

    /**
     * 教职工认证
     */
    public void submitStaffInfo() {
        infoView.onResult(true);
        addSubscription(profileApi.confirmStaffInfo(new Request.Builder()
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty t) {
                        if (infoView.isDestroy() || infoView == null) return;

                        infoView.onConfirmed();
                    }

                    @Override
                    public void onFailure(String error_code, String msg) {
                        if (infoView.isDestroy() || infoView == null) return;

                        infoView.showMessageWithTitle(error_code, "");
                        AppSessionHelper.handleErrorCode(error_code, msg);
                    }
                }));
    }
}
