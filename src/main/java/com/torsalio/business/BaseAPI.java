/*
 * Turns each client action into an HTTP request. A method puts its arguments into a JSON data
 * object, getRequestParams wraps that object in an envelope of device details, and the envelope
 * becomes a UTF-8 string body. BaseHttpRequest then posts it to an address made of BaseURL's base,
 * a module prefix and the action's path. Each address built by the six get...Service helpers gets
 * the login token as a query parameter, read from AppSharedPreferences at the moment the request
 * is made. Results reach only the caller's callback; no method returns a response or keeps state
 * of its own. Most JSON or encoding errors are printed and the request is still sent with whatever
 * body was built.
 */
package com.torsalio.business;

import android.content.Context;

import com.renvovan.cicada.MyApplication;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.torsalio.http.BaseHttpRequest;
import com.torsalio.http.BaseHttpRequestCallBack;
import com.torsalio.buisness.cicada.domain.MessageInfo;
import com.torsalio.http.model.MessageRemind;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.utils.DeviceUtils;
import com.torsalio.utils.StringUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API请求接口
 */
public class BaseAPI {

    static {
        new BaseAPI();
    }

    /**
     * 用户相关服务接口
     *
     * @param userServicePart
     * @return
     */
    private static String getUserService(String userServicePart) {
        // The parts are joined by plain concatenation with no separator added, so BaseURL's base,
        // module prefix and path constants must already carry any slash between them. The result
        // then passes through addLoginToken, so a path P comes out as base + prefix + P +
        // "?token=" + token.
        String strReturnURL = addLoginToken(BaseURL.getBaseURL()
                + BaseURL.MODULE_NAME_UC + userServicePart);
        return strReturnURL;
    }

    /**
     * 基础服务
     *
     * @param baseServicePart
     * @return
     */
    private static String getBaseService(String baseServicePart) {
        // Uses the same MODULE_NAME_UC prefix as getUserService, so a base-service URL and a
        // user-service URL with the same path come out identical; only the path constant passed in
        // tells them apart. checkFunction, checkVersion and getWelcomePage build their URLs here.
        String strReturnURL = addLoginToken(BaseURL.getBaseURL()
                + BaseURL.MODULE_NAME_UC + baseServicePart);
        return strReturnURL;
    }

    /**
     * 关系服务
     *
     * @param relationServicePart
     * @return
     */
    private static String getRelationService(String relationServicePart) {
        // Relation calls also go under MODULE_NAME_UC, so the formula matches getUserService's;
        // every call from classMembers through queryClassesAndMembersByConditions gets its address
        // here.
        String strReturnURL = addLoginToken(BaseURL.getBaseURL()
                + BaseURL.MODULE_NAME_UC + relationServicePart);
        return strReturnURL;
    }

    /**
     * 消息服务
     *
     * @param messageServicePart
     * @return
     */
    private static String getMessageService(String messageServicePart) {
        // Message endpoints are the group that sits under MODULE_NAME_MESSAGE; changing that
        // constant moves every call from getReminds through deleteReply, and no other call.
        String strReturnURL = addLoginToken(BaseURL.getBaseURL()
                + BaseURL.MODULE_NAME_MESSAGE + messageServicePart);
        return strReturnURL;
    }

    /**
     * 得到积分服务地址
     *
     * @param creditServicePart
     * @return
     */
    private static String getCreditService(String creditServicePart) {
        // Credit endpoints use MODULE_NAME_CREDIT; the calls from getProductionList to
        // updateCreditByHand build their addresses here.
        String strReturnURL = addLoginToken(BaseURL.getBaseURL()
                + BaseURL.MODULE_NAME_CREDIT + creditServicePart);
        return strReturnURL;
    }

    /**
     * 文件服务
     *
     * @param fileServicePart
     * @return
     */
    private static String getFileService(String fileServicePart) {
        // Only uploadFile builds its URL here. The token is still appended, so uploads carry the
        // same token query parameter as the JSON calls even though their body is multipart.
        String strReturnURL = addLoginToken(BaseURL.getBaseURL()
                + BaseURL.MODULE_NAME_FILE + fileServicePart);
        return strReturnURL;
    }

    /**
     * 得到登录的Token
     *
     * @return
     */
    private static String getLoginToken() {
        // The token is read from the shared-preferences singleton on every call rather than cached
        // in this class, so a token saved after this class loaded shows up in the next request
        // built. It goes into each URL through addLoginToken and also into the body built by the
        // String overload of getRequestParams.
        return AppSharedPreferences.getInstance().getLoginToken();
    }

    /**
     * 登录token等等信息
     *
     * @param requestURL
     * @return
     */
    private static String addLoginToken(String requestURL) {
        String strReturnURL;
        if (requestURL.endsWith("?")) {
            strReturnURL = requestURL + "&token=" + getLoginToken();
        } else {
            strReturnURL = requestURL + "?token=" + getLoginToken();
        }
        return strReturnURL;
    }


    /**
     * 在所有的String序列化json的头
     *
     * @param jsonObjectData
     * @return
     */
    public static String getRequestParams(JSONObject jsonObjectData) {
        // This empty string is what the method returns if anything in the try block throws, and
        // the caller then sends it as the request body.
        String requestParam = "";
        try {
            // The client block holds the version name, the fixed client type "android", the device
            // model, the OS and the current network type. Each value is looked up through
            // DeviceUtils, and the version and network lookups use the application instance rather
            // than a caller's context.
            JSONObject jsonObjectClientInfo = new JSONObject();
            jsonObjectClientInfo.put("version", DeviceUtils.getVersionName(MyApplication.getInstance()));
            jsonObjectClientInfo.put("clientType", "android");
            jsonObjectClientInfo.put("clientModel", DeviceUtils.getDeviceModel());
            jsonObjectClientInfo.put("clientOs", DeviceUtils.getOS());
            jsonObjectClientInfo.put("cNet", DeviceUtils.getNetworkType(MyApplication.getInstance()));
            // The envelope comes out as {"clientInfo":{...},"style":"black","data":{...}}. The
            // data object is nested as a JSON object, not as a string. No token is put in this
            // body, so for these calls the token travels only in the URL.
            JSONObject jsonObjectParams = new JSONObject();
            jsonObjectParams.put("clientInfo", jsonObjectClientInfo);
            // Every envelope built by either overload gets this same fixed style value.
            jsonObjectParams.put("style", "black");
            jsonObjectParams.put("data", jsonObjectData);
            // Serializes once, so changes the caller later makes to jsonObjectData do not reach a
            // body that is already built.
            requestParam = jsonObjectParams.toString();
        } catch (Exception ex) {
            // Any failure while gathering device data or building the envelope is only printed.
            // The caller gets "" back and still posts it.
            ex.printStackTrace();
        }
        return requestParam;
    }

