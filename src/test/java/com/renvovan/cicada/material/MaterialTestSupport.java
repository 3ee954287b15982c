package com.renvovan.cicada.material;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvovan.cicada.ScreenWaits;
import com.renvovan.cicada.backend.Backend;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.storage.db.DBManager;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.util.CacheUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** A signed-in teacher of school 9, the backend stand-in, and the way a user opens and reads screens. */
public abstract class MaterialTestSupport {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected Backend backend;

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
        ScreenWaits.closeStarted();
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
        return ScreenWaits.open(route, bundle);
    }

    /** Waits for the screen that the last tap opens, and starts it. */
    protected Activity nextScreen() throws Exception {
        return ScreenWaits.nextScreen();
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
        ScreenWaits.idleThenWaitFor(condition, Duration.ofMillis(10));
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
        return ScreenWaits.texts(view, '\n');
    }
}
