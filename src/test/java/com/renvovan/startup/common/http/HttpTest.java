/*
 * Robolectric tests of the HTTP layer through ServiceFactory and HttpSubscriber against a
 * MockWebServer. setUp starts the server, points ApiUrls at it through a system property and sets
 * a login token; tearDown clears the property and shuts the server down. Each test queues
 * envelopes holding a code, message, bizData and timestamp, then makes calls on a small ChildApi.
 * It checks what reached onSuccess, onNext or onFailure and what the server received. Results are
 * asserted right after subscribe, so the tests rely on each call finishing before subscribe
 * returns.
 */
package com.renvovan.startup.common.http;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.user.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * A call through ServiceFactory and HttpSubscriber against a server on 127.0.0.1 that answers in
 * the app's envelope.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpTest {

    /**
     * Target for bizData, filled by field name from the JSON.
     */
    public static class Child {
        public String name;
        public int age;
    }

    /**
     * POST endpoints for one object, a list, and a call whose result is not read.
     */
    public interface ChildApi {
        @POST("uc/child/info")
        Observable<Child> info(@Body Request request);

        @POST("uc/child/list")
        Observable<List<Child>> list(@Body Request request);

        @POST("uc/child/save")
        Observable<ResponseEmpty> save(@Body Request request);
    }

    private final MockWebServer server = new MockWebServer();
    /**
     * Every outcome in order: the word success, or the failure code and message joined by one
     * space.
     */
    private final List<String> results = new ArrayList<>();

    /**
     * Subscriber that records outcomes into results; its type parameter is fixed at the call site.
     */
    private <T> HttpSubscriber<T> subscriber() {
        return new HttpSubscriber<T>() {
            @Override
            public void onSuccess(T data) {
                results.add("success");
            }

            @Override
            public void onFailure(String code, String message) {
                results.add(code + " " + message);
            }
        };
    }

    @Before
    public void setUp() throws Exception {
        StartupConfig.context = RuntimeEnvironment.getApplication();
        server.start();
        // The property points services made by ServiceFactory at the mock server's root.
        System.setProperty(ApiUrls.BASE_PROPERTY, server.url("/").toString());
        // T1 is expected as the token query value on the requests.
        UserSession.getInstance().setLoginToken("T1");
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ApiUrls.BASE_PROPERTY);
        server.shutdown();
        StartupConfig.context = null; // App's later start sets it with its build type
    }

    /**
     * bizData is inserted raw, so it must already be JSON text: an object, a quoted string or
     * null.
     */
    private static MockResponse envelope(String code, String msg, String bizData) {
        return new MockResponse().setBody("{\"rtnCode\":\"" + code + "\",\"msg\":\"" + msg + "\",\"bizData\":" + bizData
                + ",\"ts\":1500000000000}");
    }

    @Test
    public void successHandsBizDataToOnSuccessAndTheServerGetsTheRequest() throws Exception {
        // Code 0000000 is the success code, so bizData goes on to onSuccess.
        server.enqueue(envelope("0000000", "成功", "{\"name\":\"小明\",\"age\":4}"));
        final List<Child> children = new ArrayList<>();
        // The extra string is appended after the token, giving the query ?token=T1&schoolId=9.
        ServiceFactory.create(ChildApi.class, "&schoolId=9")
                .info(new Request.Builder().withParam("childId", 12L).withParam("type", 1).build())
                .subscribe(new HttpSubscriber<Child>() {
                    @Override
                    public void onSuccess(Child child) {
                        children.add(child);
                    }
                });

        assertEquals("小明", children.get(0).name);
        assertEquals(4, children.get(0).age);
        // The envelope's ts, 1500000000000, becomes the session's server time.
        assertEquals(1500000000000L, UserSession.getInstance().getServerTimeStampNow());
        RecordedRequest sent = server.takeRequest();
        assertEquals("POST", sent.getMethod());
        assertEquals("/uc/child/info?token=T1&schoolId=9", sent.getPath());
        JSONObject body = JSON.parseObject(sent.getBody().readUtf8());
        // The body wraps the built params under data, next to a style value and clientInfo.
        assertEquals("black", body.getString("style"));
        assertEquals(12L, body.getJSONObject("data").getLongValue("childId"));
        assertEquals(1, body.getJSONObject("data").getIntValue("type"));
        assertEquals("android", body.getJSONObject("clientInfo").getString("clientType"));
    }

    @Test
    public void listAnswerComesOutOfItsListsWrapper() {
        // The list arrives inside a lists object with a total; the layer unwraps lists, so onNext
        // receives the two children directly.
        server.enqueue(envelope("0000000", "成功", "{\"lists\":[{\"name\":\"a\"},{\"name\":\"b\"}],\"total\":2}"));
        final List<Child> children = new ArrayList<>();
        ServiceFactory.create(ChildApi.class).list(new Request.Builder().build())
                .subscribe(new HttpSubscriber<List<Child>>() {
                    @Override
                    public void onNext(List<Child> list) {
                        children.addAll(list);
                    }
                });

        assertEquals(2, children.size());
        assertEquals("b", children.get(1).name);
    }

    @Test
    public void aCallThatReadsNothingSucceedsWhenBizDataIsAString() {
        // bizData is a plain string; ResponseEmpty still reaches onSuccess because nothing is read
        // from it.
        server.enqueue(envelope("0000000", "成功", "\"保存成功\""));
        ServiceFactory.create(ChildApi.class).save(new Request.Builder().build()).subscribe(this.<ResponseEmpty>subscriber());

        assertEquals("[success]", results.toString());
    }

    @Test
    public void serverErrorReachesOnFailureWithItsCodeAndMessage() {
        // A non-success rtnCode goes to onFailure with the envelope's own code and msg.
        server.enqueue(envelope("0200001", "登录信息过期,请重新登录", "null"));
        ServiceFactory.create(ChildApi.class).info(new Request.Builder().build()).subscribe(subscriber());

        assertEquals("[0200001 登录信息过期,请重新登录]", results.toString());
    }

    @Test
    public void transportErrorsReachOnFailureWithTheAppsMessage() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("<html>not json</html>"));
        // Calls one and two take the HTTP 500 and the non-JSON body; call three runs after
        // shutdown and cannot connect. These map to codes 500, -100 and 0, each with the app's
        // message.
        for (int i = 0; i < 3; i++) {
            if (i == 2) {
                server.shutdown();
            }
            ServiceFactory.create(ChildApi.class).info(new Request.Builder().build()).subscribe(subscriber());
        }

        assertEquals("[500 服务器繁忙，请稍后重试, -100 程序出错了，请稍后重试, 0 连接服务器失败，请检查网络后重试]",
                results.toString());
    }

    @Test
    public void settingStandsInForTheAddressesTheCodeNames() {
        assertEquals(server.url("/").toString(), ApiUrls.getApiBaseUrl());
        // While the property is set, it replaces both the API base and any address passed in; once
        // cleared, getBaseUrl returns the address it was given.
        assertEquals(ApiUrls.getApiBaseUrl(), ApiUrls.getBaseUrl("https://ads.example"));
        System.clearProperty(ApiUrls.BASE_PROPERTY);
        assertEquals("https://ads.example", ApiUrls.getBaseUrl("https://ads.example"));
    }
}
