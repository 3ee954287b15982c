package com.renvovan.cicada.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvovan.cicada.backend.Backend;
import com.renvovan.cicada.storage.db.DBManager;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.domain.LiteUserContext;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.CacheUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.renvovan.cicada.ScreenWaits;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens the mine part's screens through the app's routes, answered by the backend stand-in. */
public abstract class MineScreens extends ScreenWaits {
    static final String ROUTE = "router_fragment_protocol";
    static Backend backend;
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(Files.createTempDirectory("mine").toFile());
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        backend.shutdown();
    }

    /** The framework keeps the first App of the process: point it, and its screen stack, at this test's App. */
    @Before
    public void freshApp() throws Exception {
        StartupConfig.context = null;
        Field activities = ActivityStack.class.getDeclaredField("activities");
        activities.setAccessible(true);
        ((List<?>) activities.get(ActivityStack.getInstance())).clear();
        StartupConfig.init(RuntimeEnvironment.getApplication(), StartupConfig.buildType);
    }

    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        screens.clear();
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

    static Activity open(String route, Bundle args) {
        Router.getInstance().open(route, args);
        return startNext();
    }

    /** Starts the activity the app asked for last. */
    static Activity startNext() {
        Intent next = nextStarted();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, next).setup();
            screens.add(screen);
            idle();
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Intent peekNext() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
