// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils, not served): sends requests and downloads
// through OkHttp; callbacks come on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs requests through OkHttp and posts each callback to the main thread; unlike xUtils, it never
 * calls onLoading, so no upload or download progress is reported.
 */
public class HttpUtils {
    private OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public HttpUtils configTimeout(int timeoutMillis) {
        client = client.newBuilder().connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS).build();
        return this;
    }

    private static RequestBody body(RequestParams params) throws IOException {
        if (params == null) return RequestBody.create(null, new byte[0]);
        MediaType type = params.getContentType() == null ? null : MediaType.parse(params.getContentType());
        if (params.getEntity() != null) return RequestBody.create(type, EntityUtils.toByteArray(params.getEntity()));
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> e : params.getBodyParams().entrySet()) {
            if (e.getValue() instanceof File) {
                File f = (File) e.getValue();
                form.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), f));
            } else {
                form.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return params.getBodyParams().isEmpty() ? RequestBody.create(type, new byte[0]) : form.build();
    }

    private <T> HttpHandler<T> enqueue(Request request, final RequestCallBack<T> callBack, final File target) {
        Call call = client.newCall(request);
        if (callBack != null) callBack.onStart();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    public void run() {
                        if (callBack == null) return;
                        if (call.isCanceled()) callBack.onCancelled();
                        else callBack.onFailure(new HttpException(0, e.getMessage()), e.getMessage());
                    }
                });
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                Object result;
                try {
                    if (!response.isSuccessful()) {
                        final String msg = response.message();
                        main.post(new Runnable() {
                            public void run() {
                                if (callBack != null) callBack.onFailure(new HttpException(code, msg), msg);
                            }
                        });
                        return;
                    }
                    if (target != null) {
                        target.getParentFile().mkdirs();
                        InputStream in = response.body().byteStream();
                        OutputStream out = new FileOutputStream(target);
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                        out.close();
                        result = target;
                    } else {
                        result = response.body().string();
                    }
                } finally {
                    response.close();
                }
                final ResponseInfo<T> info = new ResponseInfo<T>((T) result, code);
                main.post(new Runnable() {
                    public void run() {
                        if (callBack != null) callBack.onSuccess(info);
                    }
                });
            }
        });
        return new HttpHandler<T>(call);
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        Request.Builder b = new Request.Builder().url(url);
        try {
            if (method == HttpRequest.HttpMethod.POST) b.post(body(params));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        return enqueue(b.build(), callBack, null);
    }

    /**
     * params, autoResume and autoRename are ignored: the file is always fetched whole and written
     * over target, where xUtils can resume with a Range request and rename from the response
     * headers.
     */
    public HttpHandler<File> download(String url, String target, RequestParams params, boolean autoResume,
                                      boolean autoRename, RequestCallBack<File> callBack) {
        return enqueue(new Request.Builder().url(url).build(), callBack, new File(target));
    }

    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callBack) {
        return download(url, target, null, autoResume, autoRename, callBack);
    }
}
