/*
 * Runs the sign-in, registration, password reset, SMS code and user context requests for the login
 * screens, and builds the clickable agreement text. Each constructor fills only one of four view
 * fields, and each request method uses one particular field, so a method works only on a presenter
 * built with the matching view type. loadUserContext and selectCustomerType need a ContextView,
 * loginWithPassword a LoginView, the SMS methods a CodeView, and registerByPhone and resetPassword
 * a ContextLoginView. loadUserContextByType needs one of those last two, depending on its type.
 * Requests run on an IO thread with results on the main thread, and successful logins persist the
 * session in AppPreferences and UserPreferences.
 */
package com.renvovan.cicada.business.login.presenter;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.PopupWindow;

import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.login.api.LoginApi;
import com.renvovan.cicada.business.login.view.CodeView;
import com.renvovan.cicada.business.login.view.ContextLoginView;
import com.renvovan.cicada.business.login.view.ContextView;
import com.renvovan.cicada.business.login.view.LoginView;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.cicada.storage.preference.UserPreferences;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.domain.LiteUserContext;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.http.ApiUrls;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.util.CacheUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 注册、登录
 */
public class LoginPresenter extends BasePresenter {
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the presenter. Any message it receives, whatever its content, dismisses popupWindow
     * if that window exists and is showing.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    };
    /**
     * Created through ServiceFactory by whichever constructor runs, and shared by every request
     * method.
     */
    private LoginApi loginApi;
    private LoginView loginView;
    private ContextLoginView phoneView;
    private ContextView customerTypeView;
    private CodeView smsView;
    private PopupWindow popupWindow;

    /**
     * The four constructors differ only in which view field they set; the other three view fields
     * stay null.
     */
    public LoginPresenter(LoginView view) {
        this.loginView = view;
        initApi();
    }

    public LoginPresenter(ContextLoginView view) {
        this.phoneView = view;
        initApi();
    }

    public LoginPresenter(ContextView view) {
        this.customerTypeView = view;
        initApi();
    }

    public LoginPresenter(CodeView view) {
        this.smsView = view;
        initApi();
    }

    private void initApi() {
        loginApi = ServiceFactory.create(LoginApi.class);
    }


    /**
     * 加载用户信息
     */
    public void loadUserContext() {
        customerTypeView.onResult(true);
        addSubscription(loginApi.getUserContext(new Request.Builder()
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ContextInfo>() {
                    @Override
                    public void onSuccess(ContextInfo contextInfo) {
                        if (customerTypeView.isDestroy() || customerTypeView == null) return;

                        // After the destroyed-view check, the contacts in the returned context go
                        // to the local database and the customer type goes to UserPreferences.
                        DBContactsHelper.getInstance(StartupConfig.getContext()).insertContactsInfo(StartupConfig.getContext(), contextInfo);
                        UserPreferences.getInstance().setCustomType(contextInfo.getCustomerType());
                        // The LoginResponse cached under user_info gets the new customer type and
                        // is written back. With no cached record nothing is saved, and a cached
                        // record without a LiteUserContext is saved unchanged.
                        LoginResponse cacheInfo = (LoginResponse) CacheUtils.readObject(StartupConfig.getContext(), "user_info");
                        if (cacheInfo != null) {
                            LiteUserContext liteUserContext = cacheInfo.getLiteUserContext();
                            if (liteUserContext != null) {
                               liteUserContext .setCustomerType(contextInfo.getCustomerType());
                                cacheInfo.setLiteUserContext(liteUserContext);
                            }

                            CacheUtils.saveObject(StartupConfig.getContext(), "user_info", cacheInfo);
                        }
                        // The view hears of the context only after the database, preferences and
                        // cache have been updated.
                        customerTypeView.onContextInfo(contextInfo);
                    }

                    @Override
                    public void onFailure(String error_code, String msg) {
                        if (customerTypeView.isDestroy() || customerTypeView == null) return;

                        customerTypeView.showMessageWithTitle(error_code, "");
                        AppSessionHelper.handleErrorCode(error_code, msg);
                    }
                }));
    }


    /**
     * 加载用户信息
     */
    public void loadUserContextByType(final int type) {
        // A type of 1 reports to the ContextLoginView; any other value, such as 0 or 2, reports to
        // the LoginView.
        if (1 == type) {
            phoneView.onResult(true);
        } else {
            loginView.onResult(true);
        }
        // Both branches send the same empty request as loadUserContext; only the view that
        // receives the result differs.
        addSubscription(loginApi.getUserContext(new Request.Builder()
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ContextInfo>() {
                    @Override
                    public void onSuccess(ContextInfo contextInfo) {
                        // The database and preference writes happen before the destroyed-view
                        // check, so they are kept even when the view has gone.
                        DBContactsHelper.getInstance(StartupConfig.getContext()).insertContactsInfo(StartupConfig.getContext(), contextInfo);
                        UserPreferences.getInstance().setCustomType(contextInfo.getCustomerType());
                        if (1 == type) {
                            if (phoneView.isDestroy() || phoneView == null) return;

                            phoneView.onContextInfo(contextInfo);
                        } else {
                            if (loginView.isDestroy() || loginView == null) return;

                            loginView.onContextInfo(contextInfo);
                        }
                    }

                    @Override
                    public void onFailure(String error_code, String msg) {
                        if (1 == type) {
                            if (phoneView.isDestroy()) return;

                            if (phoneView != null)
                                phoneView.showMessageWithTitle(error_code, "");
                        } else {
                            if (loginView.isDestroy()) return;

                            if (loginView != null)
                                loginView.showMessageWithTitle(error_code, "");
                        }
                        // Any failure clears the cached user_info record by saving null in its
                        // place, whichever view was used.
                        CacheUtils.saveObject(StartupConfig.getContext(), "user_info", null);
                        // The shared handler gets the raw code and message after the view has
                        // shown the code as a title with an empty message.
                        AppSessionHelper.handleErrorCode(error_code, msg);
                    }
                }));
    }


    /**
     * 选择客户类型
     */
    public void selectCustomerType(String customerType) {
        // The chosen customer type is sent under customerType; on success the view's
        // onRequestStart is called.
        customerTypeView.onResult(true);
        addSubscription(loginApi.selectUserCustomerType(new Request.Builder()
                .withParam("customerType", customerType)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty responseEmpty) {
                        if (customerTypeView.isDestroy() || customerTypeView == null) return;

                        customerTypeView.onRequestStart();
                    }

                    @Override
                    public void onFailure(String error_code, String msg) {
                        if (customerTypeView.isDestroy() || customerTypeView == null) return;

                        customerTypeView.showMessageWithTitle(error_code, "");
                        AppSessionHelper.handleErrorCode(error_code, msg);
                    }
                }));
    }

    /**
     * 手机密码登录
     */
    public void loginWithPassword(final String account, String password, String saltPassword) {
        loginView.onResult(true);
        // Sends the account with both password forms; account is final so the success callback can
        // store it.
        addSubscription(loginApi.login(new Request.Builder()
                .withParam("account", account)
                .withParam("pwd", password)
                .withParam("saltPassword", saltPassword)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<LoginResponse>() {
                    @Override
                    public void onSuccess(LoginResponse response) {
                        // Here the destroyed-view check comes first, so when the view has gone
                        // nothing from the response is stored.
                        if (loginView.isDestroy() || loginView == null) return;

                        // The session is persisted before the view is told. The IM-logged-out flag
                        // is cleared, the user id, token, account and logged-in flag go to
                        // AppPreferences, and the customer type from the response's
                        // LiteUserContext goes to UserPreferences.
                        UserPreferences.getInstance().setHasLogoutIm(false);
                        // 缓存user_id&token
                        AppPreferences.getInstance().setUserId(response.getUserId());
                        AppPreferences.getInstance().setLoginToken(response.getToken());
                        AppPreferences.getInstance().setUserAccount(account);
                        AppPreferences.getInstance().setLogin(true);
                        UserPreferences.getInstance().setCustomType(response.getLiteUserContext().getCustomerType());
                        loginView.onLoginSuccess(response);
                    }

                    @Override
                    public void onFailure(String error_code, String msg) {
                        if (loginView.isDestroy() || loginView == null) return;

                        loginView.showMessageWithTitle(error_code, "");
                        AppSessionHelper.handleErrorCode(error_code, msg);
                    }
                }));
    }

    /**
     * 短信验证码发送
     */
    public void sendSmsCode(String mobile, final String app, String countryCode, String scene) {
        // The mobile number goes under phone, the country code under num and the scene under
        // business; success calls onCodeSent.
        smsView.onResult(true);
        addSubscription(loginApi.getSmsCode(new Request.Builder()
                .withParam("phone", mobile)
                .withParam("app", app)
                .withParam("num", countryCode)
                .withParam("business", scene)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty t) {
                        if (smsView.isDestroy() || smsView == null) return;

                        smsView.onCodeSent();
                    }

                    @Override
                    public void onFailure(String error_code, String msg) {
                        if (smsView.isDestroy() || smsView == null) return;

                        smsView.showMessageWithTitle(error_code, "");
                        AppSessionHelper.handleErrorCode(error_code, msg);
                    }
                }));
    }

    /**
     * 用户协议文字处理
     */
    public SpannableStringBuilder buildAgreementText() {
        // The label is wrapped in a ClickableSpan covering its full length and appended after the
        // prefix text, between double quotes. The span reacts to taps only when the TextView
        // showing it has a movement method such as LinkMovementMethod.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spanString = new SpannableString("用户协议");
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the label outside the
        // clickable span.
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A tap opens the hybrid route with the agreement URL, refresh turned off and a
                // title, all nested in a second Bundle under bundle_key_args.
                Bundle extras = new Bundle();
                extras.putString("load_url", ApiUrls.getAgreementUrl());
                extras.putBoolean("has_refresh", false);
                extras.putString("title", "示例服务协议");
                Bundle args = new Bundle();
                args.putBundle("bundle_key_args", extras);
                Router.getInstance().open("yxb://hybrid", args);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // The parent call applies the default link styling first; the colour and the
                // missing underline set afterwards override it.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#7B66FF"));
                ds.setUnderlineText(false);
            }
        }, 0, "用户协议".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("我已阅读并同意  ").append("\"").append(spanString).append("\"");

        return builder;
    }

    /**
     * 短信验证码校验
     */
    public void verifySmsCode(String mobile, String smsCode, String coutryCode) {
        // The third argument is sent under business, the key that sendSmsCode fills from its
        // scene; a valid code calls onResendClicked on the view.
        smsView.onResult(true);
        addSubscription(loginApi.validateSmsCode(new Request.Builder()
                .withParam("phone", mobile)
                .withParam("smsCode", smsCode)
                .withParam("business", coutryCode)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty t) {
                        if (smsView.isDestroy() || smsView == null) return;

                        smsView.onResendClicked();
                    }

                    @Override
                    public void onFailure(String error_code, String msg) {
                        if (smsView.isDestroy() || smsView == null) return;

                        smsView.showMessageWithTitle(error_code, "");
                        AppSessionHelper.handleErrorCode(error_code, msg);
                    }
                }));
    }


    /**
     * 手机密码注册
     */
    public void registerByPhone(final String phone, String password, String saltPassword) {
        phoneView.onResult(true);
        // Registration sends the phone number with pwd and saltPassword; phone is final because
        // the success callback saves it as the account.
        addSubscription(loginApi.register(new Request.Builder()
                .withParam("phone", phone)
                .withParam("pwd", password)
                .withParam("saltPassword", saltPassword)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<LoginResponse>() {
                    @Override
                    public void onSuccess(LoginResponse response) {
                        // Registration stores the session before the destroyed-view check, so the
                        // user counts as logged in even if the screen has closed. The customer
                        // type is not written here.
                        UserPreferences.getInstance().setHasLogoutIm(false);
                        AppPreferences.getInstance().setLoginToken(response.getToken());
                        AppPreferences.getInstance().setUserId(response.getUserId());
                        AppPreferences.getInstance().setUserAccount(phone);
                        AppPreferences.getInstance().setLogin(true);

                        if (phoneView.isDestroy() || phoneView == null) return;

                        phoneView.onLoginResult(response);
                    }

                    @Override
                    public void onFailure(String error_code, String msg) {
                        if (phoneView.isDestroy() || phoneView == null) return;

                        phoneView.showMessageWithTitle(error_code, "");
                        AppSessionHelper.handleErrorCode(error_code, msg);
                    }
                }));
    }


    /**
     * 重置当前用户密码
     */
    public void resetPassword(final String account, String password, String saltPassword) {
        phoneView.onResult(true);
        // Reset sends the account under phone, with the same password keys as registration.
        addSubscription(loginApi.forgetPassword(new Request.Builder()
                .withParam("phone", account)
                .withParam("pwd", password)
                .withParam("saltPassword", saltPassword)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<LoginResponse>() {
                    @Override
                    public void onSuccess(LoginResponse response) {
                        // 缓存user_id
                        AppPreferences.getInstance().setUserId(response.getUserId());
                        // Only the user id, account and logged-in flag are stored, before the view
                        // check; no token is written, and success reports through onLoginSuccess.
                        AppPreferences.getInstance().setUserAccount(account);
                        AppPreferences.getInstance().setLogin(true);

                        if (phoneView.isDestroy() || phoneView == null) return;

                        phoneView.onLoginSuccess(response);
                    }

                    @Override
                    public void onFailure(String error_code, String msg) {
                        if (phoneView.isDestroy() || phoneView == null) return;

                        phoneView.showMessageWithTitle(error_code, "");
                        AppSessionHelper.handleErrorCode(error_code, msg);
                    }
                }));
    }
}
