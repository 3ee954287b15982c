/*
 * Builds and sends the app's requests for feature checks, version checks, the welcome page, IM
 * settings, file transfer and user accounts. Most methods put their fields plus a fixed "app" tag
 * into a JSONObject. The inherited getRequestParams turns that object into a UTF-8 string body,
 * which is posted to getBaseService, getUserService or getFileService combined with a BaseURL
 * constant. No method returns a value: the outcome reaches a RequestHandler wrapped in a
 * BaseResponseHandler<T>, or an xUtils RequestCallBack for file transfers. The class keeps no
 * state of its own.
 */
package com.torsalio.http.api;

import android.content.Context;

import com.renvovan.cicada.MyApplication;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.torsalio.http.BaseAPI;
import com.torsalio.http.BaseHttpRequest;
import com.torsalio.http.BaseResponseHandler;
import com.torsalio.http.BaseURL;
import com.torsalio.http.RequestHandler;
import com.torsalio.utils.DeviceUtils;
import com.torsalio.utils.StringUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessUser extends BaseAPI {

    /**
     * 校验是否有对应功能
     *
     * @param context
     * @param requestHandler
     * @param <T>
     */
    public static <T> void checkFunction(Context context, RequestHandler<T> requestHandler) {
        // A JSONException from put is caught and printed rather than thrown, so a failed put only
        // leaves that key out and the request still goes out. With a literal key and a string
        // value this put does not throw in practice.
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams parameter = new RequestParams();
        try {
            // The body is the string getRequestParams returns for jsonParam, encoded as UTF-8.
            // Every Java platform supports "utf-8", so the UnsupportedEncodingException branch is
            // not reached in practice; if it were, the post would go out with no body entity set.
            parameter.setBodyEntity(new StringEntity(getRequestParams(jsonParam), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Posts to the base service, not the user service. requestHandler gets the result through
        // BaseResponseHandler<T>, where T is fixed by the caller's handler type.
        BaseHttpRequest.httpPOST(getBaseService(BaseURL.URL_CHECK_FUNCTION), parameter, new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * 获取版本信息
     *
     * @param context
     * @param requestHandler
     * @param <T>
     */
    public static <T> void checkVersion(Context context, RequestHandler<T> requestHandler) {
        JSONObject jsonParam = new JSONObject();
        try {
            // Version name and code both come from DeviceUtils for the given context. For example,
            // a build reporting name 2.1 and code 21 sends
            // {"version":"2.1","versionCode":21,"clientType":"android",...}.
            jsonParam.put("version", DeviceUtils.getVersionName(context));
            jsonParam.put("versionCode", DeviceUtils.getVersionCode(context));
            jsonParam.put("clientType", "android");
            // The package name comes from the MyApplication singleton, not from the context
            // argument, so this call needs the application instance to exist already.
            jsonParam.put("packageName", MyApplication.getInstance().getPackageName());
            jsonParam.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams parameter = new RequestParams();
        try {
            parameter.setBodyEntity(new StringEntity(getRequestParams(jsonParam), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getBaseService(BaseURL.URL_VERSION_CHECK), parameter, new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * 获取欢迎页信息
     *
     * @param context
     * @param requestHandler
     * @param <T>
     */
    public static <T> void getWelcomePage(Context context, RequestHandler<T> requestHandler) {
        JSONObject jsonParam = new JSONObject();
        try {
            // Width and height are sent in whatever units DeviceUtils returns, with the height
            // under the key "hight". A 1080 by 1920 screen gives
            // {"width":1080,"hight":1920,"app":...}.
            jsonParam.put("width", DeviceUtils.getScreenWidth(context));
            jsonParam.put("hight", DeviceUtils.getScreenHeight(context));
            jsonParam.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams parameter = new RequestParams();
        try {
            parameter.setBodyEntity(new StringEntity(getRequestParams(jsonParam), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Posts to the base service, as checkFunction and checkVersion do; the welcome-page data
        // reaches the caller only through requestHandler.
        BaseHttpRequest.httpPOST(getBaseService(BaseURL.URL_VERSION_GETWELCOMEPAGE), parameter, new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * 获取IM配置
     *
     * @param context
     * @param requestHandler
     * @param <T>
     */
    public static <T> void getIMConfigs(Context context, RequestHandler<T> requestHandler) {
        JSONObject jsonParam = new JSONObject();

        try {
            jsonParam.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams parameter = new RequestParams();
        try {
            parameter.setBodyEntity(new StringEntity(getRequestParams(jsonParam), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // This body holds only the app tag. getIMGroups sends the same body and differs only in
        // the BaseURL constant it posts to.
        BaseHttpRequest.httpPOST(
                getBaseService(BaseURL.URL_IM_IMCONFIGS),
                parameter,
                new BaseResponseHandler<T>(
                        requestHandler));
    }

    /**
     * 获取IM的群组信息
     *
     * @param context
     * @param requestHandler
     * @param <T>
     */
    public static <T> void getIMGroups(Context context, RequestHandler<T> requestHandler) {
        JSONObject jsonParam = new JSONObject();

        try {
            jsonParam.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams parameter = new RequestParams();
        try {
            parameter.setBodyEntity(new StringEntity(getRequestParams(jsonParam), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Same body as getIMConfigs, posted to the groups address on the base service.
        BaseHttpRequest.httpPOST(
                getBaseService(BaseURL.URL_IM_IMGROUPS),
                parameter,
                new BaseResponseHandler<T>(
                        requestHandler));
    }



    /**
     * 上传文件
     *
     * @param context
     * @param filePath // 要上传的文件路径
     * @param requestCallBack
     * @param <T>
     */
    public static <T> void uploadFile(Context context, String filePath, RequestCallBack<String> requestCallBack) {

        RequestParams parameter = new RequestParams();
        // Adding a File as a body parameter makes this a multipart upload under the form field
        // "file". A null filePath makes the File constructor throw NullPointerException before any
        // request is built.
        parameter.addBodyParameter("file", new File(filePath));

        // Unlike the JSON methods, the upload goes to getFileService. The raw
        // RequestCallBack<String> is passed straight through with no BaseResponseHandler wrapping,
        // so the callback sees the response as a String.
        BaseHttpRequest.httpUpload(getFileService(BaseURL.URL_FILE_UPLOAD), parameter, requestCallBack);

    }

    /**
     * 下载文件
     *
     * @param context
     * @param url    // 文件下载地址
     * @param target // 存储地址（注意：包括路径名）
     * @param requestCallBack
     * @param <T>
     */
    public static <T> void downloadFile(Context context, String url, String target,
                                        RequestCallBack<File> requestCallBack) {

        // The params stay empty. The url is used exactly as given, with no service prefix, and
        // target must include the file name because httpDownload receives it as the destination.
        RequestParams parameter = new RequestParams();

        BaseHttpRequest.httpDownload(url, target, parameter, requestCallBack);

    }

    /**
     * 获取短信验证码
     *
     * @param context
     * @param phone
     * @param business
     * @param num
     * @param requestHandler
     * @param <T>
     */
    public static <T> void userGetSMSCode(Context context, String phone, int business, int num, RequestHandler<T> requestHandler) {
        JSONObject jsonParam = new JSONObject();
        try {
            // phone, business and num are sent as given. If phone is null, Android's
            // JSONObject.put removes the key instead of storing null, so the body carries no phone
            // field.
            jsonParam.put("app", "zhiliao");
            jsonParam.put("phone", phone);
            jsonParam.put("business", business);
            jsonParam.put("num", num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams parameter = new RequestParams();
        try {
            parameter.setBodyEntity(new StringEntity(getRequestParams(jsonParam), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // SMS calls go to getUserService, like the account methods below, not to getBaseService.
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_USER_GETSMSCODE), parameter, new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * 校验短信验证码
     *
     * @param context
     * @param phone
     * @param business
     * @param smsCode
     * @param isUsable
     * @param requestHandler
     * @param <T>
     */
    public static <T> void userCheckSMSCode(Context context, String phone, int business, String smsCode, int isUsable, RequestHandler<T> requestHandler) {
        JSONObject jsonParam = new JSONObject();

        try {
            jsonParam.put("phone", phone);
            jsonParam.put("business", business);
            jsonParam.put("smsCode", smsCode);
            // isUsable is put as the int passed in. This method does no checking of its own; the
            // server's verdict on smsCode reaches the caller only through requestHandler.
            jsonParam.put("isUsable", isUsable);
            jsonParam.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams parameter = new RequestParams();
        try {
            parameter.setBodyEntity(new StringEntity(getRequestParams(jsonParam), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_USER_CHECKSMSCODE), parameter, new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * 注册新用户
     *
     * @param context
     * @param phone
     * @param smsCode
     * @param pwd
     * @param userName
     * @param userSex
     * @param requestHandler
     * @param <T>
     */
    public static <T> void userRegister(Context context, String phone, String smsCode, String pwd,
                                        String userName, String userSex, RequestHandler<T> requestHandler) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("phone", phone);
            jsonParam.put("smsCode", smsCode);
            jsonParam.put("userName", userName);
            jsonParam.put("userSex", userSex);
            // Only pwd goes through StringUtil.getMD5String; phone, smsCode, userName and userSex
            // are sent as given. userLogin, userForgetPassword and userChangePassword apply the
            // same call, so a password set here is sent in the same form at login.
            jsonParam.put("pwd", StringUtil.getMD5String(pwd));
            jsonParam.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams parameter = new RequestParams();
        try {
            parameter.setBodyEntity(new StringEntity(getRequestParams(jsonParam), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_USER_REGISTER), parameter, new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * 用户登陆
     *
     * @param context
     * @param account
     * @param pwd
     * @param requestHandler
     * @param <T>
     */
    public static <T> void userLogin(Context context, String account, String pwd, RequestHandler<T> requestHandler) {

        JSONObject jsonParam = new JSONObject();

        try {
            jsonParam.put("account", account);
            // account is sent untouched, while pwd goes through the same getMD5String call used in
            // userRegister, so both methods send the password in one form.
            jsonParam.put("pwd", StringUtil.getMD5String(pwd));
            jsonParam.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams parameter = new RequestParams();
        try {
            parameter.setBodyEntity(new StringEntity(getRequestParams(jsonParam), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_USER_LOGIN), parameter, new BaseResponseHandler<T>(requestHandler));

    }

    /**
     * 忘记密码
     *
     * @param context
     * @param phone
     * @param smsCode
     * @param pwd
     * @param requestHandler
     * @param <T>
     */
    public static <T> void userForgetPassword(Context context, String phone, String smsCode, String pwd, RequestHandler<T> requestHandler) {
        JSONObject jsonParam = new JSONObject();

        try {
            jsonParam.put("phone", phone);
            jsonParam.put("smsCode", smsCode);
            // The reset sends pwd through getMD5String, as userRegister does, together with the
            // phone and smsCode as given.
            jsonParam.put("pwd", StringUtil.getMD5String(pwd));
            jsonParam.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams parameter = new RequestParams();
        try {
            parameter.setBodyEntity(new StringEntity(getRequestParams(jsonParam), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_USER_FORGETPASSWORD), parameter, new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * 获取用户信息
     *
     * @param context
     * @param targetUserId
     * @param requestHandler
     * @param <T>
     */
    public static <T> void userMyInfo(Context context, long targetUserId, RequestHandler<T> requestHandler) {
        JSONObject jsonParam = new JSONObject();
        try {
            // targetUserId is put as a JSON number. No id of the current user is added here, so
            // the caller alone chooses whose information is asked for.
            jsonParam.put("targetUserId", targetUserId);
            jsonParam.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams parameter = new RequestParams();
        try {
            parameter.setBodyEntity(new StringEntity(getRequestParams(jsonParam), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_USER_MYINFO), parameter, new BaseResponseHandler<T>(requestHandler));

    }

    /**
     * 更新用户信息
     *
     * @param context
     * @param userName
     * @param userSex
     * @param userIcon
     * @param requestHandler
     * @param <T>
     */
    public static <T> void userUpdate(Context context, String userName, String userSex, String userIcon, RequestHandler<T> requestHandler) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("userName", userName);
            jsonParam.put("userSex", userSex);
            // All three fields are put as passed. A null userName, userSex or userIcon is dropped
            // from the body by JSONObject.put rather than sent as null.
            jsonParam.put("userIcon", userIcon);
            jsonParam.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams parameter = new RequestParams();
        try {
            parameter.setBodyEntity(new StringEntity(getRequestParams(jsonParam), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_USER_UPDATE), parameter, new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * 修改密码
     *
     * @param context
     * @param newPwd
     * @param oldPwd
     * @param requestHandler
     * @param <T>
     */
    public static <T> void userChangePassword(Context context, String newPwd, String oldPwd, RequestHandler<T> requestHandler) {
        JSONObject jsonParam = new JSONObject();

        try {
            // newPwd and oldPwd both go through getMD5String, so oldPwd is sent in the same form
            // that userLogin uses.
            jsonParam.put("newPwd", StringUtil.getMD5String(newPwd));
            jsonParam.put("oldPwd", StringUtil.getMD5String(oldPwd));
            jsonParam.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams parameter = new RequestParams();
        try {
            parameter.setBodyEntity(new StringEntity(getRequestParams(jsonParam), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_USER_CHANGEPASSWD), parameter, new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * 用户和班级关系校验
     *
     * @param context
     * @param classId
     * @param requestHandler
     * @param <T>
     */
    public static <T> void userCheck(Context context, long classId, RequestHandler<T> requestHandler) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("app", "zhiliao");
            // classId is put as a long; the answer about the user and class relation arrives only
            // through requestHandler.
            jsonParam.put("classId", classId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams parameter = new RequestParams();
        try {
            parameter.setBodyEntity(new StringEntity(getRequestParams(jsonParam), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Posts to the user service, as every account method from userGetSMSCode onward does.
        BaseHttpRequest.httpPOST(getUserService(BaseURL.URL_USER_CHECK), parameter, new BaseResponseHandler<T>(requestHandler));

    }


}
