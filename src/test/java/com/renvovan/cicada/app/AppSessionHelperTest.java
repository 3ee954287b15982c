/*
 * Checks two AppSessionHelper rules under Robolectric: the toast that handleErrorCode shows for a
 * code, together with its return value, and what logout clears or keeps in the cache and the
 * preferences. Preferences and StartupConfig.context are cleared after each test, so no test sees
 * another's login.
 */
package com.renvovan.cicada.app;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.util.CacheUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The session rules every screen leans on: how a failed call is told, and what logout keeps. */
@RunWith(RobolectricTestRunner.class)
public class AppSessionHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void freshStart() {
        // Cleared before the first test as well, not only after each test.
        StartupConfig.context = null;
    }

    @After
    public void reset() {
        AppPreferences.getInstance().clear();
        StartupConfig.context = null;
    }

    @Test
    public void aFailedCallShowsTheServersMessageOrTheAppsTextForItsKind() {
        // Codes "0" and "500" return true and show the app's own text, ignoring the message;
        // "2000101" returns false and shows the server's message; "12" with an empty message
        // returns false and falls back to the same text as "500".
        assertTrue(AppSessionHelper.handleErrorCode("0", "x"));
        assertEquals("连接服务器失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(AppSessionHelper.handleErrorCode("500", ""));
        assertEquals("服务器繁忙，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(AppSessionHelper.handleErrorCode("2000101", "班级已满"));
        assertEquals("班级已满", ShadowToast.getTextOfLatestToast());
        assertFalse(AppSessionHelper.handleErrorCode("12", ""));
        assertEquals("服务器繁忙，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutForgetsTheUserKeepsThePhoneAndLeavesTheGuideShown() {
        // The saved login carries the number that logout is expected to keep under the separate
        // "phone" key.
        CacheUtils.saveObject(app, "user_info",
                JSON.parseObject("{token:'t1',loginNumber:'13800000000'}", LoginResponse.class));
        AppPreferences.getInstance().setLogin(true);

        AppSessionHelper.logout(app);

        assertNull(CacheUtils.readObject(app, "user_info"));
        assertEquals("13800000000", CacheUtils.readObject(app, "phone"));
        assertFalse(AppPreferences.getInstance().getLogin());
        // The guide flag is never set in this test, yet logout must leave it true.
        assertTrue(AppPreferences.getInstance().hasShowGuaidedView());
    }
}