    /**
     * Variant for data that is already text. It is stored as a JSON string value, so {"a":1}
     * arrives as "data":"{\"a\":1}" with its quotes escaped. The client block is built exactly as
     * in the JSONObject overload.
     */
    public static String getRequestParams(String data) {
        String requestParam = "";
        try {
            JSONObject jsonObjectClientInfo = new JSONObject();
            jsonObjectClientInfo.put("version", DeviceUtils.getVersionName(MyApplication.getInstance()));
            jsonObjectClientInfo.put("clientType", "android");
            jsonObjectClientInfo.put("clientModel", DeviceUtils.getDeviceModel());
            jsonObjectClientInfo.put("clientOs", DeviceUtils.getOS());
            jsonObjectClientInfo.put("cNet", DeviceUtils.getNetworkType(MyApplication.getInstance()));
            JSONObject jsonObjectParams = new JSONObject();
            jsonObjectParams.put("clientInfo", jsonObjectClientInfo);
            jsonObjectParams.put("style", "black");
            // Unlike the JSONObject overload, this one also puts the token in the body. It is read
            // from preferences when the envelope is built.
            jsonObjectParams.put("token", getLoginToken());
            // A null data with Android's org.json put removes the mapping, so the envelope then
            // has no "data" key at all.
            jsonObjectParams.put("data", data);
            requestParam = jsonObjectParams.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return requestParam;
    }

    /**
     * Produces only the client block that both getRequestParams overloads embed, as a standalone
     * JSON string, and returns "" if building it fails. The same five keys are built in three
     * places, so a key added to one must be added to the others for them to keep matching.
     */
    public static String getClientInfoJson() {
        String clientInfo = "";
        try {
            JSONObject jsonObjectClientInfo = new JSONObject();
            jsonObjectClientInfo.put("version", DeviceUtils.getVersionName(MyApplication.getInstance()));
            jsonObjectClientInfo.put("clientType", "android");
            jsonObjectClientInfo.put("clientModel", DeviceUtils.getDeviceModel());
            jsonObjectClientInfo.put("clientOs", DeviceUtils.getOS());
            jsonObjectClientInfo.put("cNet", DeviceUtils.getNetworkType(MyApplication.getInstance()));
            clientInfo = jsonObjectClientInfo.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return clientInfo;
    }

    /**
     * 用户功能验证
     *
     * @param context
     * @param basehttprequestcallback
     */
    public static void checkFunction(final Context context, final BaseHttpRequestCallBack basehttprequestcallback) {
        // The data object is left empty, so the body carries only the client block and style; the
        // only request-specific input is the token in the URL.
        JSONObject jsonObject = new JSONObject();
        RequestParams params = new RequestParams();
        try {
            // The envelope is encoded as UTF-8 so non-ASCII text in any field keeps its
            // characters. Java guarantees UTF-8 support, so the catch below does not fire in
            // practice. If it did, params would have no body and the POST would still go out.
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The path goes through getBaseService. BaseHttpRequest reports the outcome to the
        // caller's callback; nothing comes back from this method.
        BaseHttpRequest.httpPOST(getBaseService(BaseURL.URL_CHECK_FUNCTION), params, basehttprequestcallback);
    }

    /**
     * 版本检测更新
     *
     * @param context
     * @param basehttprequestcallback
     */
    public static void checkVersion(final Context context, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The version name and code come from the passed context here. The envelope's client
            // block reads the version name again through the application instance, so the body
            // holds it twice, in data and in clientInfo.
            jsonObject.put("version", DeviceUtils.getVersionName(context));
            jsonObject.put("versionCode", DeviceUtils.getVersionCode(context));
            jsonObject.put("clientType", "android");
            // The package name is read from the application instance, not from the passed context.
            jsonObject.put("packageName", MyApplication.getInstance().getPackageName());
            // Fixed app tag. Most user, relation and credit calls add it to their data; the
            // message-service calls do not.
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Posted through getBaseService, like checkFunction and getWelcomePage, so it sits under
        // the MODULE_NAME_UC prefix.
        BaseHttpRequest.httpPOST(getBaseService(BaseURL.URL_VERSION_CHECK), params, basehttprequestcallback);
    }

    /**
     * 启动页获取
     *
     * @param context
     * @param basehttprequestcallback
     */
    public static void getWelcomePage(final Context context, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Width and height are sent in whatever unit DeviceUtils returns. The height goes
            // under the key "hight" exactly as written, and correcting that spelling would change
            // the key the server receives.
            jsonObject.put("width", DeviceUtils.getScreenWidth(context));
            jsonObject.put("hight", DeviceUtils.getScreenHeight(context));
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Like the other two base-service calls, the outcome reaches only the callback; the screen
        // values are not kept here.
        BaseHttpRequest.httpPOST(getBaseService(BaseURL.URL_VERSION_GETWELCOMEPAGE), params, basehttprequestcallback);
    }

    /**
     * 文件上传接口
     *
     * @param context
     * @param filePath
     * @param requestCallBack
     */
    public static void uploadFile(final Context context, final String filePath, final RequestCallBack<String> requestCallBack) {
        // No JSON envelope here: the file is added as a multipart part named "file", and the
        // client block is not sent. A null filePath throws NullPointerException from new File
        // before any request is made. A path to a missing file is not checked here.
        RequestParams params = new RequestParams();
        params.addBodyParameter("file", new File(filePath));
        // httpUpload takes the plain RequestCallBack<String> instead of BaseHttpRequestCallBack,
        // so the caller receives the reply as text and parses it itself.
        BaseHttpRequest.httpUpload(getFileService(BaseURL.URL_FILE_UPLOAD), params, requestCallBack);
    }

    /**
     * 文件下载接口
     *
     * @param context
     * @param url
     * @param target
     * @param requestCallBack
     */
    public static void downloadFile(final Context context, final String url, final String target, final RequestCallBack<File> requestCallBack) {
        // Params stay empty; nothing is added to the download request.
        RequestParams params = new RequestParams();
        // The url is used exactly as given: no base address, module prefix or token is added.
        // target is passed on to httpDownload as the destination path, and the callback is typed
        // to File.
        BaseHttpRequest.httpDownload(url, target, params, requestCallBack);
    }

    /**
     * 获取短信验证码
     *
     * @param context
     * @param basehttprequestcallback
     * @param phone            发送者的手机号
     * @param business         用于某个业务
     * @param num              获取验证码的次数
     */
    public static void userGetSMSCode(final Context context, String phone, int business, int num, final BaseHttpRequestCallBack basehttprequestcallback) {
        // All four fields are sent as given. Nothing on the client checks the phone format or the
        // range of business or num; num is passed through as a plain int.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app", "zhiliao");
            jsonObject.put("phone", phone);
            jsonObject.put("business", business);
            jsonObject.put("num", num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Routed under the user service. The returned code is not stored here, so the caller must
        // keep it for userCheckSMSCode or userRegister.
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_USER_GETSMSCODE), params, basehttprequestcallback);
    }

    /**
     * 验证短信验证码
     *
     * @param context
     * @param basehttprequestcallback
     * @param phone            发送者的手机号
     * @param business         用于某个业务
     * @param smsCode          短信验证码
     * @param isUsable         验证短信验证码是否可用
     */
    public static void userCheckSMSCode(
            final Context context,
            String phone,
            int business,
            String smsCode,
            int isUsable,
            final BaseHttpRequestCallBack basehttprequestcallback
    ) {
        // isUsable is sent as the int the caller passes; this method does not interpret it.
        // business should match the value used when the code was requested through userGetSMSCode.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("business", business);
            jsonObject.put("smsCode", smsCode);
            jsonObject.put("isUsable", isUsable);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Same user-service route as the SMS request. The verdict reaches only the callback.
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_USER_CHECKSMSCODE), params, basehttprequestcallback);
    }

