/*
 * Static session and error helpers. openGuide routes to the guide and finishes the activity stack.
 * logout closes the database, clears cached user data while keeping the phone number, and resets
 * preferences. handleErrorCode maps a response code to one of several toast helpers, each using
 * StartupConfig's context.
 */
package com.renvovan.cicada.app;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvovan.cicada.R;
import com.renvovan.cicada.storage.db.DBManager;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.cicada.storage.preference.UserPreferences;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.NetworkUtils;
import com.renvovan.startup.common.util.ToastUtils;

public class AppSessionHelper {

    /**
     * 打开引导页
     */
    public static void openGuide() {
        Router.getInstance().open("yxb://guide");
        // 关闭所有Activity
        ActivityStack.getInstance().finishAll();
    }

    /**
     * 执行退出登录
     */
    public static void logout(Context context) {
        //关闭数据库
        DBManager.getInstance(context).closeDb();
        // 清除用户信息
        clearUserInfo(context);
        // 设置登陆状态
        AppPreferences.getInstance().setLogin(false);
        // 清除设备保存的数据
        AppPreferences.getInstance().clear();
        // 清除缓存数据
        CacheUtils.clear(context);

        // 登出时重置引导页为已显示
        AppPreferences.getInstance().setHasShowGuaidView(true);
        // 登出时重置弹窗横幅为未显示
        UserPreferences.getInstance().setHasShowPopBanner(0);
    }

    /**
     * Shows a fixed resource message; code and msg are not used.
     */
    private static void showConnectError(Context context, String code, String msg) {
        ToastUtils.show(context, context.getString(R.string.app_exception_connect_no), Toast.LENGTH_SHORT);
    }

    /**
     * 处理错误码并提示
     *
     * @return false 表示其他业务错误码
     */
    public static boolean handleErrorCode(String code, String errorSix) {
        // Stays true for every listed code; only the final branch sets it false. For example,
        // "404" returns true, while "1234567" shows msg and returns false.
        boolean isHttpFix = true;
        // Checked first, so when the network is down every code, "6666666" included, only shows
        // the network toast and returns true.
        if (!NetworkUtils.isNetworkAvailable(StartupConfig.getContext())) {
            showNetworkError(StartupConfig.getContext());
        } else if ("0".equalsIgnoreCase(code)) {
            showConnectError(StartupConfig.getContext(), code, errorSix);
        } else if ("404".equalsIgnoreCase(code) || "500".equalsIgnoreCase(code)) {
            showServerError(StartupConfig.getContext(), code, errorSix);
        } else if ("-100".equalsIgnoreCase(code)) {
            showSelfError(code, errorSix);
        } else if ("6666666".equalsIgnoreCase(code)) {
            //不处理
        } else {
            // code must be non-null by this point. Seven-character codes show the server's
            // message; other lengths fall back to the server-error toast.
            if (code.length() == 7) {
                showErrorMessage(code, errorSix);
            } else {
                showServerError(StartupConfig.getContext(), code, errorSix);
            }
            isHttpFix = false;
        }
        return isHttpFix;
    }

    /**
     * 清除用户信息
     */
    public static void clearUserInfo(Context context) {
        // Saves the login number under "phone" before "user_info" is overwritten with null, so the
        // phone survives logout.
        LoginResponse loginResponse = (LoginResponse) CacheUtils.get(context, "user_info");
        if (loginResponse != null) {
            String phone = loginResponse.getLoginNumber();
            if (!TextUtils.isEmpty(phone)) {
                CacheUtils.put(context, "phone", phone);
            }
            CacheUtils.put(context, "user_info", null);
        }
    }

    private static void showServerError(Context context, String code, String msg) {
        String errMsg = TextUtils.isEmpty(msg) ? context.getString(R.string.app_exception_server) : msg;
        ToastUtils.show(context, errMsg, Toast.LENGTH_SHORT);
    }

    private static void showSelfError(String code, String mag) {
        String errMsg = TextUtils.isEmpty(mag) ? StartupConfig.getContext().getString(R.string.app_exception_self)
                : mag;
        ToastUtils.show(StartupConfig.getContext(), errMsg, Toast.LENGTH_SHORT);
    }

    private static void showNetworkError(Context context) {
        // Checks the network again, so the toast appears only while it is still unavailable.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, context.getString(R.string.app_exception_network_no), Toast.LENGTH_SHORT);
        }
    }

    private static void showErrorMessage(String code, String msg) {
        // When called from handleErrorCode the network was just found available, so this normally
        // shows msg.
        if (NetworkUtils.isNetworkAvailable(StartupConfig.getContext())) {
            ToastUtils.show(StartupConfig.getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            showNetworkError(StartupConfig.getContext());
        }
    }

}
