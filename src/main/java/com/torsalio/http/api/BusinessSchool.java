/*
 * Wraps school, grade, class, subject and group lookups and creations as JSON POST requests to the
 * user service. Each public static method follows the same path. It fills a fresh JSONObject with
 * its arguments, turns that object into a string through the inherited getRequestParams, and wraps
 * the string in a UTF-8 StringEntity body. It then posts to getUserService of one BaseURL
 * constant, and the reply goes to the caller's RequestHandler through a new BaseResponseHandler.
 * No state is kept between calls. The ids the lookups take are sent under the keys the other calls
 * use, such as schoolId, gradeId and classId, so a caller can chain them.
 */
package com.torsalio.http.api;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.torsalio.http.BaseAPI;
import com.torsalio.http.BaseHttpRequest;
import com.torsalio.http.BaseResponseHandler;
import com.torsalio.http.BaseURL;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.model.KidsCardSchoolSetting;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and no fields, so calls are independent and may be made in any order.
 * The type parameter T is not used here; it is only passed through to BaseResponseHandler so the
 * caller's handler gets its typed result.
 */
public class BusinessSchool extends BaseAPI {
    /**
     * 根据班级邀请码获得班级信息
     *
     * @param code
     * @param result
     */
    public static <T> void getClassByCode(Context context, String code,
                                          RequestHandler<T> result) {

        // A new JSONObject per call keeps one request's fields from leaking into another.
        JSONObject data = new JSONObject();
        try {
            data.put("classCode", code);
            // Fourteen of the sixteen methods add this same fixed app value beside their own
            // fields; findSchoolById and settingSchoolTime do not.
            data.put("app", "zhiliao");
        } catch (JSONException e) {
            // A JSONException is only printed, not reported through result, so the request is
            // still sent with whatever keys were put before the failure.
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        //添加body
        try {
            // The charset is given explicitly because StringEntity's plain constructor uses
            // ISO-8859-1, which would garble non-ASCII text such as Chinese class or school names.
            StringEntity bodyEntity = new StringEntity(getRequestParams(data),
                    "utf-8");
            params.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this branch should not run;
            // if it did, params would have no body set and the POST below would still be made.
            e.printStackTrace();
        }
        // The endpoint constant goes through getUserService before posting, and each call builds a
        // fresh BaseResponseHandler around the caller's handler.
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_SCHOOL_GETCLASSBYCODE),
                params, new BaseResponseHandler<T>(result));
    }

    /**
     * 根据班级Id获得班级信息
     *
     * @param classId
     * @param result
     */
    public static <T> void getClassById(Context context, long classId,
                                        RequestHandler<T> result) {

        JSONObject data = new JSONObject();
        try {
            // classId is a long, so it is written as a JSON number; for example 1024L becomes
            // "classId":1024, not a quoted string.
            data.put("classId", classId);
            data.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        //添加body
        try {
            StringEntity bodyEntity = new StringEntity(getRequestParams(data),
                    "utf-8");
            params.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_SCHOOL_GETCLASSBYId),
                params, new BaseResponseHandler<T>(result));
    }

    /**
     * 搜索相关学校的信息
     *
     * @param key
     * @param result
     */
    public static <T> void search(Context context, String key,
                                  RequestHandler<T> result) {

        JSONObject data = new JSONObject();
        try {
            // Under org.json's put rules, a null key removes the mapping instead of storing it, so
            // the body then carries only the app value.
            data.put("key", key);
            data.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        //添加body
        try {
            StringEntity bodyEntity = new StringEntity(getRequestParams(data),
                    "utf-8");
            params.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_SCHOOL_SEARCH),
                params, new BaseResponseHandler<T>(result));
    }

    /**
     * 根据地区id查询
     *
     * @param areaId
     * @param result
     */
    public static <T> void query(Context context, long areaId,
                                 RequestHandler<T> result) {
        JSONObject data = new JSONObject();
        try {
            // The area id is sent as a number; the schools returned here supply the schoolId that
            // grades and classes take.
            data.put("areaId", areaId);
            data.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        //添加body
        try {
            StringEntity bodyEntity = new StringEntity(getRequestParams(data),
                    "utf-8");
            params.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_SCHOOL_QUERY), params,
                new BaseResponseHandler<T>(result));
    }

    /**
     * 根据学校id查年级
     *
     * @param schoolId
     * @param result
     */
    public static <T> void grades(Context context, long schoolId,
                                  RequestHandler<T> result) {
        JSONObject data = new JSONObject();
        try {
            // Only the school id is needed to list grades; a gradeId from this reply, together
            // with the same schoolId, is what classes, addClass and buildClass expect.
            data.put("schoolId", schoolId);
            data.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        //添加body
        try {
            StringEntity bodyEntity = new StringEntity(getRequestParams(data),
                    "utf-8");
            params.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_SCHOOL_GRADES),
                params, new BaseResponseHandler<T>(result));
    }

    /**
     * 根据学校id和年级id查班级
     *
     * @param schoolId
     * @param gradeId
     * @param result
     */
    public static <T> void classes(Context context, long schoolId, long gradeId,
                                   RequestHandler<T> result) {
        JSONObject data = new JSONObject();
        try {
            // Both ids travel in one body, e.g. schoolId 12 and gradeId 3 give
            // {"schoolId":12,"gradeId":3,"app":"zhiliao"}, with the key order left to JSONObject.
            data.put("schoolId", schoolId);
            data.put("gradeId", gradeId);
            data.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        //添加body
        try {
            StringEntity bodyEntity = new StringEntity(getRequestParams(data),
                    "utf-8");
            params.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_SCHOOL_CLASSES),
                params, new BaseResponseHandler<T>(result));
    }

    /**
     * 根据班级id查科目
     *
     * @param classId
     * @param result
     */
    public static <T> void subject(Context context, long classId,
                                   RequestHandler<T> result) {
        JSONObject data = new JSONObject();
        try {
            // The body has the same shape as in getClassById; only the endpoint constant differs,
            // so the server tells the two requests apart by URL alone.
            data.put("classId", classId);
            data.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        //添加body
        try {
            StringEntity bodyEntity = new StringEntity(getRequestParams(data),
                    "utf-8");
            params.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_SCHOOL_SUBJECT),
                params, new BaseResponseHandler<T>(result));
    }

    /**
     * 根据班级id创建新科目
     *
     * @param classId
     * @param subjectName
     * @param result
     */
    public static <T> void addSubject(Context context, long classId,
                                      String subjectName, RequestHandler<T> result) {
        JSONObject data = new JSONObject();
        try {
            data.put("classId", classId);
            // The subject name is sent as given, with no trimming or empty-string check here.
            data.put("subjectName", subjectName);
            data.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        //添加body
        try {
            StringEntity bodyEntity = new StringEntity(getRequestParams(data),
                    "utf-8");
            params.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_SCHOOL_ADDSUBJECT),
                params, new BaseResponseHandler<T>(result));
    }

    /**
     * 创建新学校
     *
     * @param schoolTypeId
     * @param schoolName
     * @param areaId
     * @param result
     */
    public static <T> void addSchool(Context context, long schoolTypeId,
                                     String schoolName, long areaId, RequestHandler<T> result) {
        JSONObject data = new JSONObject();
        try {
            // The school type id would come from getAllSchoolType and the area id from the same
            // area numbering that query uses.
            data.put("schoolTypeId", schoolTypeId);
            data.put("schoolName", schoolName);
            data.put("areaId", areaId);
            data.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        //添加body
        try {
            StringEntity bodyEntity = new StringEntity(getRequestParams(data),
                    "utf-8");
            params.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_SCHOOL_ADDSCHOOL),
                params, new BaseResponseHandler<T>(result));
    }

    /**
     * 获取所有类型学校
     *
     * @param result
     */
    public static <T> void getAllSchoolType(Context context, RequestHandler<T> result) {
        JSONObject data = new JSONObject();
        try {
            // No filter fields are sent; the body holds only the app value.
            data.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        //添加body
        try {
            StringEntity bodyEntity = new StringEntity(getRequestParams(data),
                    "utf-8");
            params.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_SCHOOL_GETALLSCHOOLTYPE),
                params, new BaseResponseHandler<T>(result));
    }

    /**
     * 创建新的班级，在创建班级之前需要查询年级，选择年级后创建新班级
     *
     * @param schoolId
     * @param gradeId
     * @param className
     * @param result
     */
    public static <T> void addClass(Context context, long schoolId,
                                    long gradeId, String className, RequestHandler<T> result) {
        JSONObject data = new JSONObject();
        try {
            // The body fields match buildClass exactly, and the two methods differ only in the URL
            // constant, so a change to the body format has to be made in both.
            data.put("schoolId", schoolId);
            data.put("gradeId", gradeId);
            data.put("className", className);
            data.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        //添加body
        try {
            StringEntity bodyEntity = new StringEntity(getRequestParams(data),
                    "utf-8");
            params.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_SCHOOL_ADDCLASS),
                params, new BaseResponseHandler<T>(result));
    }

    /**
     * 创建班级
     *
     * @param context
     * @param schoolId
     * @param gradeId
     * @param className
     * @param result
     * @param <T>
     */
    public static <T> void buildClass(Context context, long schoolId,
                                      long gradeId, String className, RequestHandler<T> result) {
        JSONObject data = new JSONObject();
        try {
            // Same fields and order as addClass; see there for the shared body.
            data.put("schoolId", schoolId);
            data.put("gradeId", gradeId);
            data.put("className", className);
            data.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        //添加body
        try {
            StringEntity bodyEntity = new StringEntity(getRequestParams(data),
                    "utf-8");
            params.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_SCHOOL_BUILDCLASS),
                params, new BaseResponseHandler<T>(result));
    }

    /**
     * 通过环信groupid查询群基本信息
     *
     * @param context
     * @param hxGroupIds
     * @param hxUserIds
     * @param result
     * @param <T>
     */
    public static <T> void getGroupBaseInfoByHXGroupId(Context context,
                                                       List<String> hxGroupIds, List<Long> hxUserIds, RequestHandler<T> result) {
        JSONObject data = new JSONObject();
        try {
            // Each list is copied into a JSONArray, so group ids become JSON strings and user ids
            // JSON numbers; for example user ids 5 and 7 give "hxUserIds":[5,7], and an empty list
            // gives [].
            data.put("hxGroupIds", new JSONArray(hxGroupIds));
            data.put("hxUserIds", new JSONArray(hxUserIds));
            data.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        //添加body
        try {
            StringEntity bodyEntity = new StringEntity(getRequestParams(data),
                    "utf-8");
            params.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Both arrays go in a single request, so one call can look up several groups at once
        // rather than one group per call.
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_SCHOOL_GETGROUPBASEINFOBYHXGROUPID),
                params, new BaseResponseHandler<T>(result));
    }

    /**
     * 根据群组id获取班级信息
     *
     * @param context
     * @param groupId
     * @param result
     * @param <T>
     */
    public static <T> void getClassByGroupId(Context context, long groupId, RequestHandler<T> result) {
        JSONObject data = new JSONObject();
        try {
            // groupId is a numeric id, unlike the string group ids that
            // getGroupBaseInfoByHXGroupId sends.
            data.put("groupId", groupId);
            data.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        //添加body
        try {
            StringEntity bodyEntity = new StringEntity(getRequestParams(data),
                    "utf-8");
            params.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_SCHOOL_GETCLASSBYGROUPID),
                params, new BaseResponseHandler<T>(result));
    }

    /**
     * 根据schoolId获取学校信息
     *
     * @param context
     * @param schoolId
     * @param requestHandler
     */

    public static <T> void findSchoolById(Context context,long schoolId,RequestHandler<T> requestHandler){
        JSONObject data = new JSONObject();
        try {
            // Unlike most methods here, no app field is added, so the body is just {"schoolId":n}.
            data.put("schoolId", schoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        //添加body
        try {
            StringEntity bodyEntity = new StringEntity(getRequestParams(data),
                    "utf-8");
            params.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_SCHOOL_FINDSCHOOLBYID),
                params, new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * Sends one KidsCardSchoolSetting under the key info; like findSchoolById it adds no app
     * field, and the handler parameter is named requestHandler, not result.
     */
    public static <T> void settingSchoolTime(Context context,KidsCardSchoolSetting kidsCardSchoolSetting,RequestHandler<T> requestHandler){
        JSONObject data = new JSONObject();
        try {
            // The setting object is put into the JSONObject as is, not field by field, so its form
            // in the body depends on how the JSON library and getRequestParams render that object.
            data.put("info", kidsCardSchoolSetting);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        //添加body
        try {
            StringEntity bodyEntity = new StringEntity(getRequestParams(data),
                    "utf-8");
            params.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Posts to the school-time endpoint with the same body and handler wrapping as the other
        // methods.
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_SCHOOL_SETTINGSCHOOLTIME),
                params, new BaseResponseHandler<T>(requestHandler));
    }


}
