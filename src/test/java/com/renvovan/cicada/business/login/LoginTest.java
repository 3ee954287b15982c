/*
 * Drives the login, registration and password-reset screens the way a user would. Each test first
 * registers canned JSON answers on the backend for the paths it expects. It then opens a screen
 * through the router or the guide screen, types into fields and taps buttons. openNext and
 * nextScreen follow the intents the app starts. Assertions check which screen comes next, the
 * request bodies the backend recorded, and what was written to the cache and preferences. The base
 * class's after-hook closes screens and clears the backend, database, cache and preferences, so
 * tests do not share state.
 */
package com.renvovan.cicada.business.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.login.view.impl.ConfirmBabyInfoActivity;
import com.renvovan.cicada.business.login.view.impl.LoginActivity;
import com.renvovan.cicada.business.login.view.impl.ResetPasswordActivity;
import com.renvovan.cicada.business.login.view.impl.SelectIdentityActivity;
import com.renvovan.cicada.business.login.view.impl.VerifyPhoneActivity;
import com.renvovan.cicada.business.splash.view.impl.GuideActivity;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register a phone, reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ScreenTest {
    /**
     * Backend paths for the password login and the user-context fetch; tests both answer them and
     * read back what was sent to them.
     */
    private static final String LOGIN = "/uc/user/yxbLogin";
    private static final String CONTEXT = "/uc/api/user/getUserContext";

    /**
     * The router starts the login intent, and openNext then opens exactly that intent, so the
     * screen receives the extras the app built.
     */
    private LoginActivity openLogin() throws Exception {
        Router.getInstance().open("yxb://login");
        return openNext(LoginActivity.class);
    }

    /**
     * Each of the four steps satisfies one of the checks exercised in the validation test: phone
     * present, password present, password of 6 or more characters, agreement ticked. Leaving one
     * out stops the request.
     */
    private void logIn(LoginActivity login) {
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_pwd, "abc123");
        tap(login, R.id.iv_checkbox);
        tap(login, R.id.iv_next);
    }

    @Test
    public void anUnconfirmedParentIsLoggedInAndSentToConfirmTheBabyInfo() throws Exception {
        // hasConfirm false with customerType 1 is the case expected to land on
        // ConfirmBabyInfoActivity; the context answer supplies one child.
        backend.answer(LOGIN, "{userId:7,token:'t7',hasConfirm:false,liteUserContext:{customerType:1}}");
        backend.answer(CONTEXT, "{customerType:1,childInfoList:[{childId:31,childName:'小明'}]}");

        logIn(openLogin());

        // nextScreen polls for up to 30000 ms in 20 ms steps and throws AssertionError if the
        // confirm screen never starts.
        nextScreen(ConfirmBabyInfoActivity.class);
        String sent = backend.lastBody(LOGIN);
        // The body must carry the phone and a saltPassword field but must not contain the typed
        // password, so the password is not sent in its typed form.
        assertTrue(sent, sent.contains("13800000001") && sent.contains("saltPassword"));
        assertFalse(sent.contains("abc123"));
        // The login response is cached under "user_info" with token t7, and userId 7 is copied
        // into preferences.
        assertEquals("t7", ((LoginResponse) CacheUtils.readObject(app, "user_info")).getToken());
        assertEquals(7, AppPreferences.getInstance().getUserId());
    }

    @Test
    public void aConfirmedUserGoesToMainAndTheLoginScreenCloses() throws Exception {
        backend.answer(LOGIN, "{userId:7,token:'t7',hasConfirm:true,liteUserContext:{customerType:2}}");
        backend.answer(CONTEXT, "{customerType:2}");
        LoginActivity login = openLogin();

        logIn(login);

        assertEquals("yxb://main", nextScreen(Activity.class).getStringExtra("router_fragment_protocol"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void missingOrShortInputShowsItsMessageAndSendsNothing() throws Exception {
        LoginActivity login = openLogin();
        View next = login.findViewById(R.id.iv_next);

        // Each tap adds one more valid field and expects the next toast: phone hint, then password
        // hint, then the length message for the three-character "abc", then the agreement message.
        tap(next);
        assertEquals(login.getString(R.string.login_phone_hint), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_account, "13800000001");
        tap(next);
        assertEquals(login.getString(R.string.login_password_hint), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pwd, "abc");
        tap(next);
        assertEquals("请输入正确的6-23位密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pwd, "abc123");
        tap(next);
        assertEquals("请先阅读用户协议", ShadowToast.getTextOfLatestToast());
        // One more idle gives any late request time to reach the backend before asserting that
        // none was recorded.
        idle();
        assertNull(backend.lastBody(LOGIN));
    }

    @Test
    public void aRefusedLoginShowsTheServersMessage() throws Exception {
        // No answer is registered for LOGIN here, so the backend refuses the request and its error
        // text names the path.
        LoginActivity login = openLogin();

        logIn(login);

        // The toast arrives asynchronously. waitFor returns after 30000 ms without failing, so the
        // assertEquals below is the real check.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("服务器没有该数据: /uc/user/yxbLogin", ShadowToast.getTextOfLatestToast());
        // A refused login leaves nothing cached under "user_info" and keeps the login screen open.
        assertNull(CacheUtils.readObject(app, "user_info"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void registeringVerifiesThePhoneSetsAPasswordAndAsksWhoTheUserIs() throws Exception {
        // One answer per step of the flow: SMS code, code check, register, identity choice and
        // user context.
        backend.answer("/uc/api/user/getSMSCode", "{}");
        backend.answer("/uc/user/validateSmsCode", "{}");
        backend.answer("/uc/user/yxbRegister", "{userId:8,token:'t8',liteUserContext:{customerType:3}}");
        backend.answer("/uc/api/user/selectUserCustomerType", "{}");
        backend.answer(CONTEXT, "{customerType:1}");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registration starts from the guide's register button; openNext then opens the
        // VerifyPhoneActivity that the button started.
        tap(open(GuideActivity.class, null), R.id.buttonRegister);
        VerifyPhoneActivity verify = openNext(VerifyPhoneActivity.class);

        type(verify, R.id.act_verifyphone_et_phone, "13800000002");
        tap(verify, R.id.act_verifyphone_iv_checkbox);
        tap(verify, R.id.act_verifyphone_getverifycode);
        // The button text turns into the countdown only after the SMS request returns, so this
        // wait also covers that request.
        waitFor(countdownStarted(verify));
        assertTrue(text(verify, R.id.act_verifyphone_getverifycode).startsWith("重新获取( "));
        // Business code 1000 marks the registration SMS request; the reset flow below sends 2000.
        assertTrue(backend.lastBody("/uc/api/user/getSMSCode").contains("\"business\":\"1000\""));
        type(verify, R.id.act_verifyphone_et_verifycode, "1234");
        tap(verify, R.id.act_verifyphone_tv);
        ResetPasswordActivity password = openNext(ResetPasswordActivity.class);
        // In the registration flow the password screen shows the resetpassword_title text as its
        // prompt.
        assertEquals(password.getString(R.string.resetpassword_title), text(password, R.id.resetpassword_verifycode_tv_providetxt));
        type(password, R.id.resetpassword_et_password, "abc123");
        tap(password, R.id.resetpassword_complete_tv);
        SelectIdentityActivity identity = openNext(SelectIdentityActivity.class);
        tap(identity, R.id.select_identity_parent);

        nextScreen(ConfirmBabyInfoActivity.class);
        assertTrue(backend.lastBody("/uc/user/validateSmsCode").contains("1234"));
        assertTrue(backend.lastBody("/uc/user/yxbRegister").contains("13800000002"));
        // Choosing the parent identity sends customerType "1" and leads to the baby-info screen.
        // The register token t8 ends up as the stored login token.
        assertTrue(backend.lastBody("/uc/api/user/selectUserCustomerType").contains("\"customerType\":\"1\""));
        assertEquals("t8", AppPreferences.getInstance().getLoginToken());
    }

    @Test
    public void aForgottenPasswordIsResetFromTheLoginScreenAndMainOpens() throws Exception {
        backend.answer("/uc/api/user/getSMSCode", "{}");
        backend.answer("/uc/user/validateSmsCode", "{}");
        backend.answer("/uc/user/yxbForgetPassword", "{userId:9,token:'t9',liteUserContext:{customerType:2}}");
        backend.answer(CONTEXT, "{customerType:2}");
        tap(openLogin(), R.id.tv_forget_pwd);
        VerifyPhoneActivity verify = openNext(VerifyPhoneActivity.class);
        // The agreement row is hidden in the reset flow, so unlike registration no checkbox tap
        // comes before requesting the code.
        assertEquals(View.GONE, verify.findViewById(R.id.act_verifyphone_ll_userprotocol).getVisibility());

        type(verify, R.id.act_verifyphone_et_phone, "13800000003");
        tap(verify, R.id.act_verifyphone_getverifycode);
        waitFor(countdownStarted(verify));
        type(verify, R.id.act_verifyphone_et_verifycode, "5678");
        tap(verify, R.id.act_verifyphone_tv);
        ResetPasswordActivity password = openNext(ResetPasswordActivity.class);
        // Completing with an empty password first shows the new-password hint toast and stays on
        // the screen.
        tap(password, R.id.resetpassword_complete_tv);
        assertEquals(password.getString(R.string.resetpassword_newpass_hint), ShadowToast.getTextOfLatestToast());
        type(password, R.id.resetpassword_et_password, "new456");
        tap(password, R.id.resetpassword_complete_tv);

        Intent main = nextScreen(Activity.class);
        assertEquals("yxb://main", main.getStringExtra("router_fragment_protocol"));
        assertEquals("成功设置新密码", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.lastBody("/uc/api/user/getSMSCode").contains("\"business\":\"2000\""));
        assertTrue(backend.lastBody("/uc/user/yxbForgetPassword").contains("13800000003"));
        // After a successful reset, main opens with the success toast, and both the verify and
        // password screens finish.
        assertTrue(verify.isFinishing() && password.isFinishing());
    }

    /**
     * Builds the polling condition used by both SMS flows. It becomes true once the code button's
     * text starts with the countdown prefix.
     */
    private static Callable<Boolean> countdownStarted(final VerifyPhoneActivity verify) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text(verify, R.id.act_verifyphone_getverifycode).startsWith("重新获取");
            }
        };
    }
}