    /**
     * 注册
     *
     * @param context
     * @param basehttprequestcallback
     * @param phone            用户手机号
     * @param smsCode          验证码
     * @param pwd              用户密码
     * @param userName         用户姓名
     * @param userSex          用户性别
     */
    public static void userRegister(
            final Context context,
            String phone,
            String smsCode,
            String pwd,
            String userName,
            String userSex,
            final BaseHttpRequestCallBack basehttprequestcallback
    ) {
        // The body carries phone, smsCode, userName, userSex, the hashed pwd and the app tag. A
        // null argument is left out of the body, because put with a null value removes the key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("smsCode", smsCode);
            jsonObject.put("userName", userName);
            jsonObject.put("userSex", userSex);
            // The password is replaced by StringUtil.getMD5String's digest before it goes into the
            // body, so the plain text is not in this JSON. userLogin, userForgetPassword,
            // userChangePassword and the JSONObject overload of userRegister hash with the same
            // function, so the same password yields the same digest in each.
            jsonObject.put("pwd", StringUtil.getMD5String(pwd));
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Shares URL_USER_REGISTER with the JSONObject overload at the end of the file; the two
        // differ only in how the data object is assembled.
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_USER_REGISTER), params, basehttprequestcallback);
    }

    /**
     * 登录
     *
     * @param context
     * @param basehttprequestcallback
     * @param account          账号
     * @param pwd              密码
     */
    public static void userLogin(final Context context, String account, String pwd, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // account is sent exactly as typed; only pwd goes through the hash.
            jsonObject.put("account", account);
            jsonObject.put("pwd", StringUtil.getMD5String(pwd));
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // On return the callback gets the login reply. Any token it holds must be saved to
        // AppSharedPreferences before later URLs can carry it, because getLoginToken reads only
        // from there.
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_USER_LOGIN), params, basehttprequestcallback);
    }

    /**
     * 忘记密码
     *
     * @param context
     * @param basehttprequestcallback
     * @param phone            用户手机号
     * @param smsCode          短信验证码
     * @param pwd              用户密码
     */
    public static void userForgetPassword(
            final Context context,
            String phone,
            String smsCode,
            String pwd,
            final BaseHttpRequestCallBack basehttprequestcallback
    ) {
        JSONObject jsonObject = new JSONObject();
        try {
            // phone and smsCode identify the reset; the new pwd is hashed with the same
            // getMD5String that userLogin applies to its input.
            jsonObject.put("phone", phone);
            jsonObject.put("smsCode", smsCode);
            jsonObject.put("pwd", StringUtil.getMD5String(pwd));
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Routed under the user service like registration and login.
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_USER_FORGETPASSWORD), params, basehttprequestcallback);
    }

    /**
     * 获取用户个人信息
     *
     * @param context
     * @param basehttprequestcallback
     * @param targetUserId      要查询的用户ID
     */
    public static void userMyInfo(final Context context, long targetUserId, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // targetUserId is written as a JSON number. Which user's profile it selects is up to
            // the server; the caller's own token still rides in the URL.
            jsonObject.put("targetUserId", targetUserId);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Profile data comes back only through the callback; no profile data is held in this
        // class.
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_USER_MYINFO), params, basehttprequestcallback);
    }

    /**
     * 修改个人信息
     *
     * @param context
     * @param basehttprequestcallback
     * @param userName          用户姓名
     * @param userSex           用户性别
     * @param userIcon          用户头像
     */
    public static void userUpdate(
            final Context context,
            String userName,
            String userSex,
            String userIcon,
            final BaseHttpRequestCallBack basehttprequestcallback
    ) {
        JSONObject jsonObject = new JSONObject();
        try {
            // All three profile fields are put even when null. Android's org.json removes the key
            // for a null value, so a null field is simply absent from the body and not sent as
            // null.
            jsonObject.put("userName", userName);
            jsonObject.put("userSex", userSex);
            jsonObject.put("userIcon", userIcon);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The reply reaches only the callback; no local profile copy is updated here.
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_USER_UPDATE), params, basehttprequestcallback);
    }

    /**
     * 修改密码
     *
     * @param context
     * @param basehttprequestcallback
     * @param newPwd            新密码
     * @param oldPwd            原密码
     */
    public static void userChangePassword(
            final Context context,
            String newPwd,
            String oldPwd,
            final BaseHttpRequestCallBack basehttprequestcallback
    ) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Old and new passwords are hashed separately, so the body holds two digests and
            // neither plain password.
            jsonObject.put("newPwd", StringUtil.getMD5String(newPwd));
            jsonObject.put("oldPwd", StringUtil.getMD5String(oldPwd));
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Routed under the user service. A wrong old password can only be reported by the server
        // through the callback.
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_USER_CHANGEPASSWD), params, basehttprequestcallback);
    }

    /**
     * 服务检验接口
     *
     * @param context
     * @param basehttprequestcallback
     * @param classId           班级id
     */
    public static void userCheck(final Context context, long classId, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the app tag and classId are sent; the call is routed under the user service
            // despite being about a class.
            jsonObject.put("app", "zhiliao");
            jsonObject.put("classId", classId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_USER_CHECK), params, basehttprequestcallback);
    }

    /**
     * 获取当前班级孩子的基本信息
     *
     * @param context
     * @param classId
     * @param basehttprequestcallback
     */
    public static void childInfo(final Context context, long classId, final BaseHttpRequestCallBack basehttprequestcallback) {
        // classId selects the class; the body is the same shape as userCheck's, and only the path
        // constant differs.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app", "zhiliao");
            jsonObject.put("classId", classId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Uses getUserService even though it concerns a child; the relation-service calls further
        // down take a different path.
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_CHILD_INFO), params, basehttprequestcallback);

    }

    /**
     * 修改孩子信息接口
     *
     * @param context
     * @param basehttprequestcallback
     * @param childId           孩子ID
     * @param childName         孩子姓名
     * @param childSex          孩子性别
     * @param childIcon         孩子头像
     * @param relation          孩子与用户关系
     */
    public static void childUpdate(
            final Context context,
            long childId,
            String childName,
            String relation,
            String childIcon,
            String childSex,
            final BaseHttpRequestCallBack basehttprequestcallback
    ) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The parameter order here is childId, childName, relation, childIcon, childSex.
            // childAdd takes childIcon and childSex before relation. The javadoc above lists them
            // in yet another order, so callers passing strings by position must follow the
            // signature itself.
            jsonObject.put("childId", childId);
            jsonObject.put("childName", childName);
            jsonObject.put("relation", relation);
            jsonObject.put("childIcon", childIcon);
            jsonObject.put("childSex", childSex);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Routed under the user service; the update result arrives only at the callback.
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_CHILD_UPDATE), params, basehttprequestcallback);
    }

    /**
     * 新增一个用户孩子班级关系
     *
     * @param context
     * @param basehttprequestcallback
     * @param childClassId
     * @param childName
     * @param childIcon
     * @param childSex
     * @param relation
     */
    public static void childAdd(
            final Context context,
            long childClassId,
            String childName,
            String childIcon,
            String childSex,
            String relation,
            final BaseHttpRequestCallBack basehttprequestcallback
    ) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The keys match childUpdate's, except that childClassId takes the place of childId;
            // null strings drop their keys from the body.
            jsonObject.put("childClassId", childClassId);
            jsonObject.put("childName", childName);
            jsonObject.put("childIcon", childIcon);
            jsonObject.put("childSex", childSex);
            jsonObject.put("relation", relation);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Same user-service route as childUpdate and childDelete.
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_CHILD_ADD), params, basehttprequestcallback);

    }

    /**
     * 删除一个用户孩子班级关系
     *
     * @param context
     * @param basehttprequestcallback
     * @param childId           用户班级子女关系ID
     */
    public static void childDelete(
            final Context context,
            long childId,
            final BaseHttpRequestCallBack basehttprequestcallback
    ) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the id and the app tag are sent; a non-existent id can only be reported by the
            // server.
            jsonObject.put("childId", childId);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_CHILD_DELETE), params, basehttprequestcallback);
    }

    /**
     * 根据班级码,获取班级信息
     *
     * @param context
     * @param basehttprequestcallback
     * @param classCode         班级码
     */
    public static void getClassByCode(final Context context, String classCode, final BaseHttpRequestCallBack basehttprequestcallback) {
        // classCode is a String, unlike the numeric classId of getClassById, so a code with
        // leading zeros keeps them on the wire.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("classCode", classCode);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Both class lookups post under the user service and differ only in the key and path sent.
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_SCHOOL_GETCLASSBYCODE), params, basehttprequestcallback);
    }

    /**
     * 根据班级id,获取班级信息
     *
     * @param context
     * @param basehttprequestcallback
     * @param classId           班级ID
     */
    public static void getClassById(final Context context, long classId, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // classId is written as a JSON number; the reply shape is decided by the server.
            jsonObject.put("classId", classId);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_SCHOOL_GETCLASSBYId), params, basehttprequestcallback);
    }

    /**
     * 按照关键字查询
     *
     * @param context
     * @param basehttprequestcallback
     * @param key               搜索的关键字
     */
    public static void search(final Context context, String key, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The keyword is sent unchanged. An empty string is sent as "" and matched by the
            // server; a null key removes "key" from the body entirely.
            jsonObject.put("key", key);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_SCHOOL_SEARCH), params, basehttprequestcallback);
    }

    /**
     * 根据县市查询学校
     *
     * @param context
     * @param basehttprequestcallback
     * @param areaId            地区ID
     */
    public static void query(final Context context, long areaId, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // areaId is sent as a long; no check on its range is done here.
            jsonObject.put("areaId", areaId);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_SCHOOL_QUERY), params, basehttprequestcallback);
    }

    /**
     * 获取年级信息
     *
     * @param context
     * @param basehttprequestcallback
     * @param schoolId          学校ID
     */
    public static void grades(final Context context, long schoolId, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only schoolId and the app tag are sent; classes then takes both schoolId and one of
            // the returned gradeIds.
            jsonObject.put("schoolId", schoolId);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_SCHOOL_GRADES), params, basehttprequestcallback);
    }

    /**
     * 获取班级信息
     *
     * @param context
     * @param basehttprequestcallback
     * @param schoolId          学校ID
     * @param gradeId           年级ID
     */
    public static void classes(final Context context, long schoolId, long gradeId, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both ids are required by this body, with schoolId first as in addClass and
            // buildClass.
            jsonObject.put("schoolId", schoolId);
            jsonObject.put("gradeId", gradeId);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_SCHOOL_CLASSES), params, basehttprequestcallback);
    }

    /**
     * 查询班级科目
     *
     * @param context
     * @param basehttprequestcallback
     * @param classId           班级ID
     */
    public static void subject(final Context context, long classId, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // classId selects the class whose subjects are listed; the same key is used by
            // addSubject.
            jsonObject.put("classId", classId);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_SCHOOL_SUBJECT), params, basehttprequestcallback);
    }

    /**
     * 新增科目
     *
     * @param context
     * @param basehttprequestcallback
     * @param classId           班级id
     * @param subjectName       科目名称
     */
    public static void addSubject(final Context context, long classId, String subjectName, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // subjectName is sent as given. Nothing on the client stops a duplicate name, so the
            // server decides whether a second subject with the same name is allowed.
            jsonObject.put("classId", classId);
            jsonObject.put("subjectName", subjectName);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_SCHOOL_ADDSUBJECT), params, basehttprequestcallback);
    }

    /**
     * 添加学校
     *
     * @param context
     * @param basehttprequestcallback
     * @param schoolTypeId      学校节段id
     * @param schoolName        学校名称
     * @param areaId            地区id
     */
    public static void addSchool(
            final Context context,
            long schoolTypeId,
            String schoolName,
            long areaId,
            final BaseHttpRequestCallBack basehttprequestcallback
    ) {
        JSONObject jsonObject = new JSONObject();
        try {
            // schoolTypeId should be one of the ids returned by getAllSchoolType, and areaId one
            // accepted by query.
            jsonObject.put("schoolTypeId", schoolTypeId);
            jsonObject.put("schoolName", schoolName);
            jsonObject.put("areaId", areaId);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_SCHOOL_ADDSCHOOL), params, basehttprequestcallback);
    }

    /**
     * 获取全部学校节段
     *
     * @param context
     * @param basehttprequestcallback
     */
    public static void getAllSchoolType(final Context context, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body has only the app tag, so the result depends on the token and the envelope
            // alone.
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_SCHOOL_GETALLSCHOOLTYPE), params, basehttprequestcallback);
    }

    /**
     * 增加班级
     *
     * @param context
     * @param basehttprequestcallback
     * @param schoolId          学校ID
     * @param gradeId           年级ID
     * @param className         班级名称
     */
    public static void addClass(
            final Context context,
            long schoolId,
            long gradeId,
            String className,
            final BaseHttpRequestCallBack basehttprequestcallback
    ) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body is identical to buildClass's; the two calls differ only in the path
            // constant they post to.
            jsonObject.put("schoolId", schoolId);
            jsonObject.put("gradeId", gradeId);
            jsonObject.put("className", className);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Routed under the user service together with the other school and class calls above.
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_SCHOOL_ADDCLASS), params, basehttprequestcallback);
    }

    /**
     * 建班
     *
     * @param context
     * @param basehttprequestcallback
     * @param schoolId          学校ID
     * @param gradeId           年级ID
     * @param className         班级名称
     */
    public static void buildClass(
            final Context context,
            long schoolId,
            long gradeId,
            String className,
            final BaseHttpRequestCallBack basehttprequestcallback
    ) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The same three keys as addClass; which of the two paths a screen should use depends
            // on the endpoint, not on anything built here.
            jsonObject.put("schoolId", schoolId);
            jsonObject.put("gradeId", gradeId);
            jsonObject.put("className", className);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_SCHOOL_BUILDCLASS), params, basehttprequestcallback);
    }

    /**
     * 查询班级成员
     *
     * @param context
     * @param basehttprequestcallback
     * @param classId           班级id
     */
    public static void classMembers(final Context context, long classId, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The first call routed through getRelationService; from here to
            // queryClassesAndMembersByConditions each call shares that route.
            jsonObject.put("classId", classId);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_CLASSMEMBERS), params, basehttprequestcallback);
    }

    /**
     * 查询群组基本信息根据环信群组ID获取群基本信息
     *
     * @param context
     * @param basehttprequestcallback
     * @param hxGroupIds        环信群组ID列表
     * @param hxUserIds         环信用户ID列表
     */
    public static void getGroupBaseInfoByHXGroupId(
            final Context context,
            List<String> hxGroupIds,
            List<Long> hxUserIds,
            final BaseHttpRequestCallBack basehttprequestcallback
    ) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both lists become JSON arrays in list order. Group ids go out as strings and user
            // ids as numbers, so the arrays are typed differently.
            jsonObject.put("hxGroupIds", new JSONArray(hxGroupIds));
            jsonObject.put("hxUserIds", new JSONArray(hxUserIds));
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_SCHOOL_GETGROUPBASEINFOBYHXGROUPID), params, basehttprequestcallback);
    }

    /**
     * 通过群组id获取班级信息
     *
     * @param context
     * @param basehttprequestcallback
     * @param groupId           群ID
     */
    public static void getClassByGroupId(final Context context, long groupId, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // groupId is a long here, while getGroupBaseInfoByHXGroupId takes its group ids as
            // strings.
            jsonObject.put("groupId", groupId);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_SCHOOL_GETCLASSBYGROUPID), params, basehttprequestcallback);
    }

    /**
     * 查询班级老师信息
     *
     * @param context
     * @param basehttprequestcallback
     * @param classId           班级ID
     */
    public static void classTeachers(final Context context, long classId, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // classTeachers and classParents send the same body and differ only in the path
            // constant.
            jsonObject.put("classId", classId);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_CLASSTEACHERS), params, basehttprequestcallback);
    }

    /**
     * 查询班级家长信息
     *
     * @param context
     * @param basehttprequestcallback
     * @param classId           班级ID
     */
    public static void classParents(final Context context, long classId, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same body as classTeachers; only the path constant differs.
            jsonObject.put("classId", classId);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_CLASSPARENTS), params, basehttprequestcallback);
    }

    /**
     * 添加班级老师
     *
     * @param context
     * @param classId           班级ID
     * @param subjectIds        科目ID列表
     * @param isHeader          是否班主任
     */
    public static void addClassTeacher(
            final Context context,
            long classId,
            List<Integer> subjectIds,
            int isHeader,
            final BaseHttpRequestCallBack basehttprequestcallback
    ) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("classId", classId);
            // subjectIds become a JSON array of integers in list order, and isHeader is sent as
            // the int given. subjectIds should come from subject or addSubject.
            jsonObject.put("subjectIds", new JSONArray(subjectIds));
            jsonObject.put("isHeader", isHeader);
            jsonObject.put("app", "zhiliao");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_ADDCLASSTEACHER), params, basehttprequestcallback);

    }

    /**
     * 加入班级,并补录学生家长信息
     *
     * @param context
     * @param basehttprequestcallback
     * @param classId           班级ID
     * @param childId           自己孩子ID
     */
    public static void addClassChild(
            final Context context,
            long classId,
            long childId,
            final BaseHttpRequestCallBack basehttprequestcallback
    ) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both ids are sent as JSON numbers; childId should come from the child calls above.
            jsonObject.put("classId", classId);
            jsonObject.put("childId", childId);
            jsonObject.put("app", "zhiliao");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_ADDCLASSCHILD), params, basehttprequestcallback);

    }

    /**
     * 删除班级老师
     *
     * @param context
     * @param basehttprequestcallback
     * @param classId           班级ID
     * @param teacherId         老师ID
     */
    public static void delClassTeacher(final Context context, long classId, long teacherId, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // teacherId is sent with the classId it belongs to, so one teacher can be removed from
            // a single class.
            jsonObject.put("classId", classId);
            jsonObject.put("teacherId", teacherId);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_DELCLASSTEACHER), params, basehttprequestcallback);
    }

    /**
     * 删除班级家长
     *
     * @param context
     * @param basehttprequestcallback
     * @param classId           班级ID
     * @param childId           孩子ID
     * @param parentId          父母ID
     */
    public static void delClassChild(
            final Context context,
            long classId,
            long childId,
            long parentId,
            final BaseHttpRequestCallBack basehttprequestcallback
    ) {
        JSONObject jsonObject = new JSONObject();
        try {
            // All three ids go in the body; which parent and child pair is removed is decided by
            // the server from them.
            jsonObject.put("classId", classId);
            jsonObject.put("childId", childId);
            jsonObject.put("parentId", parentId);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_DELCLASSCHILD), params, basehttprequestcallback);
    }

    /**
     * 查询群成员
     *
     * @param context
     * @param basehttprequestcallback
     * @param groupId           群ID
     */
    public static void groupMembers(final Context context, long groupId, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // groupId is the numeric id, the same kind getClassByGroupId takes.
            jsonObject.put("groupId", groupId);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_GROUPMEMBERS), params, basehttprequestcallback);
    }

    /**
     * 用户所带的班级
     *
     * @param context
     * @param basehttprequestcallback
     */
    public static void myClasses(final Context context, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // No ids are sent; the only caller-specific input is the token in the URL. myGroups,
            // myClassesAndGroups and myTeachInfo build the same body.
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_MYCLASSES), params, basehttprequestcallback);

    }

    /**
     * 用户所带的群
     *
     * @param context
     * @param basehttprequestcallback
     */
    public static void myGroups(final Context context, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same body as myClasses; only the path constant differs.
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_MYGROUPS), params, basehttprequestcallback);

    }

    /**
     * 用户所带的班级,所带的群
     *
     * @param context
     * @param basehttprequestcallback
     */
    public static void myClassesAndGroups(final Context context, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same body again; this path is the one that returns classes and groups together.
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_MYCLASSESANDGROUPS), params, basehttprequestcallback);
    }

    /**
     * 查询自己的教师信息
     *
     * @param context
     * @param basehttprequestcallback
     */
    public static void myTeachInfo(final Context context, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body holds only the app tag; the teacher record is resolved from the URL token.
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_MYTEACHINFO), params, basehttprequestcallback);
    }


    /**
     * 子女班级信息
     *
     * @param context
     * @param basehttprequestcallback
     * @param childId           孩子ID
     */
    public static void childClasses(
            final Context context,
            long childId,
            final BaseHttpRequestCallBack basehttprequestcallback
    ) {
        JSONObject jsonObject = new JSONObject();
        try {
            // childId selects the child whose classes are listed.
            jsonObject.put("childId", childId);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_CHILDCLASSES), params, basehttprequestcallback);

    }

    /**
     * 修改科目
     *
     * @param context
     * @param basehttprequestcallback
     * @param classId           班级ID
     * @param subjectId         科目ID
     * @param userType          用户类型
     */
    public static void updateSubject(final Context context, long classId, long subjectId, String userType, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // userType is a String here, while queryClassesAndMembersByConditions sends userType
            // as an int. The body therefore carries "userType":"x" in one call and a bare number
            // in the other.
            jsonObject.put("classId", classId);
            jsonObject.put("subjectId", subjectId);
            jsonObject.put("userType", userType);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_UPDATESUBJECT), params, basehttprequestcallback);
    }


    /**
     * 转交班主任
     *
     * @param context
     * @param basehttprequestcallback
     * @param classId           班级ID
     * @param transferTeacherId 转交的老师ID
     */
    public static void transferClassHeader(final Context context, long classId, long transferTeacherId, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // transferTeacherId names the new class head. The current head is not sent, so it is
            // resolved from the URL token.
            jsonObject.put("classId", classId);
            jsonObject.put("transferTeacherId", transferTeacherId);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_TRANSFERCLASSHEADER), params, basehttprequestcallback);
    }


    /**
     * 检测班级是否有班主任
     *
     * @param context
     * @param basehttprequestcallback
     * @param classId           班级ID
     */
    public static void checkHasClassHeader(final Context context, long classId, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only classId and the app tag are sent; the yes or no answer comes back through the
            // callback.
            jsonObject.put("classId", classId);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_CHECKHASCLASSHEADER), params, basehttprequestcallback);
    }

    /**
     * 按条件查寻班级和成员
     *
     * @param context
     * @param basehttprequestcallback
     * @param classId           班级ID
     * @param userType          查询的用户类型
     */
    public static void queryClassesAndMembersByConditions(
            final Context context,
            long classId,
            int userType,
            final BaseHttpRequestCallBack basehttprequestcallback
    ) {
        JSONObject jsonObject = new JSONObject();
        try {
            // userType is an int here, sent as a JSON number.
            jsonObject.put("classId", classId);
            jsonObject.put("userType", userType);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The last relation-service call; the message-service calls below leave the app tag out of
        // their bodies.
        BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_QUERYCLASSESANDMEMBERSBYCONDITIONS), params, basehttprequestcallback);
    }

    /**
     * 获取用户提醒
     *
     * @param context
     * @param basehttprequestcallback
     * @param praiseCount       点赞数量记数
     * @param replyCount        回复数量记数
     * @param queryTime         查询时间
     */
    public static void getReminds(final Context context, int praiseCount, int replyCount, long queryTime, final BaseHttpRequestCallBack basehttprequestcallback) {
        // No app tag is added to message-service bodies. The three values are stringified:
        // praiseCount 3, replyCount 0 and queryTime 1000 go out as "3", "0" and "1000", not as
        // JSON numbers.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("praiseCount", String.valueOf(praiseCount));
            jsonObject.put("replyCount", String.valueOf(replyCount));
            jsonObject.put("queryTime", String.valueOf(queryTime));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The first call built through getMessageService.
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_GETREMINDS), params, basehttprequestcallback);
    }

    /**
     * 删除消息
     *
     * @param context
     * @param basehttprequestcallback
     * @param messageId         消息ID
     */
    public static void deleteMessage(final Context context, String messageId, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // messageId is a String throughout the message calls, while class ids are longs.
            jsonObject.put("messageId", messageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_DELETEMESSAGE), params, basehttprequestcallback);
    }

    /**
     * 点赞或取消点赞
     *
     * @param context
     * @param basehttprequestcallback
     * @param messageId         消息ID
     * @param classId           班级ID
     * @param operate           操作点赞或取消点赞
     */
    public static void praiseMessage(final Context context, String messageId, long classId, int operate, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageId", messageId);
            // classId and operate are stringified: classId 42 and operate 1 become "42" and "1".
            // messageId is already a string and goes in unchanged.
            jsonObject.put("classId", String.valueOf(classId));
            jsonObject.put("operate", String.valueOf(operate));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_PRAISEMESSAGE), params, basehttprequestcallback);
    }

    /**
     * 针对老师
     * 查询用户消息
     *
     * @param context
     * @param basehttprequestcallback
     * @param queryTime         查询时间
     */
    public static void queryTeacherMessage(final Context context, long queryTime, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // queryTime stays a JSON number here, unlike getReminds, which stringifies it.
            // queryParentMessage, queryMessage and queryDelayMessage build the same body and
            // differ only in the URL.
            jsonObject.put("queryTime", queryTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_QUERYTEACHERMESSAGE), params, basehttprequestcallback);
    }

    /**
     * 查询用户消息
     * 针对家长
     *
     * @param context
     * @param basehttprequestcallback
     * @param queryTime         查询时间
     */
    public static void queryParentMessage(final Context context, long queryTime, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same body as queryTeacherMessage; only the path constant differs.
            jsonObject.put("queryTime", queryTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_QUERYPARENTMESSAGE), params, basehttprequestcallback);
    }

    /**
     * 查询用户消息
     *
     * @param context
     * @param basehttprequestcallback
     * @param queryTime         查询时间
     */
    public static void queryMessage(final Context context, long queryTime, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same queryTime-only body, posted to the general message path.
            jsonObject.put("queryTime", queryTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_QUERYMESSAGE), params, basehttprequestcallback);
    }

    /**
     * 查询延迟消息
     *
     * @param context
     * @param basehttprequestcallback
     * @param queryTime         查询时间
     */
    public static void queryDelayMessage(final Context context, long queryTime, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same queryTime-only body again, posted to the delay-message path.
            jsonObject.put("queryTime", queryTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_QUERYDELAYMESSAGE), params, basehttprequestcallback);
    }

    /**
     * 延迟消息条数
     *
     * @param context
     * @param basehttprequestcallback
     */
    public static void delayMessageCount(final Context context, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // queryTime is fixed at 0 instead of coming from the caller, so this body's data part
            // is the same on every call.
            jsonObject.put("queryTime", 0L);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_DELAYMESSAGECOUNT), params, basehttprequestcallback);
    }

    /**
     * 划分班级查询消息
     *
     * @param context
     * @param basehttprequestcallback
     * @param classId           班级ID
     * @param queryTime         查询时间
     */
    public static void queryClassMessage(
            final Context context,
            long classId,
            long queryTime,
            final BaseHttpRequestCallBack basehttprequestcallback
    ) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body holds queryTime and classId, both as numbers. Compare detailMessage and
            // getReplys, which stringify classId.
            jsonObject.put("queryTime", queryTime);
            jsonObject.put("classId", classId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_QUERYCLASSMESSAGE), params, basehttprequestcallback);
    }

    /**
     * 查看消息详情
     *
     * @param context
     * @param basehttprequestcallback
     * @param messageId         消息ID
     * @param classId           班级id
     */
    public static void detailMessage(final Context context, String messageId, long classId, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageId", messageId);
            // classId is stringified, so 42 is sent as "42", matching praiseMessage and getReplys.
            jsonObject.put("classId", String.valueOf(classId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_DETAILMESSAGE), params, basehttprequestcallback);
    }

    /**
     * 通过时间查询消息数量
     *
     * @param context
     * @param basehttprequestcallback
     * @param date              日期
     */
    public static void mainMessage(final Context context, String date, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // date is sent unchanged; this method does no formatting or parsing, so the caller
            // must supply the form the server expects.
            jsonObject.put("date", date);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_MAINMESSAGE), params, basehttprequestcallback);
    }

    /**
     * 发送消息
     *
     * @param context
     * @param basehttprequestcallback
     * @param messageInfo       消息内容
     * @param receiverClassIds  发送班级
     * @param receiverUserIds   发送个人
     */
    public static void sendMessage(final Context context, MessageInfo messageInfo, List<Long> receiverClassIds,
                                   List<String> receiverUserIds, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Receivers nest one level:
            // {"receivers":{"receiverClassIds":[...],"receiverUserIds":[...]},"messageInfo":"..."}.
            // Class ids are numbers and user ids are strings.
            JSONObject jsonObjectIDs = new JSONObject();
            jsonObjectIDs.put("receiverClassIds", new JSONArray(receiverClassIds));
            jsonObjectIDs.put("receiverUserIds", new JSONArray(receiverUserIds));
            jsonObject.put("receivers", jsonObjectIDs);
            // messageInfo is stored as the text of its toString, so it reaches the server as a
            // JSON string value, not a nested object. A null messageInfo throws
            // NullPointerException here, which the JSONException catch does not handle, so it
            // reaches the caller.
            jsonObject.put("messageInfo", messageInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_SENDMESSAGE), params, basehttprequestcallback);
    }

    /**
     * 添加反馈信息
     *
     * @param context
     * @param basehttprequestcallback
     * @param feedbackContent   反馈信息
     * @param feedbackPics      反馈图片
     * @param feedbackVoices    反馈语音
     */
    public static void insertFeedback(
            final Context context,
            String feedbackContent,
            List<String> feedbackPics,
            List<String> feedbackVoices,
            final BaseHttpRequestCallBack basehttprequestcallback
    ) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The content string and both lists go into the body; the lists become JSON arrays in
            // list order.
            jsonObject.put("feedbackContent", feedbackContent);
            jsonObject.put("feedbackPics", new JSONArray(feedbackPics));
            jsonObject.put("feedbackVoices", new JSONArray(feedbackVoices));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Feedback is posted to the message service even though it is not a class message.
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_FEEDBACK), params, basehttprequestcallback);
    }

    /**
     * 我的消息记录
     *
     * @param context
     * @param basehttprequestcallback
     * @param lastTime          查询时间
     * @param targetUserId      要查询的用户ID
     */
    public static void myMessage(final Context context, long lastTime, long targetUserId, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {

            // This call uses the key lastTime, not queryTime, and both values are sent as JSON
            // numbers.
            jsonObject.put("lastTime", lastTime);
            jsonObject.put("targetUserId", targetUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_MYMESSAGE), params, basehttprequestcallback);
    }

    /**
     * 该用户的赞的记数
     *
     * @param context
     * @param basehttprequestcallback
     * @param queryTime         查询时间
     */
    public static void getPraiseCount(final Context context, long queryTime, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only queryTime is sent, as a number; the count is resolved for the token's user.
            jsonObject.put("queryTime", queryTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_MYPRAISE), params, basehttprequestcallback);
    }

    /**
     * 获取某动态的回复
     *
     * @param context
     * @param basehttprequestcallback
     * @param messageId         消息ID
     * @param classId           班级ID
     * @param createTime        创建时间
     */
    public static void getReplys(final Context context, String messageId, long classId, long createTime, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // classId and createTime are stringified: classId 7 and createTime 1500 go out as "7"
            // and "1500".
            jsonObject.put("messageId", messageId);
            jsonObject.put("classId", String.valueOf(classId));
            jsonObject.put("createTime", String.valueOf(createTime));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Replies come back only through the callback; nothing is cached here.
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_GETREPLYS), params, basehttprequestcallback);
    }

    /**
     * 回复消息
     *
     * @param context
     * @param basehttprequestcallback
     * @param messageRemind     MessageRemind(含必要的ID)
     */
    public static void sendReply(final Context context, MessageRemind messageRemind, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = null;
        try {
            // The body is parsed back from messageRemind.toString(), so that text must be a JSON
            // object. If parsing fails, jsonObject stays null and is passed to getRequestParams,
            // where put with a null value leaves "data" out of the envelope. A null messageRemind
            // throws NullPointerException before that.
            jsonObject = new JSONObject(messageRemind.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Sent under the message service like the other reply calls.
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_SENDREPLY), params, basehttprequestcallback);
    }

    /**
     * 删除某动态的回复
     *
     * @param context
     * @param basehttprequestcallback
     * @param messageId         消息ID
     * @param replyId           回复ID
     */
    public static void deleteReply(final Context context, String messageId, long replyId, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageId", messageId);
            // replyId is stringified, so 15 goes out as "15"; messageId is passed as given.
            jsonObject.put("replyId", String.valueOf(replyId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_DELETEREPLY), params, basehttprequestcallback);
    }

    /*以下是积分接口*/
    /**
     * 获取商品
     *
     * @param context
     * @param basehttprequestcallback
     * @param queryTime 查询时间
     */
    public static void getProductionList(final Context context, long queryTime, final BaseHttpRequestCallBack basehttprequestcallback) {
        // Credit calls bring back the app tag. queryTime is sent as a JSON number, unlike
        // getReminds, which stringifies it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("queryTime", queryTime);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The first call built through getCreditService.
        BaseHttpRequest.httpPOST(getCreditService(BaseURL.URL_CREDIT_GETPRODUCTIONLIST), params, basehttprequestcallback);

    }

    /**
     * 根据商品Id查询商品详情
     *
     * @param context
     * @param basehttprequestcallback
     * @param productionId 商品Id
     */
    public static void queryProductionDetailById(final Context context, long productionId, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // productionId is sent as a number; the same key is used by exchangeProduction.
            jsonObject.put("productionId", productionId);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getCreditService(BaseURL.URL_CREDIT_QUERYPRODUCTIONDETAILBYID), params, basehttprequestcallback);

    }


    /**
     * 根据用户Id查询兑换的商品记录
     *
     * @param context
     * @param basehttprequestcallback
     * @param queryTime 查询时间
     */
    public static void queryExchangeProductionListByUserId(final Context context, long queryTime, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same queryTime and app body as getProductionList, posted to a different path.
            jsonObject.put("queryTime", queryTime);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getCreditService(BaseURL.URL_CREDIT_QUERYEXCHANGEPRODUCTIONLISTBYUSERID), params, basehttprequestcallback);

    }

    /**
     * 查看历史积分
     *
     * @param context
     * @param basehttprequestcallback
     * @param queryTime 查询时间
     */
    public static void getCreditDetailList(final Context context, long queryTime, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same body shape again; only the path differs.
            jsonObject.put("queryTime", queryTime);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getCreditService(BaseURL.URL_CREDIT_GETCREDITDETAILLIST), params, basehttprequestcallback);

    }


    /**
     * 兑换商品
     *
     * @param context
     * @param basehttprequestcallback
     * @param productionId 商品Id
     */
    public static void exchangeProduction(final Context context, long productionId, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends only the product id and the app tag; the points spent and the result arrive
            // through the callback.
            jsonObject.put("productionId", productionId);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getCreditService(BaseURL.URL_CREDIT_EXCHANGEPRODUCTION), params, basehttprequestcallback);

    }


    /**
     * 根据用户Id查询积分
     *
     * @param context
     * @param basehttprequestcallback
     * @param userId 用户id
     */
    public static void getUserCreditByUserId(final Context context, long userId, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // userId is sent explicitly here, while the other credit calls rely on the URL token
            // alone.
            jsonObject.put("userId", userId);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getCreditService(BaseURL.URL_CREDIT_GETUSERCREDITBYUSERID), params, basehttprequestcallback);

    }

    /**
     * 手动刷新个人积分
     *
     * @param context
     * @param basehttprequestcallback
     */
    public static void updateCreditByHand(final Context context, final BaseHttpRequestCallBack basehttprequestcallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body has only the app tag; the refresh runs for the token's user.
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(getRequestParams(jsonObject), "utf-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getCreditService(BaseURL.URL_CREDIT_UPDATECREDITBYHAND), params, basehttprequestcallback);
    }



    /**
     * Registers with the register call's fields as JSON: the older screens' sign-ups that carry an
     * inviter, a class to join or the profile of a user already known by id.
     */
    public static void userRegister(final Context context, JSONObject fields,
                                    final BaseHttpRequestCallBack basehttprequestcallback) {
        try {
            // The caller's object is changed in place: pwd is swapped for its digest and "app" is
            // added. Passing the same object twice hashes the digest again, so a retry must
            // rebuild fields from the plain password. A null fields throws NullPointerException
            // here, outside the catch.
            if (fields.has("pwd")) {
                // A JSONException at this step skips the rest of the block, so "app" is then not
                // added either.
                fields.put("pwd", StringUtil.getMD5String(fields.getString("pwd")));
            }
            fields.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            // getRequestParams serializes fields here, so changes the caller makes to fields
            // afterwards do not reach this request.
            params.setBodyEntity(new StringEntity(getRequestParams(fields), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Same URL and callback path as the typed userRegister above; only the body assembly
        // differs.
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_USER_REGISTER), params, basehttprequestcallback);
    }
}
