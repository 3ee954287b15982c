package com.renvovan.cicada.material;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvovan.cicada.backend.Backend;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.storage.db.DBManager;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.CacheUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in teacher of school 9, the backend stand-in, and the way a user opens and reads screens. */
public abstract class MaterialTestSupport {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected Backend backend;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        backend = Backend.start(null);
        LoginResponse login = new LoginResponse();
        login.setUserId(7);
        login.setToken("t");
        CacheUtils.write(app, "user_info", login);
        AppPreferences.getInstance().setUserId(7);
    }

    @After
    public void stopBackend() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        backend.shutdown();
        DBManager.getInstance(app).closeDb();
    }

    protected static SchoolInfo school() {
        SchoolInfo school = new SchoolInfo();
        school.setSchoolId(9L);
        school.setSchoolName("星河幼儿园");
        return school;
    }

    /** Extras with the school and the given type, as the screens before hand them on. */
    protected static Bundle extras(int type) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("school_info", school());
        bundle.putInt("type", type);
        return bundle;
    }

    /** Opens route as the app does and starts the screen it names. */
    protected Activity open(String route, Bundle bundle) {
        Router.getInstance().open(route, bundle);
        return started(shadowOf(app).getNextStartedActivity());
    }

    /** Waits for the screen that the last tap opens, and starts it. */
    protected Activity nextScreen() throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(app).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return started(next[0]);
    }

    private Activity started(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            screens.add(screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The backend answers path with this data (single quotes stand for double ones). */
    protected void answer(String path, String data) {
        backend.answer(path, data.replace('\'', '"'));
    }

    /** Runs the main looper until the screen shows text (answers come back from a worker thread). */
    protected void waitForText(final Activity screen, final String text) throws Exception {
        try {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return texts(screen.getWindow().getDecorView()).contains(text);
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in: " + texts(screen.getWindow().getDecorView()) + " toast: " + toast());
        }
    }

    /** Runs the main looper until the backend has had a request on path. */
    protected void waitForRequest(final String path) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return backend.lastBody(path) != null;
            }
        });
    }

    protected void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    protected static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first row that the list shows. */
    protected static View row(Activity screen, int list) {
        return ((RecyclerView) screen.findViewById(list)).getChildAt(0);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts the screen shows. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
