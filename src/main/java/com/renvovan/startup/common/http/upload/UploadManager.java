package com.renvovan.startup.common.http.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renvovan.startup.common.R;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.domain.UploadToken;
import com.renvovan.startup.common.http.ApiUrls;
import com.renvovan.startup.common.http.domain.UploadResult;
import com.renvovan.startup.common.http.network.ApiException;
import com.renvovan.startup.common.http.network.EnvelopeConverterFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads local files with an upload token, as multipart ("file", "token") to the app's server
 * at file/upload, which answers in its envelope with the file's address (url, width, height).
 * The cloud store the token is meant for can't be had. Callbacks come on the main thread.
 */
public class UploadManager {

    private static final UploadManager INSTANCE = new UploadManager();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    /**
     * What an upload reports. A single file ends in onSuccess (and onUploadSuccess) or onFailure
     * (and onError, onUploadFailed); a list ends in onComplete (and onSuccess) with the files
     * that made it and those that didn't, or in onError when no token was given.
     */
    public static class UploadCallback {
        public void onSuccess(UploadResult result) {
            onUploadSuccess(result);
        }

        public void onUploadSuccess(UploadResult result) {
        }

        public void onFailure(String code, String message) {
            onError(code, message);
        }

        public void onError(String code, String message) {
            onUploadFailed(code, message);
        }

        public void onUploadFailed(String code, String message) {
        }

        public void onComplete(List<UploadResult> successes, List<UploadResult> fails) {
            onSuccess(successes, fails);
        }

        public void onSuccess(List<UploadResult> successes, List<UploadResult> fails) {
        }
    }

    /**
     * Uploads the file at path.
     */
    public void upload(final String path, final UploadToken token, final UploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UploadResult result = new UploadResult();
                result.setUrl(path);
                final String[] error = send(token, result, null);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(error[0], error[1]);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Uploads each result's file (its url, a local path), of contentType when one is given.
     */
    public void upload(final UploadToken token, final List<UploadResult> results, final String contentType,
                       final UploadCallback callback) {
        if (token == null || TextUtils.isEmpty(token.getToken())) {
            callback.onError("-100", StartupConfig.getContext().getString(R.string.http_error_self));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<UploadResult> successes = new ArrayList<>();
                final List<UploadResult> fails = new ArrayList<>();
                for (UploadResult result : results) {
                    (send(token, result, contentType) == null ? successes : fails).add(result);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(successes, fails);
                    }
                });
            }
        }).start();
    }

    /**
     * Sends one file and fills result from the answer; gives the failure's code and message, or
     * null when it went up.
     */
    private String[] send(UploadToken token, UploadResult result, String contentType) {
        try {
            File file = new File(result.getUrl());
            MediaType type = MediaType.parse(TextUtils.isEmpty(contentType) ? "application/octet-stream" : contentType);
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("token", token == null || token.getToken() == null ? "" : token.getToken())
                    .addFormDataPart("file", file.getName(), RequestBody.create(type, file))
                    .build();
            Request request = new Request.Builder().url(ApiUrls.getApiBaseUrl() + "file/upload").post(body).build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    return new String[]{String.valueOf(response.code()),
                            StartupConfig.getContext().getString(R.string.http_error_server)};
                }
                UploadResult answer = (UploadResult) EnvelopeConverterFactory.parse(response.body().string(), UploadResult.class);
                result.setUrl(answer.getUrl());
                result.setWidth(answer.getWidth());
                result.setHeight(answer.getHeight());
                return null;
            }
        } catch (ApiException e) {
            return new String[]{e.getCode(), e.getMessage() != null ? e.getMessage()
                    : StartupConfig.getContext().getString(R.string.http_error_self)};
        } catch (Exception e) {
            return new String[]{"0", StartupConfig.getContext().getString(R.string.http_error_connect)};
        }
    }
}
