package com.renvovan.cicada.publish;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.ScreenWaits;
import com.renvovan.cicada.backend.Backend;
import com.renvovan.cicada.storage.db.DBManager;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.domain.LiteUserContext;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.util.CacheUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in, signs a user in as the app caches it, opens routes, waits for answers. */
public abstract class PublishTestSupport {
    static Backend backend;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        StartupConfig.context = null;
        backend = Backend.start(new File("src/test/resources/publish"));
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        backend.shutdown();
    }

    @After
    public void tearDown() {
        finishAll();
    }

    /** The login the app caches, for a customer of the given type (1 parent, 2 teacher). */
    static void signIn(long userId, int customerType) throws Exception {
        ScreenWaits.freshFramework();
        AppPreferences.getInstance().setUserId(userId);
        LoginResponse login = new LoginResponse();
        LiteUserContext context = new LiteUserContext();
        context.setCustomerType(customerType);
        login.setLiteUserContext(context);
        CacheUtils.saveObject(app(), "user_info", login);
    }

    static void finishAll() {
        idle();
        ActivityStack.getInstance().finishAll();
        DBManager.getInstance(app()).closeDb();
        StartupConfig.context = null;
    }

    /** Opens the route the way the app does and builds the screen it starts. */
    static <T extends Activity> T open(String route, Bundle args, Class<T> type) {
        T activity = ScreenWaits.open(route, args, type);
        idle();
        return activity;
    }

    static CompontentActivity open(String route, Bundle args) {
        return open(route, args, CompontentActivity.class);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds (answers arrive from the backend's thread). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        ScreenWaits.idleThenWaitFor(condition, Duration.ZERO);
    }

    /** Waits until the screen shows the text, and returns all it shows. */
    static List<String> waitForText(final Activity screen, final String text) throws Exception {
        try {
            waitFor(() -> texts(screen.getWindow().getDecorView()).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in " + texts(screen.getWindow().getDecorView()));
        }
        return texts(screen.getWindow().getDecorView());
    }

    static Bundle args(Object... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof Long) {
                bundle.putLong((String) pairs[i], (Long) value);
            } else if (value instanceof Integer) {
                bundle.putInt((String) pairs[i], (Integer) value);
            } else {
                bundle.putString((String) pairs[i], (String) value);
            }
        }
        return bundle;
    }

    /** The visible texts under view, in layout order. */
    static List<String> texts(View view) {
        return ScreenWaits.textList(view);
    }
}
