/*
 * Sends the two reminder requests. Each request fills a JSONObject. post wraps that object through
 * getRequestParams into a UTF-8 body and sends it with BaseHttpRequest.httpPOST to the
 * message-service path. Results reach the caller's RequestHandler through BaseResponseHandler.
 */
package com.torsalio.buisness.warn.api;

import com.lidroid.xutils.http.RequestParams;
import com.torsalio.http.BaseAPI;
import com.torsalio.http.BaseHttpRequest;
import com.torsalio.http.BaseResponseHandler;
import com.torsalio.http.RequestHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 叮嘱的请求: 孩子及其学校、班级、管理员的列表, 发送叮嘱
 */
public class WarnApi extends BaseAPI {

    public static final String URL_WARN_CHILD_INFO = "/warn/childInfo";        // 孩子、学校、班级及管理员
    public static final String URL_WARN_SEND = "/warn/send";                   // 发送叮嘱

    public static <T> void childInfo(RequestHandler<T> requestHandler) {
        // The child list takes no parameters, so an empty object is sent.
        post(URL_WARN_CHILD_INFO, new JSONObject(), requestHandler);
    }

    public static <T> void send(long classId, long childId, String content, RequestHandler<T> requestHandler) {
        JSONObject object = new JSONObject();
        try {
            object.put("classId", classId);
            object.put("childId", childId);
            object.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(URL_WARN_SEND, object, requestHandler);
    }

    private static <T> void post(String part, JSONObject object, RequestHandler<T> requestHandler) {
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getRequestParams(object), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(part), params, new BaseResponseHandler<T>(requestHandler));
    }
}
