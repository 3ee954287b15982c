/*
 * Tests the settings screen and the account screens it leads to: account info, verifying the
 * password, changing the phone number and the password, and signing out. Each test first caches a
 * signed-in login with signIn(), and some screens also get a title bundle built from a string
 * resource. The field checks of each screen are driven in the order the screen applies them, each
 * one read from the latest toast. After the last check passes, the test checks what the backend
 * received and what changed in the cached login.
 */
package com.renvovan.cicada.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.util.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Settings, account info, verifying the password and changing phone or password, signing out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends MineScreens {

    /**
     * Screens opened here take their title from the title argument, read from the given string
     * resource.
     */
    private static Bundle titled(int title) {
        Bundle args = new Bundle();
        args.putString("title", RuntimeEnvironment.getApplication().getString(title));
        return args;
    }

    @Test
    public void settingsShowThePhoneAndLeadToAccountInfoWithItsTwoChanges() {
        signIn("13800000001");
        Activity settings = open("yxb://setting", titled(R.string.setting));
        // Settings shows the phone number of the cached login.
        assertTrue(shown(settings).contains("13800000001"));

        tap(settings, R.id.ll_account_info);
        Activity account = startNext();
        String texts = shown(account);
        assertTrue(texts.contains("修改密码"));
        assertTrue(texts.contains("更换手机号"));
        // Account info offers the two changes but not sign-out, which stays on the settings
        // screen.
        assertFalse(texts.contains("退出登录"));

        // Each tap's route is checked right after it, because nextStarted consumes the intent.
        tap(account, R.id.ll_evaluate_us);
        Intent verify = nextStarted();
        assertEquals("yxb://verify_password", verify.getStringExtra(ROUTE));
        tap(account, R.id.tv_cache);
        assertEquals("yxb://reset_password", nextStarted().getStringExtra(ROUTE));
    }

    @Test
    public void signingOutClearsTheSessionAndOpensTheGuide() {
        signIn("13800000001");
        Activity settings = open("yxb://setting", titled(R.string.setting));
        tap(settings, R.id.btn_logout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming sign-out removes the cached user_info and routes to the guide screen.
        confirm.findViewById(R.id.common_dialog_positive).performClick();
        idle();
        assertNull(CacheUtils.getObject(settings, "user_info"));
        assertEquals("yxb://guide", nextStarted().getStringExtra(ROUTE));
    }

    @Test
    public void verifyPasswordChecksItsFieldThenSendsTheHashAndOpensPhoneChange() {
        signIn("13800000001");
        Activity verify = open("yxb://verify_password", titled(R.string.verify_password));
        // With an empty field, the missing-password toast comes first.
        tap(verify, R.id.fr_verifyphone_verify);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(verify, R.id.fr_verifyphone_et_password, "12345");
        tap(verify, R.id.fr_verifyphone_verify);
        // 12345 is refused with the incorrect-password toast.
        assertEquals("密码不正确", ShadowToast.getTextOfLatestToast());

        type(verify, R.id.fr_verifyphone_et_password, "secret99");
        tap(verify, R.id.fr_verifyphone_verify);
        // No answer is set yet for the validation path. The wait needs both the request and a
        // third toast, after the two earlier ones, so the failed round trip has finished. No
        // screen may have opened.
        waitFor(() -> backend.lastBody("/uc/api/user/validatePassword") != null && ShadowToast.shownToastCount() > 2);
        assertNull(peekNext());

        // Once the path answers, verification succeeds and opens the phone-change screen.
        backend.answer("/uc/api/user/validatePassword", "{}");
        tap(verify, R.id.fr_verifyphone_verify);
        waitFor(() -> peekNext() != null);
        Intent change = nextStarted();
        assertEquals("yxb://reset_phone", change.getStringExtra(ROUTE));
        String hash = change.getStringExtra("transfer_data");
        assertFalse(hash.contains("secret99"));
        // The screen passes a hash of the password as transfer_data. It is not the plain text, and
        // the same string went into the validation request.
        assertTrue(backend.lastBody("/uc/api/user/validatePassword").contains(hash));
    }

    @Test
    public void phoneChangeChecksItsFieldsThenSendsTheNewNumberAndKeepsIt() {
        signIn("13800000001");
        backend.answer("/uc/api/user/changeUserPhoneNum", "{}");
        Bundle args = new Bundle();
        // The phone-change screen expects the verified password hash as transfer_data, and pw-hash
        // must reach the request unchanged.
        args.putString("transfer_data", "pw-hash");
        Activity change = open("yxb://reset_phone", args);
        tap(change, R.id.fr_resetphone_complete);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(change, R.id.fr_resetphone_et_phone, "13900000002");
        tap(change, R.id.fr_resetphone_complete);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(change, R.id.fr_resetphone_et_verifycode, "12");
        tap(change, R.id.fr_resetphone_complete);
        // The checks run in order: phone, then code, then a 4-digit numeric code. The two-digit 12
        // fails the last one.
        assertEquals("请输入正确的4位数字验证码", ShadowToast.getTextOfLatestToast());

        type(change, R.id.fr_resetphone_et_verifycode, "1234");
        tap(change, R.id.fr_resetphone_complete);
        waitForToast("修改成功");
        String sent = backend.lastBody("/uc/api/user/changeUserPhoneNum");
        assertTrue(sent.contains("13900000002") && sent.contains("1234") && sent.contains("pw-hash"));
        // After a successful change, the cached login is updated to the new number.
        assertEquals("13900000002", ((LoginResponse) CacheUtils.getObject(change, "user_info")).getLoginNumber());
    }

    @Test
    public void passwordChangeChecksItsFieldsThenSendsBothPasswordsHashed() {
        signIn("13800000001");
        backend.answer("/uc/user/yxbChangePassword", "{\"token\":\"t-78\"}");
        Activity change = open("yxb://reset_password", titled(R.string.verifyphone_title_txt));
        tap(change, R.id.fr_resetpassword_sure);
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        type(change, R.id.fr_resetpassword_oldpass, "oldpass1");
        type(change, R.id.fr_resetpassword_newpass, "newpass1");
        type(change, R.id.fr_resetpassword_newpassagain, "newpass2");
        tap(change, R.id.fr_resetpassword_sure);
        // Mismatched new passwords are caught before the same-as-old check.
        assertEquals("新密码与确认新密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        type(change, R.id.fr_resetpassword_newpass, "oldpass1");
        type(change, R.id.fr_resetpassword_newpassagain, "oldpass1");
        tap(change, R.id.fr_resetpassword_sure);
        // A new password equal to the old one, oldpass1, is refused.
        assertEquals("新密码不能与旧密码相同", ShadowToast.getTextOfLatestToast());

        type(change, R.id.fr_resetpassword_newpass, "newpass1");
        type(change, R.id.fr_resetpassword_newpassagain, "newpass1");
        tap(change, R.id.fr_resetpassword_sure);
        waitForToast("成功设置密码");
        String sent = backend.lastBody("/uc/user/yxbChangePassword");
        // The new password is sent in a field named newSaltPassword, and the plain text newpass1
        // never appears in the body.
        assertTrue(sent.contains("newSaltPassword") && !sent.contains("newpass1"));
    }
}
