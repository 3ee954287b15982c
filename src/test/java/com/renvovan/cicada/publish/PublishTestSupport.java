package com.renvovan.cicada.publish;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.backend.Backend;
import com.renvovan.cicada.storage.db.DBManager;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.domain.LiteUserContext;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.CacheUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in, signs a user in as the app caches it, opens routes, waits for answers. */
class PublishTestSupport {
    static Backend backend;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void startBackend() throws Exception {
        StartupConfig.context = null;
        backend = Backend.start(new File("src/test/resources/publish"));
    }

    /** Points the framework, and the screen stack it tracks, at this test's App. */
    static void freshApp() throws Exception {
        StartupConfig.context = null;
        Field activities = ActivityStack.class.getDeclaredField("activities");
        activities.setAccessible(true);
        ((List<?>) activities.get(ActivityStack.getInstance())).clear();
        StartupConfig.init(app(), StartupConfig.buildType);
    }

    /** The login the app caches, for a customer of the given type (1 parent, 2 teacher). */
    static void signIn(long userId, int customerType) throws Exception {
        freshApp();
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
        Router.getInstance().open(route, args);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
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
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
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
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
