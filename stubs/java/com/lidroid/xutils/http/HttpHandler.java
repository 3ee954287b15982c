// Stand-in for xUtils 2 (com.lidroid.xutils, not served): a running request that can be cancelled.
package com.lidroid.xutils.http;

import okhttp3.Call;

public class HttpHandler<T> {
    private final Call call;

    public HttpHandler(Call call) {
        this.call = call;
    }

    public void cancel() {
        call.cancel();
    }

    public boolean isCancelled() {
        return call.isCanceled();
    }
}
