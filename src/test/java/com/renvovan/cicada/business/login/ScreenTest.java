package com.renvovan.cicada.business.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renvovan.cicada.ScreenWaits;
import com.renvovan.cicada.app.App;
import com.renvovan.cicada.backend.Backend;
import com.renvovan.cicada.storage.db.DBManager;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.CacheUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Screens of the login part opened the way the app opens them, answered by the backend stand-in. */
public abstract class ScreenTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        StartupConfig.context = app;
        backend = Backend.start(null);
        // Until the main part registers MainActivity there, the route leads to a plain screen.
        Router.getInstance().register("yxb://main", Activity.class);
    }

    @After
    public void closeScreens() throws Exception {
        ScreenWaits.closeStarted();
        App.activities.clear();
        DBManager.getInstance(app).closeDb();
        CacheUtils.clear(app);
        AppPreferences.getInstance().clear();
        backend.shutdown();
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        T screen = ScreenWaits.start(type, intent);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Opens the screen that the app started last. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T openNext(Class<T> type) throws Exception {
        return open(type, nextScreen(type));
    }

    /** Runs the main looper along the clock until the app starts a screen of type. */
    protected Intent nextScreen(Class<?> type) throws Exception {
        for (int waited = 0; waited < 30000; waited += 20) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
            idle();
        }
        throw new AssertionError("no " + type.getSimpleName() + " opened");
    }

    protected void waitFor(Callable<Boolean> condition) throws Exception {
        for (int waited = 0; waited < 30000 && !condition.call(); waited += 20) {
            idle();
        }
    }

    protected void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** A tap; the looper then runs, as between a user's taps, so debounced clicks take the next one. */
    protected static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
