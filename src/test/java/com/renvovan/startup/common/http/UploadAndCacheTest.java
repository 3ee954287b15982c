/*
 * Checks two parts of the common layer under Robolectric: an upload through UploadManager to a
 * local MockWebServer, and the object cache in CacheUtils. The upload test points the API base at
 * the mock server through a system property. It then waits by polling while draining the main
 * looper, and checks both the parsed result and the request the server recorded. The cache test
 * saves a login object, reads it back, and then erases it. StartupConfig.context is a shared
 * static: the upload test sets it and tearDown clears it.
 */
package com.renvovan.startup.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.domain.LiteUserContext;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.domain.UploadToken;
import com.renvovan.startup.common.http.domain.UploadResult;
import com.renvovan.startup.common.http.upload.UploadManager;
import com.renvovan.startup.common.util.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadAndCacheTest {

    /**
     * Runs after every test, so the static context set by one test does not carry over into the
     * next.
     */
    @org.junit.After
    public void tearDown() {
        StartupConfig.context = null; // App's later start sets it with its build type
    }

    @Test
    public void uploadSendsTheFileWithItsTokenAndGivesBackTheServersAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Filled only for this test; tearDown resets it.
        StartupConfig.context = app;
        MockWebServer server = new MockWebServer();
        // Only one reply is queued. Its bizData holds url and width, and the assertions read both
        // back from UploadResult, so the test covers how bizData is parsed.
        server.enqueue(new MockResponse().setBody(
                "{\"rtnCode\":\"0000000\",\"msg\":\"\",\"bizData\":{\"url\":\"http://files/a.jpg\",\"width\":640},\"ts\":1}"));
        server.start();
        // server.url("/") gives the mock server's root; the finally block clears the property so
        // later code sees the default base again.
        System.setProperty(ApiUrls.BASE_PROPERTY, server.url("/").toString());
        try {
            // The file sits in the app's cache dir and holds known text, so the request body can
            // be searched for that text.
            File photo = new File(app.getCacheDir(), "photo.jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write("jpeg bytes".getBytes("UTF-8"));
            }
            UploadToken token = new UploadToken();
            token.setToken("up-1");
            final List<UploadResult> done = new ArrayList<>();
            UploadManager.getInstance().upload(photo.getPath(), token, new UploadManager.UploadCallback() {
                @Override
                public void onSuccess(UploadResult result) {
                    done.add(result);
                }
            });
            // Polls at most 1500 rounds of 20 ms, about 30 seconds. Each round drains the main
            // looper so that a result posted to the main thread reaches the callback. The loop
            // ends as soon as done has an entry; if it never does, done.get(0) throws and the test
            // fails.
            for (int i = 0; i < 1500 && done.isEmpty(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }

            assertEquals("http://files/a.jpg", done.get(0).getUrl());
            assertEquals(640, done.get(0).getWidth());
            // takeRequest returns the first request the server received; its path is relative to
            // the base root.
            RecordedRequest sent = server.takeRequest();
            assertEquals("/file/upload", sent.getPath());
            String body = sent.getBody().readUtf8();
            // Only checks that the token and the file bytes both appear somewhere in the body, not
            // how the body is laid out.
            assertTrue(body.contains("up-1") && body.contains("jpeg bytes"));
        } finally {
            System.clearProperty(ApiUrls.BASE_PROPERTY);
            server.shutdown();
        }
    }

    @Test
    public void signedInUserIsCachedUntilCleared() {
        Application app = RuntimeEnvironment.getApplication();
        LoginResponse user = new LoginResponse();
        user.setToken("T9");
        LiteUserContext context = new LiteUserContext();
        context.setCustomerType(2);
        user.setLiteUserContext(context);
        // The nested LiteUserContext is saved with the login object under the same key, and the
        // reads below check both levels.
        CacheUtils.saveObject(app, "user_info", user);

        LoginResponse cached = (LoginResponse) CacheUtils.getObject(app, "user_info");
        assertEquals("T9", cached.getToken());
        assertEquals(2, cached.getLiteUserContext().getCustomerType());
        // Putting null under the key must leave readObject returning null for it.
        CacheUtils.put(app, "user_info", null);
        assertNull(CacheUtils.readObject(app, "user_info"));
    }
}
