/*
 * Base class for the mine tests, and it owns a test backend that all tests of a class share. The
 * backend starts once per class on a new temporary directory and shuts down after the class.
 * Before each test the framework is pointed at the fresh app. After each test the started screens
 * are closed and the database is closed. The static helpers cache a signed-in login, inspect the
 * next started intent, wait for toasts, and tap or type into views by id.
 */
package com.renvovan.cicada.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.renvovan.cicada.backend.Backend;
import com.renvovan.cicada.storage.db.DBManager;
import com.renvovan.startup.common.domain.LiteUserContext;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.util.CacheUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import com.renvovan.cicada.ScreenWaits;

import static org.robolectric.Shadows.shadowOf;

/** Opens the mine part's screens through the app's routes, answered by the backend stand-in. */
public abstract class MineScreens extends ScreenWaits {
    static final String ROUTE = "router_fragment_protocol";
    /**
     * Static and shared by every test of a class. Each test answers the paths it needs, and a
     * later answer for the same path replaces the earlier one.
     */
    static Backend backend;
    static File data;

    @BeforeClass
    public static void startBackend() throws Exception {
        data = Files.createTempDirectory("mine").toFile();
        backend = Backend.start(data);
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        backend.shutdown();
    }

    /** The framework keeps the first App of the process: point it, and its screen stack, at this test's App. */
    @Before
    public void freshApp() {
        freshFramework();
    }

    @After
    public void closeScreens() {
        closeStarted();
        // Closing the database after each test keeps the next test from reusing a connection
        // opened by the previous app.
        DBManager.getInstance(RuntimeEnvironment.getApplication()).closeDb();
    }

    /** The login the app caches: a signed-in teacher (customer type 2) with this phone. */
    static LoginResponse signIn(String phone) {
        LoginResponse login = new LoginResponse();
        login.setUserId(77);
        login.setToken("t-77");
        login.setLoginNumber(phone);
        LiteUserContext context = new LiteUserContext();
        context.setCustomerType(2);
        login.setLiteUserContext(context);
        CacheUtils.saveObject(RuntimeEnvironment.getApplication(), "user_info", login);
        return login;
    }

    static Intent peekNext() {
        // Returns the next started intent without removing it, or null if none was started. The
        // settings tests use the null case to assert that no screen opened.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    static void waitForToast(String text) {
        // Comparing from the expected text also copes with a null latest toast while none has been
        // shown yet.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
