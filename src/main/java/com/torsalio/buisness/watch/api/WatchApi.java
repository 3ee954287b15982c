/*
 * Builds requests for the watch service. Every URL is the base URL plus "watch-service", the path
 * and "?token=" with the login token read at call time. get sends a GET with no parameters. post
 * turns alternating keys and values into a JSONObject, while postBean turns a bean into one
 * through fastjson. Both end in the private post, which wraps the object through getRequestParams
 * into a UTF-8 body. Results reach the caller's RequestHandler through BaseResponseHandler.
 */
package com.torsalio.buisness.watch.api;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.torsalio.http.BaseAPI;
import com.torsalio.http.BaseHttpRequest;
import com.torsalio.http.BaseResponseHandler;
import com.torsalio.http.BaseURL;
import com.torsalio.http.RequestHandler;
import com.torsalio.storage.preferences.AppSharedPreferences;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手表服务(watch-service)的请求: 查询用GET, 路径带参数; 命令和设置用POST, 参数放在请求体的data中。
 * 结果同其它服务一样交给RequestHandler。
 */
public class WatchApi extends BaseAPI {

    public static final String MODULE_NAME_WATCH = "watch-service";

    /**
     * No slash is inserted, so parts must start with "/". With base "B/" and token T,
     * "/watch/unbind" gives "B/watch-service/watch/unbind?token=T". A part cannot carry its own
     * query string, since "?token=" is appended.
     */
    private static String getWatchService(String watchServicePart) {
        return BaseURL.getBaseURL() + MODULE_NAME_WATCH + watchServicePart
                + "?token=" + AppSharedPreferences.getInstance().getLoginToken();
    }

    public static <T> void get(String watchServicePart, RequestHandler<T> requestHandler) {
        BaseHttpRequest.httpGET(getWatchService(watchServicePart), null, new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * @param keysAndValues 参数名和值交替排列, 如 "watchId", 12
     */
    public static <T> void post(String watchServicePart, RequestHandler<T> requestHandler, Object... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            // Reads two items at a time, and a trailing key without a value is dropped. For
            // example, ("a", 1, "b") sends only a=1. A key that is not a String throws
            // ClassCastException, which this catch does not handle.
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(watchServicePart, object, requestHandler);
    }

    /**
     * 把整个对象的字段作为data提交
     */
    public static <T> void postBean(String watchServicePart, Object bean, RequestHandler<T> requestHandler) {
        JSONObject object = new JSONObject();
        try {
            // Round-trips the bean through fastjson text so that its properties become the JSON
            // fields. If parsing fails, the empty object from above is sent.
            object = new JSONObject(JSON.toJSONString(bean));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(watchServicePart, object, requestHandler);
    }

    private static <T> void post(String watchServicePart, JSONObject object, RequestHandler<T> requestHandler) {
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getRequestParams(object), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Same URL rule as get, so POSTs carry the token in the query string and the data in the
        // body.
        BaseHttpRequest.httpPOST(getWatchService(watchServicePart), params, new BaseResponseHandler<T>(requestHandler));
    }
}
