/*
 * Builds Retrofit service proxies whose OkHttp client appends extra query text to the URL of every
 * request before it is sent. Each public create or get variant ends in build: the app-server ones
 * pass the API base URL and ask for the login token, while the ones taking a base URL pass it
 * through ApiUrls.getBaseUrl and add no token. Each built service gets its own client derived from
 * the shared CLIENT, so timeouts and connection pool are shared but the interceptor belongs to
 * that service. Bodies go through EnvelopeConverterFactory, and the RxJava call adapter lets
 * service methods return Observables.
 */
package com.renvovan.startup.common.http.network;

import com.renvovan.startup.common.http.ApiUrls;
import com.renvovan.startup.common.user.UserSession;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Retrofit services over OkHttp with RxJava 1. Calls to the app's server carry the login token
 * and the given query (such as "&schoolId=1") on their URL; calls to another server (JSONP)
 * carry the given query alone.
 */
public class ServiceFactory {

    /**
     * Base settings for every service: 30 seconds to connect, 60 to read; build copies them with
     * newBuilder.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public static <T> T create(Class<T> service) {
        // An empty query means only the token is appended.
        return create(service, "");
    }

    public static <T> T create(Class<T> service, String query) {
        return build(service, ApiUrls.getApiBaseUrl(), true, query);
    }

    public static <T> T create(Class<T> service, String baseUrl, String query) {
        // Same result as createJsonp: this URL gets no token.
        return createJsonp(service, baseUrl, query);
    }

    public static <T> T createJsonp(Class<T> service, String baseUrl, String query) {
        return build(service, ApiUrls.getBaseUrl(baseUrl), false, query);
    }

    public static <T> T createService(Class<T> service) {
        return create(service);
    }

    public static <T> T createService(Class<T> service, String query) {
        return create(service, query);
    }

    public static <T> T createServiceWithParams(Class<T> service, String query) {
        return create(service, query);
    }

    public static <T> T createWithParams(Class<T> service, String query) {
        return create(service, query);
    }

    public static <T> T createServiceWithQuery(Class<T> service, String query) {
        return create(service, query);
    }

    public static <T> T createWithQuery(Class<T> service, String query) {
        return create(service, query);
    }

    public static <T> T getService(Class<T> service) {
        return create(service);
    }

    public static <T> T getService(Class<T> service, String query) {
        return create(service, query);
    }

    public static <T> T getService(Class<T> service, String baseUrl, String query) {
        return createJsonp(service, baseUrl, query);
    }

    /**
     * The query is appended exactly as given, so callers write it with a leading "&".
     */
    private static <T> T build(Class<T> service, String baseUrl, final boolean withToken, final String query) {
        OkHttpClient client = CLIENT.newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        okhttp3.Request request = chain.request();
                        // The token is read on each request, not when the service is built, so a
                        // service created before login sends the token obtained later.
                        String extra = (withToken ? "&token=" + UserSession.getInstance().getLoginToken() : "")
                                + (query == null ? "" : query);
                        // Without a token and with a null or empty query, the request goes out
                        // unchanged.
                        if (extra.isEmpty()) {
                            return chain.proceed(request);
                        }
                        String url = request.url().toString();
                        url += url.contains("?") ? extra : "?" + (extra.startsWith("&") ? extra.substring(1) : extra);
                        return chain.proceed(request.newBuilder().url(HttpUrl.get(url)).build());
                    }
                })
                .build();
        // Retrofit rejects a base URL that doesn't end in "/", so one is added when missing.
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addConverterFactory(new EnvelopeConverterFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }
}
