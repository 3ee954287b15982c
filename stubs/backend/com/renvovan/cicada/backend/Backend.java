/*
 * Stand-in for the app's server (which can't be had): OkHttp's MockWebServer on 127.0.0.1 with a
 * dispatcher that answers each API path from a JSON data folder. Compiled with the tests and the
 * start launcher.
 *
 * Use:
 *   Backend backend = Backend.start(new File("stubs/backend/data"));  // or null; sets cicada.api.base
 *   backend.answer("/boss/page/getWelcomePage", "{\"photoUrl\":\"...\"}");     // or a data file
 *   ... run the app ...
 *   String sent = backend.lastBody("/boss/page/getWelcomePage");              // what the app sent
 *   backend.shutdown();
 *
 * Data: the folder holds one file per API path, the path without its leading "/" plus ".json"
 * (boss/page/getWelcomePage.json), holding the `data` of the answer. answer(path, json) sets or
 * overrides one at run time. The answer is the app's envelope, as HttpSubscriber reads it:
 *   {"rtnCode":"0000000","msg":"成功","bizData":<data>,"ts":<server time, ms>}
 * A path with no data gets the envelope's error: {"rtnCode":"404","msg":"...","bizData":null,"ts":...}.
 * The query string is not part of the path. "${base}" in data stands for url(), so data can name
 * files of the folder (images): a path naming a file there, such as files/splash.png, gets its bytes.
 * Purchase and VIP checks stay unpaid whatever the data say: the paid-module check and the
 * payment confirmations answer false / 0, and every "vipStatus" or "isVipChild" in any answer
 * is 0, a file's too.
 * Every request's body is kept by path: lastBody(path), bodies(path).
 */
package com.renvovan.cicada.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class Backend {
    /** The system property the app's ApiUrls reads for its API base URL. */
    public static final String BASE_PROPERTY = "cicada.api.base";

    /** Paid checks and payment confirmations, with the unpaid answer they always get. */
    private static final Map<String, String> UNPAID = new HashMap<>();

    static {
        UNPAID.put("kidscare/app/diet/recipe/isSomeSchool", "{\"b\":false,\"status\":0}");
        UNPAID.put("vip/vip/queryChildVipInfo", "{\"vipStatus\":0}");
        UNPAID.put("pay/alipay/dealOrder", "{\"resultStatus\":0,\"resultStatusInfo\":\"未支付\"}");
        UNPAID.put("pay/tenPay/dealOrder", "{\"resultStatus\":0,\"resultStatusInfo\":\"未支付\"}");
    }

    private final MockWebServer server = new MockWebServer();
    private final File dataDir;
    private final Map<String, String> answers = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<String, List<String>> bodies = new HashMap<>();

    private Backend(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on 127.0.0.1 with the given data folder (may be null) and points the app at it. */
    public static Backend start(File dataDir) throws IOException {
        final Backend backend = new Backend(dataDir);
        backend.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return backend.respond(request);
            }
        });
        backend.server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty(BASE_PROPERTY, backend.url());
        return backend;
    }

    /** The base URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    /** Answers path with this data from now on, over the data folder. */
    public void answer(String path, String json) {
        answers.put(key(path), json);
    }

    /** The body of the latest request to path, or null when none came. */
    public synchronized String lastBody(String path) {
        List<String> list = bodies.get(key(path));
        return list == null ? null : list.get(list.size() - 1);
    }

    /** The bodies of all requests to path, oldest first. */
    public synchronized List<String> bodies(String path) {
        List<String> list = bodies.get(key(path));
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    public void shutdown() {
        try {
            server.shutdown();
        } catch (IOException slow) {
            // its socket is closed; a request thread still finishing on a busy machine ends with the test's JVM
        }
        System.clearProperty(BASE_PROPERTY);
    }

    private MockResponse respond(RecordedRequest request) {
        String path = key(request.getPath());
        synchronized (this) {
            if (!bodies.containsKey(path)) {
                bodies.put(path, new ArrayList<String>());
            }
            bodies.get(path).add(request.getBody().readUtf8());
        }
        File file = dataDir == null || UNPAID.containsKey(path) ? null : new File(dataDir, path);
        if (file != null && file.isFile()) {
            try {
                byte[] bytes = Files.readAllBytes(file.toPath());
                String text = new String(bytes, StandardCharsets.UTF_8); // a file with a VIP flag is JSON: cleared too
                return new MockResponse().setBody(text.contains("vipStatus") || text.contains("isVipChild")
                        ? new okio.Buffer().writeUtf8(unpaid(text)) : new okio.Buffer().write(bytes));
            } catch (IOException e) {
                return new MockResponse().setResponseCode(500);
            }
        }
        String data = UNPAID.containsKey(path) ? UNPAID.get(path) : data(path);
        String envelope;
        if (data == null) {
            envelope = "{\"rtnCode\":\"404\",\"msg\":\"服务器没有该数据: /" + path + "\",\"bizData\":null,\"ts\":"
                    + System.currentTimeMillis() + "}";
        } else {
            envelope = "{\"rtnCode\":\"0000000\",\"msg\":\"成功\",\"bizData\":" + unpaid(data) + ",\"ts\":"
                    + System.currentTimeMillis() + "}";
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(envelope);
    }

    private String data(String path) {
        String json = answers.get(path);
        if (json == null && dataDir != null) {
            File file = new File(dataDir, path + ".json");
            try {
                json = file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
            } catch (IOException e) {
                json = null;
            }
        }
        return json == null ? null : json.replace("${base}", url());
    }

    /** The data with every VIP flag set to 0. */
    private static String unpaid(String json) {
        JsonElement element = JsonParser.parseString(json);
        clearVip(element);
        return element.toString();
    }

    private static void clearVip(JsonElement element) {
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                clearVip(item);
            }
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (Entry<String, JsonElement> entry : object.entrySet()) {
                if ("vipStatus".equals(entry.getKey()) || "isVipChild".equals(entry.getKey())) {
                    entry.setValue(new com.google.gson.JsonPrimitive(0));
                } else {
                    clearVip(entry.getValue());
                }
            }
        }
    }

    /** "/a/b?x=1" and "a/b" both give "a/b". */
    private static String key(String path) {
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }
}
