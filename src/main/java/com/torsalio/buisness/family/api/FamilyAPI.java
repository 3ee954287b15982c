/*
 * Builds JSON request bodies for three relation-service calls and sends each one through a private
 * post. post resolves the path against the relation service with getRelationService, then hands
 * off to ContactBookAPI.postTo, which adds the app field, encodes the body and dispatches the
 * request. Responses go to the caller's RequestHandler, and nothing here parses them.
 */
package com.torsalio.buisness.family.api;

import com.torsalio.buisness.homecontactbook.api.ContactBookAPI;
import com.torsalio.http.BaseAPI;
import com.torsalio.http.BaseURL;
import com.torsalio.http.RequestHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家庭的请求（关系服务），com.torsalio.http.api.BusinessRelation 没有的：按学校查家庭、
 * 按手机号查找可邀请的家人、邀请家人。请求体与 BusinessRelation 相同（JSON 加 app 字段）。
 */
public class FamilyAPI extends BaseAPI {
    private static final String URL_SEARCH_FAMILY_MEMBER = "/relation/searchFamilyMember";
    private static final String URL_INVITE_FAMILY_MEMBER = "/relation/inviteFamilyMember";

    public static <T> void familyInfo(long schoolId, RequestHandler<T> requestHandler) {
        JSONObject object = new JSONObject();
        try {
            object.put("schoolId", schoolId);
        } catch (JSONException e) {
            // A JSONException is only logged; the request is still sent with whatever fields were
            // added before it.
            e.printStackTrace();
        }
        // This call takes its path constant from BaseURL, while the other two use the local
        // constants; all three go through the same post.
        post(BaseURL.URL_RELATION_FAMILYINFO, object, requestHandler);
    }

    public static <T> void searchFamilyMember(String phoneNum, long childId, RequestHandler<T> requestHandler) {
        JSONObject object = new JSONObject();
        try {
            // A null phoneNum removes the key instead of sending null, so the body then carries
            // only childId.
            object.put("phoneNum", phoneNum);
            object.put("childId", childId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(URL_SEARCH_FAMILY_MEMBER, object, requestHandler);
    }

    public static <T> void inviteFamilyMember(long userId, long childId, String relation, RequestHandler<T> requestHandler) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("childId", childId);
            object.put("relation", relation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(URL_INVITE_FAMILY_MEMBER, object, requestHandler);
    }

    /**
     * Resolving through getRelationService before postTo is what sends these calls to the relation
     * service instead of the message service ContactBookAPI's own post uses.
     */
    private static <T> void post(String path, JSONObject object, RequestHandler<T> requestHandler) {
        ContactBookAPI.postTo(getRelationService(path), object, requestHandler);
    }
}
