package com.renvovan.cicada.common.http.upload;

import com.renvovan.cicada.MyApplication;
import com.renvovan.startup.common.http.domain.UploadResult;
import com.renvovan.startup.common.http.upload.UploadManager;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessFile;
import com.torsalio.http.model.AppUploadFile;

/**
 * Uploads one local file through the older version's file service and tells the callback the
 * uploaded address (as the program's UploadResult).
 */
public class FileUploader {

    /** The program's upload callback: either name of success and of failure may be overridden. */
    public static class UploadCallback extends UploadManager.UploadCallback {
    }

    public static void upload(String filePath, final UploadCallback callback) {
        BusinessFile.uploadFile(MyApplication.applicationContext, filePath, new RequestHandler<AppUploadFile>() {
            @Override
            public void onSuccess(AppUploadFile data) {
                UploadResult result = new UploadResult();
                result.setUrl(data == null ? null : data.getUrl());
                callback.onSuccess(result);
                callback.onUploadSuccess(result);
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                callback.onFailure(errorNo, strMsg);
                callback.onUploadFailed(errorNo, strMsg);
            }
        });
    }

    public static void uploadFile(String filePath, UploadCallback callback) {
        upload(filePath, callback);
    }
}
