/*
 * Sends the child-record requests (class detail, update, add and delete) to the user service as
 * JSON POST bodies. Each static method builds a JSONObject from its arguments plus the fixed app
 * key and turns it into a UTF-8 string entity with the inherited getRequestParams. It then posts
 * that entity to its own BaseURL endpoint, resolved through getUserService. Every method returns
 * void, so results reach the caller only through the RequestHandler, which is wrapped in a
 * BaseResponseHandler typed with T.
 */
package com.torsalio.http.api;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.torsalio.http.BaseAPI;
import com.torsalio.http.BaseHttpRequest;
import com.torsalio.http.BaseResponseHandler;
import com.torsalio.http.BaseURL;
import com.torsalio.http.RequestHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessChild extends BaseAPI {

    /**
     * @param classId ：	班级id
     * @param requestHandler
     *
     * @Title: childInfo
     * @Description: 孩子班级详细信息
     */
    public static <T> void childInfo(final Context context, final long classId, final RequestHandler<T> requestHandler)
    {
        // A JSONException here is only printed. The request is still sent with whatever keys were
        // added before the failing put.
        JSONObject object = new JSONObject();
        try {
            object.put("app","zhiliao");
            object.put("classId",classId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = new RequestParams();
        try {
            // The whole body is the string getRequestParams makes from the object. If the entity
            // cannot be built, the exception is printed and the POST below is still made without
            // this body.
            requestParams.setBodyEntity(new StringEntity(getRequestParams(object), "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();

        }

        // getUserService turns the endpoint constant into the request URL, and BaseResponseHandler
        // passes the reply back to the caller's handler.
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_CHILD_INFO), requestParams, new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * @param childId ：	儿童id
     * @param requestHandler
     *
     * @Title: childUpdate
     * @Description: 孩子更新信息
     */
    public static <T> void childUpdate(final Context context, final long childId, final String childName,
                                       final String relation,final String childIcon,final String childSex,final RequestHandler<T> requestHandler)
    {
        // Android's org.json removes a key when its value is null instead of storing null. So a
        // null childName, relation, childIcon or childSex is left out of the body entirely.
        JSONObject object = new JSONObject();
        try {
            object.put("childId",childId);
            object.put("childName",childName);
            object.put("relation",relation);
            object.put("childIcon",childIcon);
            object.put("childSex",childSex);
            object.put("app","zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = new RequestParams();
        try {
            requestParams.setBodyEntity(new StringEntity(getRequestParams(object), "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();

        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_CHILD_UPDATE), requestParams, new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * @param childClassId ：	儿童班级id
     * @param requestHandler
     *
     * @Title: childAdd
     * @Description: 孩子添加
     */
    public static <T> void childAdd(final Context context, final long childClassId, final String childName,
                                    final String childIcon, final String childSex, final String relation, final RequestHandler<T> requestHandler)
    {
        // The new child is linked through childClassId. The same four text fields as childUpdate
        // are sent, and null ones are dropped the same way.
        JSONObject object = new JSONObject();
        try {
            object.put("childClassId",childClassId);
            object.put("childName",childName);
            object.put("childIcon",childIcon);
            object.put("childSex",childSex);
            object.put("relation",relation);
            object.put("app","zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = new RequestParams();
        try {
            requestParams.setBodyEntity(new StringEntity(getRequestParams(object), "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();

        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_CHILD_ADD), requestParams, new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * @param childId ：	儿童id
     * @param requestHandler
     *
     * @Title: childDelete
     * @Description: 孩子删除
     */
    public static <T> void childDelete(final Context context, final long childId, final RequestHandler<T> requestHandler)
    {
        // Only the child id and the app key identify the record to delete.
        JSONObject object = new JSONObject();
        try {
            object.put("childId",childId);
            object.put("app","zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = new RequestParams();
    try {
        requestParams.setBodyEntity(new StringEntity(getRequestParams(object), "utf-8"));
    } catch (UnsupportedEncodingException e1) {
        e1.printStackTrace();

    }
    BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_CHILD_DELETE), requestParams, new BaseResponseHandler<T>(requestHandler));
}
}
