package com.renvovan.cicada.business.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.renvovan.cicada.ScreenWaits;
import com.renvovan.cicada.backend.Backend;
import com.renvovan.cicada.storage.db.DBManager;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.cicada.storage.preference.UserPreferences;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.domain.LiteUserContext;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.util.CacheUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A run of App (the manifest's application) against the backend stand-in, signed in as a user of
 * the given customer type.
 */
public abstract class MainPartRun {
    protected Application app;
    protected Backend backend;
    protected final List<ActivityController<?>> screens = new ArrayList<>();

    /** A new process: StartupConfig, the activity stack and the preferences keep the first App they are given. */
    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        if (StartupConfig.context != app) {
            StartupConfig.context = null;
            StartupConfig.init(app, StartupConfig.buildType);
        }
        Field open = ActivityStack.class.getDeclaredField("activities");
        open.setAccessible(true);
        ((List<?>) open.get(ActivityStack.getInstance())).clear();
        AppPreferences.getInstance().clear(); // the preferences too: nobody is signed in
        backend = Backend.start(null);
    }

    @After
    public void stopBackend() throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife lets clicks through again
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        DBManager.getInstance(app).closeDb();
        backend.shutdown();
    }

    protected void signIn(int customerType) {
        LiteUserContext context = new LiteUserContext();
        context.setCustomerType(customerType);
        LoginResponse login = new LoginResponse();
        login.setUserId(9L);
        login.setToken("T1");
        login.setLiteUserContext(context);
        CacheUtils.saveObject(app, "user_info", login);
        AppPreferences.getInstance().setLoginToken("T1");
        AppPreferences.getInstance().setLogin(true);
        UserPreferences.getInstance().setCustomType(customerType);
        UserPreferences.getInstance().setHasLogoutIm(false);
    }

    /** The screen the app started last, created and shown. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Runs the main looper until the condition holds (calls on io threads answer meanwhile). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        ScreenWaits.waitFor(condition, Duration.ZERO);
    }

    /** Lets answers already on their way arrive. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
